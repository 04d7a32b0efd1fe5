package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailEntity extends BaseEntity {

    /**
     * Details come under data.
     */
    public OrderDetail data;

    /**
     * A non-static inner class, so serializing it also needs OrderDetailEntity and its parents to
     * be serializable.
     */
    public class OrderDetail implements Serializable{


        public String cusName;//客户名称
        public String customerId;

        public String address;
        public String id;
        public String linkMan;
        public String orderNum;
        public String mobile;
        public String totlePrice;   //实付经销商价格
        public String remark;       //订单备注信息
        public String status;
        public String createTime;

        public List<ProductListEntity.ProductList> detailList;
        /**
         * Text "true" means online; compare it as a string.
         */
        public String isCater;      //判断商品是否是线上还是线下  true 为线上

        public String message;     //订单备注信息

        //优惠券
        public String couponType;   //优惠券类型 0 小于不打款，1 大于打款
        /**
         * Text here, whereas the same field is a boolean in OrderDetails and
         * OrderBatchPrintRespEntity.
         */
        public String isHaveCoupon;
        public String couponMoney;  //优惠券金额

        //立得积分显示金额
        public String mrebatePrice;         //马口铁返利金额
        public String mrebateCount;         //马口铁返利次数
        public String prebatePrice;         //pet返利金额
        public String prebateCount;         //pet返利次数

        //赠品相关
        public List<FillOrderEntity.FreePros> freeProsList;           //订单赠品列表    已配赠未配赠
        /**
         * Counts in smallest units that tell matched gifts apart.
         */
        public String totleFreeProAmt;      //ECC区分已配赠最小单位数
        /**
         * Counts in smallest units that tell unmatched gifts apart.
         */
        public String totleFreeGsbAmt;      //ECC 区分 未配赠最小单位数
        public String totleVigour;          //商品总量(最小单位)
        public String totleProAmt;

        public String payType;   //支付方式
        public String payStatus; //付款状态
        public String payPrice;  //实付经销商金额
        public String payName;  //优惠券

        //ydz
        public String ydName;            //配送员
        public String ydMobile;           //配送员联系方式

        public String sendName;
        public String sendMobile;

        //饮料集团状态
        public String employeeName;         //操作人
        public String deliveryName;         //配送人
        public String deliveryPhone;        //配送人电话
        public String gsbFreeProAmt;        //已配赠数量
        public String gsbAmt;               //未配赠数量
        public String gsbRemark;            //配赠备注
        public String proNum;
        /**
         * "0" deposit received, "1" picked up, "2" delivered, "3" paid, "4" done.
         */
        public String identifyingCode;      //身份标识(收到定金:0  已提货:1   已送货:2  已收款:3  已完成:4)
    }
}
