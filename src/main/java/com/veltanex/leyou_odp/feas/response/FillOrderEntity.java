/*
 * Describes an order being filled in: one FillOrder under data carries contact and address, pay
 * types, totals, two product lists, free goods, rebate and coupon fields, and DSD user and order
 * details. Every class is Serializable, but only ProsToFl and PayTypeListWrapper are static. The
 * rest are inner classes, so constructing them directly needs an enclosing instance: Items needs a
 * DSDOrderDto, which needs a FillOrder, which needs a FillOrderEntity.
 */
package com.veltanex.leyou_odp.feas.response;

import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillOrderEntity extends BaseEntity implements Serializable{

    public FillOrder data;

    public class FillOrder implements Serializable {
        public String linkMan;
        public String address;
        public String mobile;
        public List<PayType> payType;
        public String payTypeName;
        public String isNeedPay;
        public String totleVigour;

        public String totlePrice;
        public String totleProAmt;
        public String totleFreeProAmt;
        public String totleFreeGsbAmt;
        /**
         * platGoodsList and colaGoodsList share the ProductListEntity.ProductList type, so the
         * same code can read both.
         */
        public List<ProductListEntity.ProductList> platGoodsList;
        public List<ProductListEntity.ProductList> colaGoodsList;
        //总部买赠商品
        public List<FreePros> freeGoodsList;
        public String addressId;

        public DSDUserInfo dsdUserInfo;
        public DSDOrderDto dsdOderDto;
        public String gsbRemark;

        //pingxx支付类型
        public String pingPayType;

        //百事返利
        public String mrebatePrice;
        /**
         * The count fields are ints, so one left unset stays 0, while the string price fields stay
         * null.
         */
        public int mrebateCount;
        public int mrebatekxCount;
        public String rebateUseRatio;
        public String prebatePrice;
        public int prebateCount;

        public String couponType;
        public String pcouponIds;
        public String mcouponIds;
        public String couponId;
        public String couponMoney;

        /**
         * Pay types appear twice: payType as a flat list, and colaPayType split into online and
         * offline lists with their own display names.
         */
        public PayTypeListWrapper colaPayType;
        public String colaMrPrice;

        public List<FreeGoodsStockDetail> freeGoodsStockDetail;

        public class DSDOrderDto implements Serializable {
            public String kpprice;
            public String ordprice;
            public String message;
            public String tonnage;
            public String pxyjprice;
            public String hbprice;
            public String jszkprice;
            public List<Items> items;

            /**
             * Line item of DSDOrderDto; every quantity, weight and price here is a string, so
             * callers must parse them before doing arithmetic.
             */
            public class Items implements Serializable {
                public String itmNumber;
                public String cumCfQty;
                public String itemCateg;
                public String zzprodec;
                public String picture;
                public String material;
                public String salesUnit;
                public String docNumber;
                public String netWeight;
                public String netPrice;
                public String unitOfWt;
            }
        }
    }

    public class FreeGoodsStockDetail implements Serializable {
        public String promId;
        /**
         * Reuses the Stock type from the network response package rather than a class declared
         * here.
         */
        public List<AddNumToCodeEntity.Stock> proList;
        public String message;
    }
    public class FreePros implements Serializable {
        /**
         * type :2 无类型消费立返  3 满返
         */
        public String title;
        public String name;
        public String spec;
        public String picture;
        public String brand;
        public String num;
        public String unit;
        public String type;
        public String taste;
        public String price;
        public String amt;
        public String packing;
        public String totalAmt;
        public List<GsbProsListDto> gsbProsListDto;
    }

    /**
     * Not the Parcelable GsbProsListDto of AggrementFlEntity; this is a separate Serializable type
     * with the same title and amt fields.
     */
    public class GsbProsListDto implements Serializable {
        public String title;
        public String amt;
    }

    /**
     * Static, so it can be built without an entity; holds id, num and price strings.
     */
    public static class ProsToFl implements Serializable{

        public String id;
        public String num;
        public String price;

    }

    public class DSDUserInfo implements Serializable {
        public String phone;
        public List<String> deliveryTimeList;
        public String userNum;
        public String address;
        public String userName;
        public List<AddressDSD> addressList;

        public class AddressDSD implements Serializable {
            public String streetNum;
            public String street;
        }
    }

    public static class PayTypeListWrapper implements Serializable {
        public String onlineName;
        public String offlineName;
        /**
         * Both lists start empty, so a new wrapper yields empty lists rather than null until
         * something reassigns these public fields.
         */
        public List<PayType> online = new ArrayList<>();
        public List<PayType> offline = new ArrayList<>();
    }

    /**
     * Key and value pair used both in payType and in the wrapper's online and offline lists.
     */
    public class PayType implements Serializable {
        public String key;
        public String value;
    }
}
