/*
 * Maps a coupon package reply. DataBean carries four status counters and userCouponVoList, where
 * each UserCouponVoBean describes one coupon and can nest couponVoList, a list of CouponVoBean
 * with the same coupon fields minus the nested list. Every level implements Serializable, so the
 * whole tree can travel as one object. The counters default to 0 and isShowList to false, and
 * values missing from the reply keep those defaults.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CouponPackageCouponListRespEntity extends BaseEntity {

    /**
     * data : {"userCouponVoList":[{"productGroupName":"全线产品","couponName":"分品牌","effectiveDate":null,"thresholdValue":"满20立减20（银泰业绩）","sendTime":"2019-12-23","couponType":"COUPON_TYPE_THRESHOLD","customerId":"0000000017","couponStatus":"1","id":"7938","discountValue":"满20立减20","expirationDate":null,"couponSourceType":"COUPON_SOURCE_ZERO_ORDER_MAIL","startEndTime":"有效期以短信为准","couponVoList":null},{"productGroupName":"全线产品","couponName":"分品牌","effectiveDate":null,"thresholdValue":"满20立减20（银泰业绩）","sendTime":"2019-12-23","couponType":"COUPON_TYPE_THRESHOLD","customerId":"0000000017","couponStatus":"1","id":"7939","discountValue":"满20立减20","expirationDate":null,"couponSourceType":"COUPON_SOURCE_ZERO_ORDER_MAIL","startEndTime":"有效期以短信为准","couponVoList":null}]}
     * success : true
     */

    public DataBean data;

    public static class DataBean implements Serializable{

        /**
         * Counters are ints, unlike the string fields below, so a missing key leaves 0 rather than
         * null and a sum over the four never meets null.
         */
        public int noUseNum = 0;   // 未使用优惠券数量
        public int useNum = 0;            // 已使用优惠券数量
        public int expireNum = 0;         // 已过期优惠券数量
        public int wastedNum = 0;         // 已作废优惠券数量

        public List<UserCouponVoBean> userCouponVoList;

        public static class UserCouponVoBean implements Serializable{
            /**
             * productGroupName : 全线产品
             * couponName : 分品牌
             * effectiveDate : null
             * thresholdValue : 满20立减20（银泰业绩）
             * sendTime : 2019-12-23
             * couponType : COUPON_TYPE_THRESHOLD
             * customerId : 0000000017
             * couponStatus : 1
             * id : 7938
             * discountValue : 满20立减20
             * expirationDate : null
             * couponSourceType : COUPON_SOURCE_ZERO_ORDER_MAIL
             * startEndTime : 有效期以短信为准
             * couponVoList : null
             */

            public boolean isShowList = false;

            public String productGroupName;
            public String couponName;
            /**
             * effectiveDate and expirationDate can be null, as in the sample, while startEndTime
             * holds a text validity note instead.
             */
            public String effectiveDate;
            public String thresholdValue;
            public String sendTime;
            /**
             * couponType and couponSourceType are code strings. The sample value
             * COUPON_SOURCE_ZERO_ORDER_MAIL also appears as a dictValue in the source types reply.
             */
            public String couponType;
            public String customerId;
            public String couponStatus;
            public String id;
            public String discountValue;
            public String expirationDate;
            public String couponSourceType;
            public String startEndTime;

            /**
             * Null in the sample, so code that walks the nested list must check for null before
             * iterating.
             */
            public List<CouponVoBean> couponVoList;

            /**
             * Has the same keys as UserCouponVoBean but neither couponVoList nor isShowList, so
             * nesting stops at this level.
             */
            public static class CouponVoBean  implements Serializable{
                /**
                 * productGroupName : 全线产品
                 * couponName : 分品牌
                 * effectiveDate : null
                 * thresholdValue : 满20立减20（银泰业绩）
                 * sendTime : 2019-12-23
                 * couponType : COUPON_TYPE_THRESHOLD
                 * customerId : 0000000017
                 * couponStatus : 1
                 * id : 7938
                 * discountValue : 满20立减20
                 * expirationDate : null
                 * couponSourceType : COUPON_SOURCE_ZERO_ORDER_MAIL
                 * startEndTime : 有效期以短信为准
                 */

                public String productGroupName;
                public String couponName;
                public String effectiveDate;
                public String thresholdValue;
                public String sendTime;
                public String couponType;
                public String customerId;
                public String couponStatus;
                public String id;
                public String discountValue;
                public String expirationDate;
                public String couponSourceType;
                public String startEndTime;
            }
        }
    }
}
