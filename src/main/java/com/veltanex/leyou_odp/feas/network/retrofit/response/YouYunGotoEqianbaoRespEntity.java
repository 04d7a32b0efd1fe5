package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 易单达订单支付获取的地址，跳转易单达钱包，登录鉴权之后支付
 *
 */
public class YouYunGotoEqianbaoRespEntity extends BaseEntity {

    /**
     * data : {"shortUL":"xxxxxx","url":""}
     */

    public DataBean data;

    /**
     * Pay link for the Youda wallet; open url, or shortUrl when url is empty.
     */
    public static class DataBean {
        /**
         * shortUL : xxxxxx
         * url :
         */

        public String url;//支付链接地址
        /**
         * Read from the sample's key shortUL.
         */
        @SerializedName("shortUL")
        public String shortUrl;//短链接
    }
}
