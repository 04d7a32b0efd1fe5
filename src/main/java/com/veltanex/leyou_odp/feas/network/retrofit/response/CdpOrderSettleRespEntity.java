/*
 * Maps an order settlement reply. It holds totals, contact and distributor details, a reject
 * reason, the ifNybNeedPay and ifEnough flags, and nybGoodsList with one NybGoodBean per good
 * carrying its price, num and stock.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CdpOrderSettleRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String address;
        public String colaTotalProAmt;
        public String linkMan;
        public String linkManMobile;
        public String nybTotalPrice;
        public String nybTotalProAmt;
        public String rejectReason;
        public String totalProAmt;
        public String ifNybNeedPay;
        public String distributor;
        public String distributorMobile;
        public String odp;
        /**
         * The only boolean in DataBean. ifNybNeedPay beside it is a String, so the two flags have
         * to be tested in different ways.
         */
        public boolean ifEnough;
        public List<NybGoodBean> nybGoodsList;

        public static class NybGoodBean {
            /**
             * brand : 达利园
             * id : 1744612716
             * name : 达利园盼盼美式面包
             * num : 1
             * packing : 纸
             * price : 3.00
             * remark :
             * spec : 220G*DEFAULT
             * stock : 1020
             * taste :
             * vigour :
             */

            public String brand;
            public String id;
            public String name;
            public String num;
            public String packing;
            public String picture;
            public String price;
            public String remark;
            public String spec;
            /**
             * stock and num are both strings, such as 1020 and 1 in the sample, so any comparison
             * between them needs parsing first.
             */
            public String stock;
            public String taste;
            public String vigour;
        }
    }
}
