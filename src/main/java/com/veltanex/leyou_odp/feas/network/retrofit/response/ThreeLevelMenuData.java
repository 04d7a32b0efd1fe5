/*
 * Models a menu reply: data holds a role id and a list of top-level menus. Each top-level menu
 * holds sub-menus, and each sub-menu in turn holds leaf menus. All three levels repeat the same
 * id, key, type, value, sortNo and num fields, and in the sample type is "1", "2" or "3" by depth.
 * Only leaves lack a subMenus list, so the parsed tree can be at most three levels deep.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 三级菜单接口返回数据
 */

public class ThreeLevelMenuData extends BaseEntity{

    /**
     * data : {"authRoleId":"cola_11","menus":[{"key":"menu_mm","type":"1","value":"消息管理","sortNo":1,"subMenus":[{"key":"menu_mm_tzgl","type":"2","value":"通知管理","sortNo":1,"subMenus":[{"key":"menu_mm_tzgl_txgl","type":"3","value":"通讯管理","sortNo":1},{"key":"menu_mm_tzgl_ydgl","type":"3","value":"阅读管理","sortNo":2}]}]},{"key":"menu_dpxx","type":"1","value":"门店信息","sortNo":2,"subMenus":[{"key":"menu_mdxx_mdfw","type":"2","value":"门店范围","sortNo":1,"subMenus":[{"key":"menu_mm_tzgl_txgl","type":"3","value":"通讯管理","sortNo":1},{"key":"menu_mm_tzgl_ydgl","type":"3","value":"阅读管理","sortNo":2}]}]}]}
     * state : true
     */

    public DataBean data;

    public static class DataBean {
        /**
         * authRoleId : cola_11
         * menus : [{"key":"menu_mm","type":"1","value":"消息管理","sortNo":1,"subMenus":[...]}]
         */

        public String authRoleId;
        /**
         * These are the top-level menus; MenusBean is declared as a sibling nested class of the
         * entity, not inside DataBean.
         */
        public List<MenusBean> menus;
    }

    public static class MenusBean implements Serializable{
        /**
         * key : menu_mm
         * type : 1
         * value : 消息管理
         * sortNo : 1
         * subMenus : [{"key":"menu_mm_tzgl","type":"2","value":"通知管理","sortNo":1,"subMenus":[{"key":"menu_mm_tzgl_txgl","type":"3","value":"通讯管理","sortNo":1},{"key":"menu_mm_tzgl_ydgl","type":"3","value":"阅读管理","sortNo":2}]}]
         */

        public String id;
        public String key;
        public String type;
        public String value;
        /**
         * This is a String although the sample sends numbers, so text ordering puts "10" before
         * "2"; parse it before sorting.
         */
        public String sortNo;

        /**
         * num and id are absent from the sample and stay null when the reply omits them.
         */
        public String num;
        public List<SubMenusBean> subMenus;

        public static class SubMenusBean implements Serializable{
            /**
             * key : menu_mm_tzgl
             * type : 2
             * value : 通知管理
             * sortNo : 1
             * subMenus : [{"key":"menu_mm_tzgl_txgl","type":"3","value":"通讯管理","sortNo":1},{"key":"menu_mm_tzgl_ydgl","type":"3","value":"阅读管理","sortNo":2}]
             */

            public String id;
            public String key;
            public String type;
            public String value;
            public String sortNo;
            public String num;

            /**
             * This has the same JSON key as the outer subMenus, but it is typed to the leaf class,
             * which has no subMenus field. Any deeper level in the JSON is therefore ignored.
             */
            public List<LeafMenusBean> subMenus;

            public static class LeafMenusBean implements Serializable{
                /**
                 * key : menu_mm_tzgl_txgl
                 * type : 3
                 * value : 通讯管理
                 * sortNo : 1
                 */

                public String id;
                public String key;
                public String type;
                public String value;
                public String sortNo;
                public String num;
            }
        }
    }
}
