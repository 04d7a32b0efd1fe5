/*
 * Holds one order's detail: recipient data and status in DataBean, plus a list of goods lines.
 * GoodsListBean is declared first but is reached only through DataBean.goodsList. Both beans carry
 * their own cdpRemark field.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class NybOrderDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class GoodsListBean {

        public String imgPath;
        public String goodsTitle;
        public String amount;
        public String unitName;
        public String barcode;
        public String cdpRemark;
        public String spec;
        public String taste;
    }

    public static class DataBean {

        public String createTime;
        public String cdpName;
        public String cdpUserName;
        public String cdpUserTel;
        public String cdpAddress;
        public String cdpRemark;
        public String orderCode;
        public String status;
        public List<GoodsListBean> goodsList;
    }
}
