/*
 * Account-balance income detail response: data holds three totals as strings plus a list of detail
 * rows. The outer entity, Income and IncomeList all implement Serializable, so a whole Income with
 * its rows can be written by Java serialization. A single IncomeList row type serves withdrawal,
 * income and transaction records, so any field a given record does not use stays null unless set.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * 账户余额-收入明细
 */
public class IncomeEntity extends BaseEntity implements Serializable{
    public Income data;

    public class Income implements Serializable{
        /**
         * Summary totals are kept as strings, so arithmetic needs parsing first, for example new
         * BigDecimal(income).subtract(new BigDecimal(expense)).
         */
        public String income;
        public String withdrawSum;
        public String expense;
        /**
         * Null until assigned, so check it before iterating.
         */
        public List<IncomeList> list;

        public class IncomeList implements Serializable{

            public String id;
            public String withDrawBankName;
            public String takeCashAcctNo;
            public String takeCashAcctName;
            public String createTime;
            public String updateTime;
            public String customerName;
            /**
             * amt, sumAmt, orderSumAmt and tranAmt are separate string fields; this class derives
             * none of them from another.
             */
            public String amt;
            public String transferName;

            //收入明细
            public String cashAmt;      //存入现金余额
            public String sumAmt;       //金额总计
            public String payMethod;    //支付方式
            public String payOrderNo;   //订单流水号
            public String orderID;      //微信订单号
            public String orderNo;      //商户号
            public String orderSumAmt;  //支付金额
            public String fundSummaryAcctNo;  //收款人资金汇总账号
            public String takeCashCommission;  //提现手续费
            public String suspendAmt;          //不可提现金额
            public String tranAmt;             //交易金额
            public String tranFee;             //交易手续费
            public String orderStatus;         //状态
            public String failMsg;             //失败信息


            //信息2
            public String tranType;         //交易类型
            public String tranTime;         //交易时间
            public String payRole;          //订单流水号(商户生成的订单号)
            public String ccy;              //币种
            public String serviceAmt;       //服务费金额
            public String tranStatus;       //交易状态
            public String seqNo;            //订单流水号 8
            public String bookFlag;         //记账标识
            public String inSubAcctNo;      //收款人账号
            public String outSubAcctNo;      //付款人账号
            public String subAcctName;      //收款人户名
            public String oldTranFrontSeqNo;     //原交易前置流水号
            public String reservedMsg;      //系统保留域
            public String subAcctNo;        //子账号
            public String frontSeqNo;       //前置流水号
            public String webSign;          //验签
            public String cnsmrSeqNo;       //交易英文名称
            public String messageCheckCode; //报文校验码
            public String tranNetMemberCode; //交易网会员号
            public String remark;           //备注
            public String messageOrderNo;   //请求方流水号 8
        }
    }
}
