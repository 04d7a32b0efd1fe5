package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Coupon list response.
 */
public class NewDsdCouponRespEntity extends BaseEntity {
    public List<DataBean> data;
    /**
     * 优惠券对象
     */
    public static class DataBean implements Serializable {
        public String id;
        public String customerId;
        public String couponType;//优惠券类型
        // 优惠券来源：0->CRM发；1->B2B领取；2->订单红包
        public String couponSourceType;
        public String number;//优惠券编码
        public String couponName;//优惠券名称
        public String thresholdValue;//满足条件
        public String discountValue;//面值
        public String effectiveDate;//生效日期
        public String expirationDate; //过期时间
        public String productGroupCode; //使用端
        // 领取状态 -1：已过期 0：满足使用条件的可领取 1：已领取可使用 2：已领完  3：不满足使用条件的  4：被领取完 5：不需要领取
        public String status;

        /**
         * This flag and isChoose are separate. One comes from the order interface, the other from
         * the user's choice on the settle page, and both default to false.
         */
        public boolean isUse; //判断是否被订单接口标记使用过
        public boolean isChoose; //结算页-用户主动选择标记使用

    }
}
