package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 申请提现
 *

 */
public class TongLianWalletCashoutUrlRespEntity extends BaseEntity {

	/**
	 * data : "h5url"
	 * hashNext : false
	 * hashPrevious : false
	 * message : 申请提现
	 * nextPage : 1
	 * previousPage : 1
	 * status : 00
	 * total : 0
	 * totalPage : 0
	 */

	public String data;
}
