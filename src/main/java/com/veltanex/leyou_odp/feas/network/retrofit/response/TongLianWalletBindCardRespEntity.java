package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 绑定的银行卡列表
 *
 */
public class TongLianWalletBindCardRespEntity extends BaseEntity {

	/**
	 * data : {"cardNo":"","cardType":"1","name":"111","bankName":"环迅非对公扩展","bankCode":"HX","bizUserId":"271287708023545856","identityNo":"","identityType":"1"}
	 * hashNext : false
	 * hashPrevious : false
	 * message : 找回交易密码
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */

	public DataBean data;

	/**
	 * Serializable so the bound card can be handed to another screen whole.
	 */
	public static class DataBean implements Serializable{
		/**
		 * cardNo :
		 * cardType : 1
		 * name : 111
		 * bankName : 环迅非对公扩展
		 * bankCode : HX
		 * bizUserId : 271287708023545856
		 * identityNo :
		 * identityType : 1
		 */

		public String cardNo;
		public String cardType;
		public String name;
		public String bankName;
		public String bankCode;
		public String bizUserId;
		/**
		 * Empty in the sample too; do not assume it is present.
		 */
		public String identityNo;
		public String identityType;
	}
}
