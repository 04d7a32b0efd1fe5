package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 用户钱包余额
 *
 */
public class TongLianWalletAmountRespEntity extends BaseEntity {

	/**
	 * data : {"allAmount":"0","withdrawAmount":"0","transitAmount":"0","freezenAmount":"0","receiverName":"111","bizUserId":"271287708023545856","memberType":"2","ocrStatus":"1","name":"111","phone":"","isBindPhone":"1"}
	 * hashNext : false
	 * hashPrevious : false
	 * message : 依据用户标识查询可用账户余额
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */

	public DataBean data;

	/**
	 * All amounts arrive as strings, so callers must parse them and cope with an empty or
	 * non-numeric value before any arithmetic.
	 */
	public static class DataBean implements Serializable{
		/**
		 * allAmount : 0
		 * withdrawAmount : 0.01
		 * transitAmount : 0.01
		 * freezenAmount : 5
		 * receiverName : 111
		 * bizUserId : 271287708023545856
		 * memberType : 2
		 * ocrStatus : 1
		 * name : 111
		 * phone :
		 * isBindPhone : 1
		 */

		public String allAmount;
		/**
		 * Kept as text so a sample such as "0.01" keeps its exact decimal form; parse with
		 * BigDecimal rather than float to avoid rounding.
		 */
		public String withdrawAmount;
		public String transitAmount;
		public String freezenAmount;
		public String receiverName;
		public String bizUserId;
		public String memberType;
		public String ocrStatus;
		/**
		 * The sample carries a "name" key, but only companyName and legalName exist here, so
		 * "name" is dropped when the JSON is mapped.
		 */
		public String companyName;
		public String legalName;
		public String phone;
		public String isBindPhone;//是否已通过短信验证 1：是，2：否
		/**
		 * Stays null if the server omits it, so check for "1" explicitly instead of testing for
		 * "0".
		 */
		public String openWallet;//是否已经开通钱包 0：未开通，1：已开通
		public String receiverBizUserId;//收款方用户标识
	}
}
