/*
 * Holds a list of coupon entries keyed by orderCode. OdpBhdzDetail is a non-static inner class, so
 * creating one in code needs an enclosing OdpBhdzDetailEntity instance.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class OdpBhdzDetailEntity extends BaseEntity {

    public List<OdpBhdzDetail> data;

    public class OdpBhdzDetail {

        public String orderCode;
        public String couponName;
        public String discountValue;//券面额
        public String expirationDate;
        public String tpCode;

    }

}
