/*
 * Response carrying what the client needs to start paying an order. OrderPayInfoBean pairs a
 * payment type and order type with several alternative payment payloads. These are an InfoBean
 * under chinaUnionPayInfo, a raw yunstPayInfo string beside a YunstPayInfoBean, and a PingPayInfo
 * charge object with nested credential, refunds, metadata and extra beans. It also holds online
 * and offline price strings and product lists. No payload field is required by the types, so any
 * of them may be null.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 支付信息响应
 */

public class DtcOrderPayInfoEntity extends BaseEntity {

    public OrderPayInfoBean data;

    public static class OrderPayInfoBean {
        public String payType;
        public String orderType;    //1、分销；2、捷畅购；3、集约快送
        public String orderId;
        /**
         * All signing fields (nonce, prepay id, timestamp, signature) and jump targets are plain
         * strings, passed on as received.
         */
        public InfoBean chinaUnionPayInfo;

        public static class InfoBean implements Serializable{

            public String noncestr;     //随机字符串
            public String prepayid;     //预支付交易会话id
            public String timestamp;    //时间戳
            public String sign;         //签名
            public String appScheme;    //app支付跳转里的一部分
            public String minipath;     //小程序支付跳转路径（完整的路径）
            public String miniuser;     //小程序支付跳转路径（完整的路径）
            public String msgType;
            @SerializedName("package") public String packageX;      // 统一下单接口返回的 prepay_id
        }

        /**
         * yunstPayInfo and yunstPayInfoBean are separate fields. The bean is filled only from its
         * own key in the response, never by parsing this string.
         */
        public String yunstPayInfo;
        public YunstPayInfoBean yunstPayInfoBean;

        /**
         * Every field is a String, so parsing does no numeric or format check on any of them.
         */
        public static class YunstPayInfoBean implements Serializable{
            public String version;
            public String randomstr;
            public String signtype;
            public String body;
            public String limit_pay;
            public String notify_url;
            public String cusid;
            public String reqsn;
            public String asinfo;
            public String sign;
            public String trxamt;
            public String orgid;
            public String bizOrderNo;
            public String paytype;
            public String validtime;
            public String appid;
            public String remark;
            public String memberPhone;
            public String bizUserId;
            public String qrLink;
            public String qrLinkId;
            public String innerappid;
        }

        public PingPayInfo pingPayInfo;

        /**
         * Declared as an inner class rather than static, unlike InfoBean and YunstPayInfoBean, so
         * creating one in code needs an enclosing OrderPayInfoBean instance.
         */
        public class PingPayInfo {

            public String status;

            public String id;
            public String object;
            public String created;
            public String livemode;
            public String paid;
            public String refunded;
            public String reversed;
            public String app;
            public String receipt_app;
            public String service_app;
            public String uid;
            public String channel;
            public String orderNo;
            public String merchant_order_no;
            public String clientIp;
            public String client_ip;
            public String amount;
            public String actual_amount;
            public String amount_paid;
            public String amountSettle;
            public String coupon;
            public String coupon_amount;
            public String available_balance;
            public String available_methods;
            public String charge_essentials;
            public String currency;
            public String subject;
            public String body;
            public String timePaid;
            public String time_paid;
            public String timeExpire;
            public String time_expire;
            public String timeSettle;
            public String transactionNo;
            public Refunds refunds;
            public String amountRefunded;
            public String amount_refunded;
            public String failureCode;
            public String failureMsg;
            public Metadata metadata;
            public Credential credential;
            public Extra extra;
            public String description;


            /**
             * Holds channel-specific payloads: two QR strings plus the WeiXin and AllPay beans,
             * each of which may be null.
             */
            public class Credential {
                /**
                 * object : credential
                 * alipay_qr : Your Alipay QR
                 */

                public String object;
                public String wx_pub_qr;
                public String alipay_qr;
                public WeiXin wx;
                public AllPay alipay;

                /**
                 * Fields for an app payment call, all strings, including timeStamp.
                 */
                public class WeiXin {
                    public String appId;
                    public String partnerId;
                    public String prepayId;
                    public String nonceStr;
                    public String timeStamp;
                    public String packageValue;
                    public String sign;
                }

                public class AllPay {
                    /**
                     * orderInfo : sign data
                     */

                    public String orderInfo;
                }
            }

            /**
             * Declares no fields, so any metadata keys in the response are not kept on this
             * object.
             */
            public class Metadata {
            }

            public class Refunds {
                public String object;
                public String url;
                public String hasMore;
                public String lastResponse;
                /**
                 * Typed with RefData, which declares no fields, so each element keeps no data;
                 * only the list's size carries information.
                 */
                public List<RefData> data;

                public class RefData {
                }
            }

            public class Extra {
                public String disable_pay_channels;


            }

        }

        /**
         * Online and offline totals as strings, paired with onlineList and offlineList of
         * ProductListEntity.ProductList.
         */
        public String onLinePrice;
        public String offPrice;

        public List<ProductListEntity.ProductList> onlineList;
        public List<ProductListEntity.ProductList> offlineList;
        public String cardPayUrl;   //刷卡付接口url

    }

}
