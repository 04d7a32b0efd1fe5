/*
 * Paged response of price groups: data gives the page number, page count, page size and total
 * element count as ints, plus the current page's list of groups.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CanYinPriceGroupsRespEntity extends BaseEntity {
    /**
     * data : {"list":[{"groupName":"果宝特饮组","userNum":"2","id":"id008","groupPrice":"39.00","userDesc":"ppppppppppppp","status":"0"},{"groupName":"udapudauf","userNum":"Ufau","id":"587834d824d54c4fb1b821ea2ae18223","groupPrice":"7990","userDesc":"asdladkappap","status":"0"}],"page":0,"totalPages":1,"size":10,"totalElements":2}
     */

    public DataBean data;

    /**
     * Paging values are ints that read as 0 when never set. In the sample, page 0 with totalPages
     * 1, size 10 and totalElements 2 describes one page holding both groups.
     */
    public static class DataBean {
        /**
         * list : [{"groupName":"果宝特饮组","userNum":"2","id":"id008","groupPrice":"39.00","userDesc":"ppppppppppppp","status":"0"},{"groupName":"udapudauf","userNum":"Ufau","id":"587834d824d54c4fb1b821ea2ae18223","groupPrice":"7990","userDesc":"asdladkappap","status":"0"}]
         * page : 0
         * totalPages : 1
         * size : 10
         * totalElements : 2
         */

        public int page;
        public int totalPages;
        public int size;
        public int totalElements;
        public List<ListBean> list;

        /**
         * userNum and groupPrice are strings and, as the sample's Ufau shows, need not be numeric,
         * so parsing them must handle failure.
         */
        public static class ListBean {
            /**
             * groupName : 果宝特饮组
             * userNum : 2
             * id : id008
             * groupPrice : 39.00
             * userDesc : ppppppppppppp
             * status : 0
             */

            public String groupName;
            public String userNum;
            public String id;
            public String groupPrice;
            public String userDesc;
            public String status;
        }
    }
}
