/*
 * Carries the result of placing a top-up order: the business order number plus the payment
 * parameters. The parameters arrive as one JSON text inside payInfo, as the escaped sample shows,
 * so reading the response yields a string rather than an object. PayInfoBean gives the shape of
 * that text if it is parsed a second time.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 充值下单返回内容
 *

 */
public class TongLianWalletRechargePayActionRespEntity extends BaseEntity {

	/**
	 * data : {"bizOrderNo":"1526977753402","payInfo":"{\"signtype\":\"RSA\",\"paytype\":\"W01\",\"cusid\":\"\",\"version\":\"11\",\"appid\":\"\",\"trxamt\":\"50\",\"notify_url\":\"\",\"limit_pay\":\"no_credit\",\"remark\":\"备注说明\",\"randomstr\":\"1526977743161\",\"bizOrderNo\":\"1526977753402\",\"innerappid\":\"\",\"asinfo\":\"\",\"reqsn\":\"20180522163553744241748147746091\",\"orgid\":\"\",\"body\":\"\",\"validateType\":\"\",\"memberPhone\":\"\",\"paydata\":\"\",\"validtime\":\"30\",\"sign\":\"\"}"}
	 * hashNext : false
	 * hashPrevious : false
	 * message : 表示两周的周期
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */

	public DataBean data;

	public static class DataBean implements Serializable {
		/**
		 * bizOrderNo : 1526977753402
		 * payInfo : {"signtype":"RSA","paytype":"W01","cusid":"","version":"11","appid":"","trxamt":"50","notify_url":"","limit_pay":"no_credit","remark":"备注说明","randomstr":"1526977743161","bizOrderNo":"1526977753402","innerappid":"","asinfo":"","reqsn":"20180522163553744241748147746091","orgid":"","body":"","validateType":"","memberPhone":"","paydata":"","validtime":"30","sign":""}
		 */

		public String bizOrderNo;
		/**
		 * A JSON string, not an object, so a change to the keys inside it needs no change to this
		 * field but does need one in PayInfoBean.
		 */
		public String payInfo;

		/**
		 * Every key here is a String, numeric ones included, such as trxamt "50" and validtime
		 * "30" in the sample. Amounts must therefore be parsed before any arithmetic.
		 */
		public static class PayInfoBean implements Serializable{
			/**
			 * signtype : RSA
			 * paytype : W01
			 * cusid :
			 * version : 11
			 * appid :
			 * trxamt : 50
			 * notify_url :
			 * limit_pay : no_credit
			 * remark : 备注说明
			 * randomstr : 1526977743161
			 * bizOrderNo : 1526977753402
			 * innerappid :
			 * asinfo :
			 * reqsn : 20180522163553744241748147746091
			 * orgid :
			 * body :
			 * validateType :
			 * memberPhone :
			 * paydata :
			 * validtime : 30
			 * sign :
			 */

			public String signtype;
			public String paytype;
			public String cusid;
			public String version;
			public String appid;
			public String trxamt;
			public String notify_url;
			public String limit_pay;
			public String remark;
			public String randomstr;
			/**
			 * In the sample this holds the same value as the outer bizOrderNo, 1526977753402, once
			 * inside the payment text and once beside it.
			 */
			public String bizOrderNo;
			public String bizUserId;
			public String innerappid;
			public String asinfo;
			public String reqsn;
			public String orgid;
			public String body;
			public String validateType;
			public String memberPhone;
			public String validtime;
			public String sign;
		}
	}
}
