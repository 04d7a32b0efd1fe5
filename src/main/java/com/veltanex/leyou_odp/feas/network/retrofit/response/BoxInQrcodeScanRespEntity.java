/*
 * Scan result response: data lists coupon entries with type, release status, name and count
 * strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BoxInQrcodeScanRespEntity extends BaseEntity {

    public List<DataBean> data;

    /**
     * Serializable entries. count is text, so parse it before doing any arithmetic.
     */
    public static class DataBean implements Serializable {
        /**
         * couponType : 1
         * releaseStatus : 1
         * name :
         * 每单满529减10元
         * count : 1
         */

        public String couponType;
        public String releaseStatus;
        public String name;
        public String count;
    }
}
