package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 查询余额充值订单支付状态
 *
 */
public class TongLianWalletRechargeOrderStatusRespEntity extends BaseEntity {

	/**
	 * data : {"orderStatus":"PAID","orderNo":"2018052216353577936257","bizOrderNo":"1526977753784","amount":""}
	 * hashNext : false
	 * hashPrevious : false
	 * message : 基本户-查询支付密码和短信开通
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */
	public DataBean data;

	/**
	 * Recharge order status; poll until orderStatus reaches a final value such as PAID.
	 */
	public static class DataBean implements Serializable{
		/**
		 * orderStatus : PAID
		 * orderNo : 2018052216353577936257
		 * bizOrderNo : 1526977753784
		 * amount :
		 */

		public String orderStatus;
		public String orderNo;
		public String bizOrderNo;
		/**
		 * May come back empty, as in the sample, so do not parse it unguarded.
		 */
		public String amount;
	}
}
