/*
 * Carries a bill summary with sumZc and sumSr strings and a list of ColaBillList rows; the row
 * class nests inside ColaBill, so creating one needs a ColaBill instance.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class ColaBillEntity extends BaseEntity {


    public ColaBill data;

    public class ColaBill {
        public String sumZc;
        public String sumSr;
        public List<ColaBillList> bill;

        public class ColaBillList {
            public String operationType;
            public String money;
            public String createTime;
            public String id;
            public String customerId;
        }
    }
}
