/*
 * Lists banks under data, each with an id, bank numbers, name, abbreviation, code, isDel flag and
 * timestamps, all kept as strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class BankNameEntity extends BaseEntity {

    public List<BankName> data;

    public class BankName {
        public String id;
        public String superOnlineBankNo;
        public String isDel;
        public String bankLiquidationNo;
        public String bankName;
        public String bankAbbrName;
        public String updateTime;
        public String createTime;
        public String bankCode;
    }
}
