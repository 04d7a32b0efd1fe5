/*
 * Plain holder of four String fields: tplvn, kwmeng, vrkme and matnr.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * description : 测试查价结果
 */
public class TestPriceProduct {
    public String tplvn;
    public String kwmeng;
    public String vrkme;
    public String matnr;
}
