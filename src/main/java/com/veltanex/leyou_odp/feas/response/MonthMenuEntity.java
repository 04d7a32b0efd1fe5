/*
 * Monthly key-menu response: result is a list of MonthMenu entries, each holding only an id and a
 * name as strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 月度重点菜单
 */
public class MonthMenuEntity extends BaseEntity {

    /**
     * result : [{"id":"11e1-305a-74","name":"整395bf-6d0e-7cbf4-b6fb-b61ea983db3d20d-d5cdfee95399-00-13"}]
     * page : null
     */

    public List<MonthMenu> result;

    public class MonthMenu {
        /**
         * id : 11e1-305a-74
         * name : 整395bf-6d0e-7cbf4-b6fb-b61ea983db3d20d-d5cdfee95399-00-13
         */

        public String id;
        public String name;
    }
}
