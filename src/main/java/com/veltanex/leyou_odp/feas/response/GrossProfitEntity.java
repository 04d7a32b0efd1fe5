/*
 * Gross-profit report response: data is a list of named groups, and each group's value list holds
 * child rows with creation time, id and maoriName.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 毛利报表
 */
public class GrossProfitEntity extends BaseEntity {
    public List<GrossProfitGroup> data;

    public class GrossProfitGroup {

        public String name;
        public List<GrossProfitChild> value;


        public class GrossProfitChild {

            public String createTime;
            public String id;
            public String maoriName;
        }
    }
}
