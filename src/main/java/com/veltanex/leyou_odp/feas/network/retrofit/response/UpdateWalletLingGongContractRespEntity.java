package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 轮询签约结果
 *

 */
public class UpdateWalletLingGongContractRespEntity extends BaseEntity {

	/**
	 * data : {"status":"PROCESSING"}
	 * hashNext : false
	 * hashPrevious : false
	 * message : 尝试新建合同
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */

	public DataBean data;

	/**
	 * Poll result; loop while status is PROCESSING and stop on any other value.
	 */
	public static class DataBean {
		/**
		 * status : PROCESSING
		 */

		public String status;
	}
}
