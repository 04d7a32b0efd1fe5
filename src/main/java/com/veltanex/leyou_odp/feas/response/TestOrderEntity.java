/*
 * Holds a test price query result in data: a message, a tonnage and several price totals, plus
 * items lines and tpPrds lines, with every amount a String.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 测试查价结果
 */
public class TestOrderEntity extends BaseEntity {
    public Result data;

    public class Result {

        public String message;
        public String tonnage;
        public String ordprice;
        public String jszkprice;
        public String hbprice;
        public String kpprice;
        public String pxyjprice;
        public List<item> items;
        public List<tpPrd> tpPrds;

    }

    /**
     * The lowercase class names item and tpPrd are used as they stand. Both are inner classes of
     * TestOrderEntity and both carry zzprodec.
     */
    public class item {
        public String salesUnit;
        public String netPrice;
        public String itmNumber;
        public String picUrl;
        public String zzprodec;
        public String netWeight;
        public String dsdStock;
        public String material;
        public String docNumber;
        public String unitOfWt;
        public String cumCfQty;
    }

    public class tpPrd {
        public String zzdispri;
        public String zexternalId;
        public String zzprice;
        public String zzprodec;
        public String zzmein;
        public String zzmeng;
        public String zznum;
        public String zexternaltxt;
        public String zdiscont;
        public String productId;
    }
}
