package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Same bill shape as the older list plus the fields needed to open order or after-sale details.
 */
public class TongLianWalletBillsNewListRespEntity extends BaseEntity {


	public List<DataBean> data;

	public static class DataBean implements Serializable{
		/**
		 * amount : 交易金额
		 * name : 交易类型名称
		 * createTimeStr : 交易时间
		 * statusName : 状态名称（交易中、失败）
		 * id : 记录id
		 * tranType : 余额变动标志 0：加 1:减
		 *
		 * description : 交易说明
		 * orderId : 订单id(没有订单id的不能点击进入详情)
		 * orderType : 订单类型(2:订单详情，3:售后详情)
		 */

		public String id;
		public String createTimeStr;
		public String statusName;
		public String amount;
		public String name;
		public String tranType;
		public String description;
		/**
		 * An empty or null orderId means the row must not open a detail page.
		 */
		public String orderId;
		/**
		 * "2" opens order details and "3" opens after-sale details; other values have no target.
		 */
		public String orderType;
		public String hasCashOut;//是否可以提现
	}
}
