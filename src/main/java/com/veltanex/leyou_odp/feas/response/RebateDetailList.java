/*
 * Plain row of a rebate report with every value as a String; RebateDetailListEntity carries a list
 * of these rows as its result.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * description : 返利报表项目
 */
public class RebateDetailList {
    public String eFinishTime;
    public String sFinishTime;
    public String yhProCon;
    public String content;
    public String sdTime;
    public String rebateGsbOdpTimeStr;
    public String tpNum;
    public String rebateApprAmt;
    public String balanceMoney;
    public String rebateBalance;
}
