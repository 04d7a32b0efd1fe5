package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 申请提现
 *

 */
public class TongLianWalletCashoutRespEntity extends BaseEntity {

	/**
	 * data : {"bizOrderNo":"1awart111324jlj11111","bizUserId":"271287708023545856"}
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
	 * Returned after a cash-out request; bizOrderNo identifies the request for later lookups.
	 */
	public static class DataBean implements Serializable{
		/**
		 * bizOrderNo : 1awart111324jlj11111
		 * bizUserId : 271287708023545856
		 */

		public String bizOrderNo;
		/**
		 * Echoes the user the order belongs to.
		 */
		public String bizUserId;
	}
}
