/*
 * Holds a result list of AddSaleList rows, each a proAmt and a time string.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class AddSaleListEntity extends BaseEntity {

    public class AddSaleList {
        public String proAmt;
        public String time;
    }

    public List<AddSaleList> result;
}
