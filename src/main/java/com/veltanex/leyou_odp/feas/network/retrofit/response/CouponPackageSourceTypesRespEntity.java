/*
 * Maps a coupon source type dictionary. Each DataBean keeps only dictLabel, dictValue and remark,
 * and the sort, status, type, id and timestamp keys in the reply are not kept.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponPackageSourceTypesRespEntity extends BaseEntity {

    /**
     * data : [{"dictLabel":"交易促销","dictSort":2,"remark":null,"createTime":"2019-12-16 16:44:28","isSys":1,"dictValue":"COUPON_SOURCE_ZERO_ORDER","dictType":"coupon_source_type","id":4,"status":1},{"dictLabel":"交易促销（短信）","dictSort":3,"remark":null,"createTime":"2019-12-16 16:44:57","isSys":1,"dictValue":"COUPON_SOURCE_ZERO_ORDER_MAIL","dictType":"coupon_source_type","id":5,"status":1},{"dictLabel":"交易促销（微信）","dictSort":4,"remark":null,"createTime":"2019-12-16 16:45:25","isSys":1,"dictValue":"COUPON_SOURCE_ZERO_ORDER_WECHAT","dictType":"coupon_source_type","id":6,"status":1},{"dictLabel":"交易促销（CRM）","dictSort":5,"remark":null,"createTime":"2019-12-16 16:45:48","isSys":1,"dictValue":"COUPON_SOURCE_ZERO_ORDER_CRM","dictType":"coupon_source_type","id":7,"status":1}]
     * success : true
     */

    public List<DataBean> data = new ArrayList<>();

    public static class DataBean  implements Serializable{
        /**
         * dictLabel : 交易促销
         * dictSort : 2
         * remark : null
         * createTime : 2019-12-16 16:44:28
         * isSys : 1
         * dictValue : COUPON_SOURCE_ZERO_ORDER
         * dictType : coupon_source_type
         * id : 4
         * status : 1
         */

        public String dictLabel;

        /**
         * dictValue is the code string, such as COUPON_SOURCE_ZERO_ORDER, and dictLabel is its
         * display label.
         */
        public String dictValue;

        /**
         * Typed as Object because the sample shows only null, so any JSON type sent for it is
         * accepted.
         */
        public Object remark;

    }
}
