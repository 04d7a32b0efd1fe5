/*
 * Plain holder of one product's display fields plus num, price, skuId and unCode, all strings.
 */
package com.veltanex.leyou_odp.feas.response;

public class CacheProduct {
    public String brand;
    public String id;
    public String name;
    public String num;
    public String picture;
    public String price;
    public String skuId;
    public String taste;
    public String spec;
    public String unCode;
}
