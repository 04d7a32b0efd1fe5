package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * Search reuses the product bean from GoodsManageProductRespEntity, so a field change there also
 * changes this response.
 */
public class GoodsManageSearchRespEntity extends BaseEntity {

    /**
     * productId : 17
     * goodsType : 公奶
     * categoryId : 1
     * categoryName : 奶类
     * subCategoryId : 3
     * subCategoryName : 奶粉
     * unitName : 箱
     * onlyCoding : 11111
     * barcode :
     * brand : 伊利
     * type : 标准
     * spec : 1*1
     * price : 111
     * taste : 111*12
     * inventory : 111
     * name : 0231111
     * imgPath : http://basedata.example/Goods20180822175332_725159993.jpg
     * status : 上架
     */

    public List<GoodsManageProductRespEntity.DataBean.GoodsListBean> data;

}
