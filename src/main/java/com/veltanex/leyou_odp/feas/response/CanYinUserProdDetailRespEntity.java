package com.veltanex.leyou_odp.feas.response;

/**
 * Product detail response; status codes are listed on DataBean.
 */
public class CanYinUserProdDetailRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        /**
         * imgUrl : 产品图片
         * spec : 产品规格
         * name : 产品名称
         * priceRangeTop : 上限
         * priceRangeBottom : 下限
         * status : 状态 0:暂无合同 1:健客供货 2:健客未供货 3:爆炸 4:纠错 5:爆炸+纠错
         * priceConduct : 自定价
         */

        public String imgUrl;
        public String spec;
        public String name;
        public String priceRangeTop;
        public String priceRangeBottom;
        public String status;
        public String priceConduct;
    }
}
