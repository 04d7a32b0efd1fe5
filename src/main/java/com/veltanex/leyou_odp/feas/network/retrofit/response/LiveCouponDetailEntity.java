/*
 * data carries one coupon's rule, title, expiry text and stacking flag, plus goods, the list of
 * UseGoods items it applies to, each with a picture and a name.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 直播优惠券详情实体
 */

public class LiveCouponDetailEntity extends BaseEntity {


    /**
     * status : {"code":"0","message":"成功","key":""}
     */

    public LiveCouponDetailData data;


    public static class LiveCouponDetailData {

        /**
         * rule : 满999减50(包含ABC三种商品)
         * title : 两点一线
         * deadTime : 2018-08-31 23:59:59
         * isUseWithProm : Y-可与特价叠加使用 N-不可与特价叠加使用
         * goods : [{"picture":"http://fileserver.example/group1/M00/01/F8/eBlfjlt9NTCAdVvJAACVWr42s6k889.png","name":"商品名称"}]
         */

        public String rule;
        public String title;
        /**
         * deadTime is a String, so expiry checks must first parse it with a date-time pattern
         * matching the sample.
         */
        public String deadTime;
        public String isUseWithProm;
        public List<UseGoods> goods;


        /**
         * No id is kept per UseGoods, so items can be told apart only by name or picture.
         */
        public static class UseGoods {
            /**
             * picture : http://fileserver.example/group1/M00/01/F8/eBlfjlt9NTCAdVvJAACVWr42s6k889.png
             * name : 商品名称
             */

            public String picture;
            public String name;

        }
    }
}
