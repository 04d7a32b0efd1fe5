/*
 * Models a bill-detail reply: data holds ids, customer names, order numbers, status and type
 * codes, amount, payment method, remarks and times. It also holds a list of system orders and a
 * list of order-number strings. Every scalar is a String, including values the sample sends as
 * null, booleans or timestamps.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TongLianBillDetailRespEntity extends BaseEntity {


    /**
     * data : {"id":"1065873410814619648","payCustomerName":null,"recieverCustomerName":null,"bizOrderNo":"5761120190529000259","channelOrderNo":null,"isChildBill":false,"isDel":"0","orderStatus":"WAIT_TO_EXECUTE","status":null,"type":"RECHARGE","amount":"0.01","drawingType":null,"description":"给测试账号付款，金额0.01元","payMethod":"eAccount","reminderInfo":"正在审核","remark":"给测试账号付款，金额0.01元","payNo":null,"createTime":"20190529114033","completeTime":null,"businessType":null,"sysOrderList":[],"bizOrderNoList":[]}
     * state : true
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * id : 1065873410814619648
         * payCustomerName : null
         * recieverCustomerName : null
         * bizOrderNo : 5761120190529000259
         * channelOrderNo : null
         * isChildBill : false
         * orderStatus : WAIT_TO_EXECUTE
         * type : RECHARGE
         * amount : 0.01
         * description : 给测试账号付款，金额0.01元
         * payMethod : eAccount
         * reminderInfo : 正在审核
         * remark : 给测试账号付款，金额0.01元
         * createTime : 20190529114033
         * completeTime : null
         * businessType : null
         * sysOrderList : []
         * bizOrderNoList : []
         */

        public String id;
        public String payCustomerName;
        public String recieverCustomerName;
        public String bizOrderNo;
        public String channelOrderNo;
        /**
         * The sample sends a JSON boolean here; as a String it arrives as the text "false", so
         * compare text rather than test a flag.
         */
        public String isChildBill;
        public String orderStatus;

        public String type;
        public String amount;

        public String description;
        public String payMethod;
        public String reminderInfo;
        public String remark;
        /**
         * Timestamp text in a fourteen-digit year-to-second form; completeTime is null in the
         * sample.
         */
        public String createTime;
        public String completeTime;
        public String businessType;
        /**
         * Both lists are empty arrays in the sample and deserialize to empty lists; a missing key
         * leaves them null.
         */
        public List<SysOrderListBean> sysOrderList;
        public List<String> bizOrderNoList;


        public static class SysOrderListBean implements Serializable{
                public String type;
                public String orderId;
                public String sysOrderNo;
        }
    }
}
