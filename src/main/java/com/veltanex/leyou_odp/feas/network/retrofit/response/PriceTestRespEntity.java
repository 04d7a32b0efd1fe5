/*
 * Models a price-check reply: data holds order-level amounts as decimal text plus two product
 * lists, tpPrds and items. Gson fills each field by its name, except the message key, which is
 * renamed to messageX. Amounts arrive as strings such as "31.50", so any arithmetic needs parsing
 * first, and one amount is typed Object rather than String.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class PriceTestRespEntity extends BaseEntity {


    /**
     * state : true
     * data : {"tpPrds":[{"zzmein":"SX","zzmeng":"1","zexternalId":"","itemType":"1","zzprice":"31.50","productId":"1481","zdiscont":"","zztype":"","zzprodec":"","zznum":"1.000","zexternaltxt":"","zzdispri":"0.00"}],"tonnage":"0.000","items":[{"itemCateg":"ZATY","docNumber":"6900000060","zzprodec":"","dsdStock":"","id":"72","netPrice":"30.00","material":"1481","itmNumber":"10","netWeight":"0.000","salesUnit":"SX","cumCfQty":"","unitOfWt":"KG","picture":"","itemType":null}],"kpprice":"1.50","jszkprice":"0.00","hbprice":"0.00","pxyjprice":"0.00","ordprice":"31.50"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * tpPrds : [{"zzmein":"SX","zzmeng":"1","zexternalId":"","itemType":"1","zzprice":"31.50","productId":"1481","zdiscont":"","zztype":"","zzprodec":"","zznum":"1.000","zexternaltxt":"","zzdispri":"0.00"}]
         * tonnage : 0.000
         * items : [{"itemCateg":"ZATY","docNumber":"6900000060","zzprodec":"","dsdStock":"","id":"72","netPrice":"30.00","material":"1481","itmNumber":"10","netWeight":"0.000","salesUnit":"SX","cumCfQty":"","unitOfWt":"KG","picture":"","itemType":null}]
         * kpprice : 1.50
         * jszkprice : 0.00
         * hbprice : 0.00
         * pxyjprice : 0.00
         * ordprice : 31.50
         */

        public String tonnage;
        public String kpprice;
        /**
         * Declared Object, so Gson picks the Java type from the JSON token: the sample's "0.00"
         * becomes a String, a bare number would become a Double, and null stays null. Check the
         * type before casting.
         */
        public Object jszkprice;
        public String hbprice;
        public String pxyjprice;
        /**
         * In the sample this 31.50 equals the single tpPrds zzprice, and also equals netPrice
         * 30.00 plus kpprice 1.50, but no such sum is computed here.
         */
        public String ordprice;
        public List<TpPrdItem> tpPrds;
        public List<ItemsBean> items;

        /**
         * Gson reads the JSON key message into messageX.
         */
        @SerializedName("message") public String messageX;

        /**
         * One tpPrds entry; in the sample its productId 1481 matches the material of the items
         * entry.
         */
        public static class TpPrdItem {
            /**
             * zzmein : SX
             * zzmeng : 1
             * zexternalId :
             * itemType : 1
             * zzprice : 31.50
             * productId : 1481
             * zdiscont :
             * zztype :
             * zzprodec :
             * zznum : 1.000
             * zexternaltxt :
             * zzdispri : 0.00
             */

            public String zzmein;
            public String zzmeng;
            public String zexternalId;
            public String itemType;
            public String zzprice;
            public String productId;
            public String zdiscont;
            public String zztype;
            public String zzprodec;
            public String zznum;
            public String zexternaltxt;
            public String zzdispri;
        }

        /**
         * One items entry; amounts and weights are decimal text such as "30.00" and "0.000".
         */
        public static class ItemsBean {
            /**
             * itemCateg : ZATY
             * docNumber : 6900000060
             * zzprodec :
             * dsdStock :
             * id : 72
             * netPrice : 30.00
             * material : 1481
             * itmNumber : 10
             * netWeight : 0.000
             * salesUnit : SX
             * cumCfQty :
             * unitOfWt : KG
             * picture :
             * itemType : null
             */

            public String itemCateg;
            public String docNumber;
            public String zzprodec;
            public String dsdStock;
            public String id;
            public String netPrice;
            public String material;
            public String itmNumber;
            public String netWeight;
            public String salesUnit;
            public String cumCfQty;
            public String unitOfWt;
            public String picture;
            /**
             * Typed Object like jszkprice; the sample sends null, which leaves this field null.
             */
            public Object itemType;
        }
    }
}
