/*
 * Holds one free-product line item as public String fields plus a list of nested title/amount
 * pairs. It implements Serializable, and OrderDetails keeps a list of these as its freeProsList.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * 赠品列表
 */
public class FreeProsList implements Serializable{
    public String amt;
    public String brand;
    public String id;
    public String name;
    public String packing;
    public String picture;
    public String proId;
    public String spec;
    public String taste;
    public String type;
    public String totalAmt;
    public String price;
    public String unit;
    public String title;    //sku名称
    /**
     * Each element is the inner GsbProsListDto, which holds only a title and an amount.
     */
    public List<GsbProsListDto> gsbProsListDto;



    public class GsbProsListDto implements Serializable{

        public String title;
        public String amt;
    }
}
