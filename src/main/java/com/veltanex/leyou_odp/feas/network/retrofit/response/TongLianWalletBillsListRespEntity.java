package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Bill list response; data is a plain list with no paging fields of its own.
 */
public class TongLianWalletBillsListRespEntity extends BaseEntity {


	/**
	 * May be null or empty when there are no records; guard before reading an item.
	 */
	public List<DataBean> data;

	public static class DataBean implements Serializable{
		/**
		 * amount : 交易金额
		 * name : 交易类型名称
		 * createTimeStr : 交易时间
		 * statusName : 状态名称（交易中、失败）
		 * id : 记录id
		 * tranType : 余额变动标志 0：加 1:减
		 */

		public String id;
		public String createTimeStr;
		public String statusName;
		public String amount;
		public String name;
		/**
		 * A string flag, so compare with "0" or "1" as text, not as an int.
		 */
		public String tranType;
	}
}
