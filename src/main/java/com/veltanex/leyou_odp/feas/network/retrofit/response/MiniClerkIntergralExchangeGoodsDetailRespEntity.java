/*
 * Holds the detail of a single points-exchange item in data, with cost, stock counts and display
 * fields all kept as strings. Its fields mirror the list bean in
 * MiniClerkIntergralExchangeGoodsRespEntity, but this DataBean implements Serializable and that
 * one does not.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class MiniClerkIntergralExchangeGoodsDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String id;
        public String goodsCode;
        public String goodsName;
        public String useIntegral;
        public String purchaseNum;
        public String wareNum;
        public String image;
        public String description;
        public String status;
        public String sort;
        public String createTime;
        public String updateTime;
    }
}
