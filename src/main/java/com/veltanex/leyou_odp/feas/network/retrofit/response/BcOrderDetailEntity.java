/*
 * Replacement order detail response: data holds the order id, remark, submitStatus, create and
 * update times, and a list of products with counts, names, SKUs and image strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class BcOrderDetailEntity extends BaseEntity {

    public BcOrderDetailData data;

    /**
     * Not Serializable. submitStatus is text, so compare it with string equality.
     */
    public static class BcOrderDetailData {
        /**
         {
         "createTime": "2021-05-08 17:34:38",
         "id": "bf6b6ebf6ef7486b8dae79f26837e36e",
         "remark": "我是备注",
         "replacementProductDtos": [
         {
         "id": "8419df2d874344c58525cf841f0313c9",
         "productCount": "3",
         "productName": "可口可乐",
         "productSku": "122"
         }
         ],
         "submitStatus": "pass",
         "updateTime": "2021-05-08 17:44:19"
         }
         */

        public String id;
        public String remark;
        public String submitStatus;
        public String createTime;
        public String updateTime;

        /**
         * Each ProductData holds productCount as a string, so a total over the list needs each
         * count parsed.
         */
        public List<ProductData> replacementProductDtos;

        public static class ProductData {
            /**
             * productCount : 3
             * productName : 可口可乐
             * productSku : 122
             * id : 8419df2d874344c58525cf841f0313c9
             */

            public String productCount;
            public String productName;
            public String productSku;
            public String id;
            /**
             * images is not among the sample keys, so it can be null when absent.
             */
            public List<String> images;
        }
    }
}
