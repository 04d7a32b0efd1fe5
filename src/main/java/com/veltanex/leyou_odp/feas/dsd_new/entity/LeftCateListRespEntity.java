/*
 * Models a three-level category tree in one response: a root category holds second-level entries,
 * and each of those holds leaf entries. Every level repeats the same id, parentId, categoryName,
 * level, sort and topId strings. As the sample values show, each child's parentId is its parent's
 * id and topId stays the same down the tree. Only the leaves carry a selection flag.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LeftCateListRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * id : 0958d85483834494a2cc260f707720db
         * parentId : 987d069725ea45aeb74aea8ee1c9d855
         * categoryName : 商品品牌
         * level : 0
         * sort : 10
         * topId : 987d069725ea45aeb74aea8ee1c9d855
         */

        public String id;
        public String parentId;
        public String categoryName;
        /**
         * level and sort are strings, so any ordering must parse them first; compared as text, a
         * sort of 12 would come before 9.
         */
        public String level;
        public String sort;
        public String topId;
        /**
         * Second-level entries of this root; null rather than empty when none are set.
         */
        public List<DetailsBeanX> details;

        public static class DetailsBeanX implements Serializable{
            /**
             * id : 087138e71f244261956933dc49bb5874
             * parentId : 0958d85483834494a2cc260f707720db
             * categoryName : 老字号
             * level : 1
             * sort : 10
             * topId : 987d069725ea45aeb74aea8ee1c9d855
             */

            public String id;
            public String parentId;
            public String categoryName;
            public String level;
            public String sort;
            public String topId;
            /**
             * Leaf entries of this second-level category; this list ends the nesting.
             */
            public List<DetailsBean> details;

            public static class DetailsBean implements Serializable{
                /**
                 * id : 687dfb6195f449d68e18e2280c3fc6ef
                 * parentId : 087138e71f244261956933dc49bb5874
                 * categoryName : 天好
                 * level : 2
                 * sort : 12
                 * topId : 987d069725ea45aeb74aea8ee1c9d855
                 */

                public String id;
                /**
                 * The only selection flag in the tree, a boolean that starts false; the root and
                 * second level have none.
                 */
                public boolean isSelect;
                public String parentId;
                public String categoryName;
                public String level;
                public String sort;
                public String topId;
            }
        }
    }
}
