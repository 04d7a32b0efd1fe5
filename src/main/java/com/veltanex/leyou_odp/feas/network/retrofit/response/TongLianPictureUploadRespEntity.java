package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * Response body of the picture upload call; the payload is read from data, which stays null when
 * the body carries no data object.
 */
public class TongLianPictureUploadRespEntity extends BaseEntity {

	/**
	 * data : {"bizUserId":"271232128247691264","result":"upload success"}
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
	 * Serializable, so it can be passed whole inside an Intent or Bundle; any type added here must
	 * be Serializable too.
	 */
	public static class DataBean implements Serializable{
		/**
		 * bizUserId : 271232128247691264
		 * result : upload success
		 */

		public String bizUserId;
		/**
		 * Free text from the server; compare it as a string, since no code constant for it exists
		 * here.
		 */
		public String result;
	}
}
