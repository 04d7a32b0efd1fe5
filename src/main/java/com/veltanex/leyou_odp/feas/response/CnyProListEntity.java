/*
 * Carries a result with a title and its pros list; each ProList item holds ids, name, picture,
 * price, amt and unit strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class CnyProListEntity extends BaseEntity {

    public CnyProList result;

    public class CnyProList {
        public String title;
        public List<ProList> pros;
    }

    public class ProList {
        public String id;
        public String skuId;
        public String name;
        public String picture;
        public String price;
        public String amt;
        public String unit;
    }
}
