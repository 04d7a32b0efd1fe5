package com.veltanex.leyou_odp.feas.response;

/**
 * Every field is a String, including quantity and weight, so callers must parse numbers
 * themselves.
 */
public class UpLoadProduct {
    public String id;  //商品ID
    public String tplvn;    //起运前序号
    public String matnr;    //商品的编码
    public String vrkme;    //商品的单位
    public String kwmeng;   //商品的数量
    public String amt;      //商品的重量
}
