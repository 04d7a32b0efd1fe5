/*
 * data nests an Integral whose own data is one String. Integral is non-static, so each instance
 * needs an enclosing IntegralEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class IntegralEntity  extends BaseEntity {

    public class Integral{
        public String data;
    }

    public Integral data;
}
