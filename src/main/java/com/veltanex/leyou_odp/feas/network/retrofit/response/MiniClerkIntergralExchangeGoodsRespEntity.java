/*
 * Holds a list of points-exchange items. Each DataBean has the same fields as the detail
 * response's bean but does not implement Serializable, so it cannot go where Java serialization is
 * required without conversion.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class MiniClerkIntergralExchangeGoodsRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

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
