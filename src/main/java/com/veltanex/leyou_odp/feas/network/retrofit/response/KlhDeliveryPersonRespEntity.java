/*
 * data lists delivery entries, each with a code, a name and a phone number as Strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class KlhDeliveryPersonRespEntity extends BaseEntity{

    /**
     * distrPerCode : 1401492665392844800
     * distrPerName : 李明
     * distrPerPhone : 13800000000
     */

    public List<DataBean> data;


    public static class DataBean {
        /**
         * Held as a String; the 19-digit sample code in the comment above would overflow an int.
         */
        public String distrPerCode;
        public String distrPerName;
        public String distrPerPhone;
    }
}
