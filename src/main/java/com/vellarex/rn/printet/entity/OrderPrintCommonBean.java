/*
 * Serializable holder for one printable order: header, customer, delivery, price and payment
 * fields as Strings, plus lists of goods lines and gifts. Prices and counts stay text, so any
 * number formatting happens where the bean is filled.
 */
package com.vellarex.rn.printet.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPrintCommonBean implements Serializable {
    public String title;
    public String orderNo;
    public String orderCreateTime;
    public String customerName;
    public String customerNo;
    public String orderMan;
    public String orderStatus;
    public String recieverAddr;
    public String contactPhone;
    public String recieverMan;
    public String priceTotal;
    public String priceDiscount;
    public String pricePriactical;
    public String paymentType;
    public String payStatus;
    public String backupInfo;
    /**
     * Serializing the bean also needs each list implementation to be Serializable.
     */
    public List<OrderPrintEntityGoods> goodsList;
    public List<FreeProsList> giftList;

    /**
     * One goods line; price and count are kept as text.
     */
    public static class OrderPrintEntityGoods implements Serializable{
        public String SKU;
        public String goodsName;
        public String packageSpec;
        public String price;
        public String count;
        public String brand;
    }

    public static class FreeProsList implements Serializable{
        public String name;
        public String amt;
    }
}
