/*
 * Holds the payment launch data for an order: prices and order type, offline and online product
 * lists, and one block per payment route, namely chinaUnionPayInfo, yunstPayInfo and pingPayInfo.
 * Callers read whichever block the chosen route fills; a block the payload omits stays null. Most
 * values, amounts included, are strings. InfoBean and YunstPayInfoBean are static and
 * Serializable, while PingPayInfo and all its children are non-static inner classes, so creating
 * those in code needs an enclosing instance.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;

import java.io.Serializable;
import java.util.List;

public class OrderPayInfoEntity extends BaseEntity {

    public OrderPayInfoBean data;

    public static class OrderPayInfoBean {
        /**
         * orderType
         * 0(默认值/线下-交易订单)
         * 线上-红包(封面)
         * 2(线上-礼包)
         * 线上-交易订单
         * 4(线下-礼包)
         */


        public String cardPayUrl;
        public InfoBean chinaUnionPayInfo;
        public String offPrice;
        public String orderId;
        public String onLinePrice;
        /**
         * A string, so the codes in the note above are compared as text, not as numbers.
         */
        public String orderType;
        public String payType;
        public List<ProductListEntity.ProductList> offlineList;
        public List<ProductListEntity.ProductList> onlineList;
        public YunstPayInfoBean yunstPayInfo;


        public PingPayInfo pingPayInfo;

        /**
         * Declares both snake_case and camelCase spellings of several values, such as
         * amount_refunded and amountRefunded, time_paid and timePaid, or client_ip and clientIp.
         * With name-based mapping each field takes only the key that matches it exactly, so
         * readers must check whichever spelling the payload actually uses.
         */
        public class PingPayInfo{

            public String object;
            public String body;
            public String livemode;
            public String transactionNo;
            public String app;
            public String coupon_amount;
            public String amount_paid;
            public String actual_amount;
            public Credential credential;
            public String channel;
            public String description;
            public String orderNo;
            public String amount_refunded;
            public String client_ip;
            public Extra extra;
            public String time_paid;
            public String subject;
            public String paid;
            public String available_balance;
            public String refunded;
            public String time_expire;
            public String id;
            public String merchant_order_no;

            public String amountRefunded;
            public String available_methods;
            public String charge_essentials;
            public String created;
            public String currency;
            public String amountSettle;
            public Metadata metadata;
            public String receipt_app;
            public String service_app;
            public Refunds refunds;
            public String reversed;
            public String timePaid;
            public String timeExpire;
            public String timeSettle;
            public String failureCode;
            public String failureMsg;
            public String amount;
            public String clientIp;
            public String coupon;
            public String status;
            public String uid;


            public class Refunds{

                public String object;
                public String hasMore;
                public String url;
                public String lastResponse;
                public List<RefData> data;

                public class RefData{
                }

            }

            public class Extra{

                // 需要屏蔽的支付渠道
                // 支付宝 alipay
                // 微信扫码 wx
                // 微信公众号 wx_pub
                // 微信app wx_app
                public String disable_pay_channels;
            }

            public class Credential{

                public String object;
                public AllPay alipay;
                public WeiXin wx;

                public class AllPay{
                    public String orderInfo;
                }

                public class WeiXin{

                    public String appId;
                    public String sign;
                    public String nonceStr;
                    /**
                     * Unlike InfoBean.packageX, this field has no SerializedName, so it is matched
                     * by its own name packageValue and not by a package key.
                     */
                    public String packageValue;
                    public String partnerId;
                    public String prepayId;
                    public String timeStamp;

                }
            }

            public class Metadata{
            }
        }



        public static class InfoBean implements Serializable{

            public String minipath;
            /**
             * package is a Java keyword and cannot name a field, so the annotation maps that JSON
             * key onto packageX.
             */
            @SerializedName("package")
            public String packageX;
            public String miniuser;
            public String msgType;
            public String appScheme;
            public String noncestr;
            public String prepayid;
            public String sign;
            public String timestamp;


        }

        /**
         * Field names keep the payload's own lower-case and snake_case forms, such as notify_url
         * and limit_pay, because with no annotations each field name is its key.
         */
        public static class YunstPayInfoBean implements Serializable{
            public String version;
            public String appid;
            public String bizOrderNo;
            public String notify_url;
            public String randomstr;
            public String reqsn;
            public String trxamt;
            public String validtime;
            public String sign;
            public String signtype;
            public String paytype;
            public String body;
            public String remark;
            public String cusid;
            public String innerappid;
            public String orgid;
            public String memberPhone;

            public String asinfo;
            public String limit_pay;
            public String bizUserId;
        }



    }
}
