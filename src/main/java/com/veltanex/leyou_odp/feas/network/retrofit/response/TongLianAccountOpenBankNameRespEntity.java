/*
 * Models a list of banks, each a code and display name pair.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TongLianAccountOpenBankNameRespEntity extends BaseEntity {


    public List<DataBean> data;

    /**
     * Gson reads the JSON key code into codeX; name maps by its field name.
     */
    public static class DataBean implements Serializable{
        /**
         * code : 103
         * name : 农行
         */
        @SerializedName("code") public String codeX;
        public String name;

    }
}
