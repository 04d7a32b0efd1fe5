package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * CDP product list; price and amount are strings of whole numbers with no decimal point in the
 * sample.
 */
public class CDPProductListRespEntity extends BaseEntity {


    /**
     * code : 0
     * data : [{"price":"2867","inventory":"1245","amount":"190970","num":1,"taste":"冬香","shelfLife":"3","minNum":1,"name":"北冰洋桶200ml","cdpProductId":"00318","content":"90ngg","categoryCode":"110012","spec":"1234","productId":"SDC00007","packing":"袋"},{"price":"2867","inventory":"1245","amount":"190970","num":1,"taste":"冬香","shelfLife":"3","minNum":1,"name":"北冰洋桶200ml","cdpProductId":"00319","content":"90ngg","categoryCode":"110012","spec":"1234","productId":"SDC00007","packing":"袋"}]
     */

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * price : 2867
         * inventory : 1245
         * amount : 190970
         * num : 1
         * taste : 冬香
         * shelfLife : 3
         * minNum : 1
         * name : 北冰洋桶200ml
         * cdpProductId : 00318
         * content : 90ngg
         * categoryCode : 110012
         * spec : 1234
         * productId : SDC00007
         * packing : 袋
         */

        public String price;
        public String amount;       //总金额
        /**
         * num and minNum are ints; a missing value becomes 0, not null.
         */
        public int num;             //数量
        public int minNum;          //最小订货单元
        public String name;         //商品名称
        public String id;           //商品id
        public String content;      //库容
        public String spec;         //规格
        public String packing;      //包装
        public String taste;        //口味
        public String shelfLife;    //保质期
        public String brand;        //品牌大类
        public String odpId;        //产品编码
        public String vigour;       //活力
        public String goodsSource;  //商品来源
        public String isCola;       //是否可乐定金定金 1是 0否
        public String skuId;        //sku
        public String calcStock;    //未统计库存
        public String others;       //其他
        public String unCode;       //条形码
        public String onlyCoding;   //专有编码
        public String picture;      //图片
        /**
         * Starts true for every item, since the JSON never sets it.
         */
        public boolean isShelfChoose = true;
    }
}
