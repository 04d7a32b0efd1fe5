/*
 * Shows one row per order in an order list whose action buttons depend on the order's state.
 * bindView keeps only the order items of type "Z" and shows at most three of them in a nested
 * list. It fills amount, time, address, receiver, phone, payment type and payment status from the
 * entry's string fields. orderStatus picks which of four action layouts is visible: one each for
 * 12, 13 and 14, and one for any other value. Taps on the row, the view-all link and each action
 * go to the ItemClickListener, which the handlers call directly, so it must be set before the user
 * can tap.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DtcWaitingListAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private DisplayImageOptions imageOptions;//图片加载器
    private Context mContext;
    private ItemClickListener itemClickListener;
    //展示图片数量限制
    private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
    private PtddWaitingListEntity.OrderProPic orderProPic;
    private final int status;

    public DtcWaitingListAdapter(Context context, List<T> result, int status) {
        super(context, R.layout.dtc_waiting_list_items, result);
        this.result = result;
        this.status = status;
        mContext = context;

    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        // Every view the row uses is looked up once here; bindView receives the returned holder as
        // convertView.
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.lvGoods = (ListView) view.findViewById(R.id.lv_item_goods);
        viewHolder.tvCheckAll = (TextView) view.findViewById(R.id.tv_check_this_shxt_all);
        viewHolder.tvOrderMoney = (TextView) view.findViewById(R.id.tv_order_money);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_order_create_time);
        viewHolder.tvOrderAddr = (TextView) view.findViewById(R.id.tv_order_address_content);
        viewHolder.tvOrderRececeiver = (TextView) view.findViewById(R.id.tv_order_receiver);
        viewHolder.tvOrderContact = (TextView) view.findViewById(R.id.tv_order_contact);
        viewHolder.tvPhoneCall = (TextView) view.findViewById(R.id.tv_phone_call);
        viewHolder.tvOrderPayType = (TextView) view.findViewById(R.id.tv_order_pay_type);
        viewHolder.llContainer = (LinearLayout) view.findViewById(R.id.layout_order);
        viewHolder.rlAction1 = (RelativeLayout) view.findViewById(R.id.rl_action_1);
        viewHolder.tvOrderCancel = (TextView) view.findViewById(R.id.tv_order_cancel);
        viewHolder.tvOrderConfirm = (TextView) view.findViewById(R.id.tv_order_confirm);
        viewHolder.rlAction2 = (RelativeLayout) view.findViewById(R.id.rl_action_2);
        viewHolder.tvStartDeliver = (TextView) view.findViewById(R.id.tv_order_start_deliver);
        viewHolder.rlAction3 = (RelativeLayout) view.findViewById(R.id.rl_action_3);
        viewHolder.tvPayStatus = (TextView) view.findViewById(R.id.tv_pay_status);
        viewHolder.tvStockBack = (TextView) view.findViewById(R.id.tv_order_stock_back);
        viewHolder.tvOrderDeliverOk = (TextView) view.findViewById(R.id.tv_order_deliver_ok);
        viewHolder.rlAction4= (RelativeLayout) view.findViewById(R.id.rl_action_4);
        viewHolder.tvOrderStockBackBills = (TextView) view.findViewById(R.id.tv_order_stock_back_bills);
        return viewHolder;
    }

    @Override
    protected void bindView(Object convertView, int position, View view) {
        final ViewHolder holder = (ViewHolder) convertView;
        // Each element must be a DtcOrderListRespEntity.DataBean whatever T is, or the cast
        // throws.
        final DtcOrderListRespEntity.DataBean entity = (DtcOrderListRespEntity.DataBean) result.get(position);
        // The filtered list and the display list are built anew on each bind, so no items carry
        // over between rows.
        List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderitemlist = new ArrayList<>();
        // 用这个list来顶替原始数据，进行显示
        final List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> tmpItemList = new ArrayList<>();
        // 只保留类型为Z的商品
        for (int i = 0; i < entity.orderItemList.size(); i++) {
            // TextUtils.equals accepts null, so an item whose type is null is dropped like any
            // type other than exactly "Z".
            if (TextUtils.equals(entity.orderItemList.get(i).type, "Z")) {
                orderitemlist.add(entity.orderItemList.get(i));
            }
        }

        // 最多显示三个商品，超出时显示“查看全部”
        if (orderitemlist.size() > 3) {
            // Example: 5 Z items put 3 in tmpItemList and show the view-all link, while 3 items
            // put all 3 in it and hide the link. addAll copies the elements, so the nested adapter
            // does not hold a sublist view backed by orderitemlist.
            tmpItemList.addAll(orderitemlist.subList(0, 3));
            holder.tvCheckAll.setVisibility(View.VISIBLE);
        } else {
            tmpItemList.addAll(orderitemlist);
            holder.tvCheckAll.setVisibility(View.GONE);
        }
        // The nested goods list is made non-clickable and disabled so that it does not respond to
        // presses itself.
        holder.lvGoods.setClickable(false);
        holder.lvGoods.setPressed(false);
        holder.lvGoods.setEnabled(false);
        // The nested adapter gets the list of at most three items, not entity.orderItemList.
        holder.lvGoods.setAdapter(new GoodsListTextListInItemAdapter(mContext,tmpItemList));

        // Amount and time are shown as the raw strings from the entity, with no currency sign or
        // date formatting added here.
        holder.tvOrderMoney.setText(entity.actualPrice);
        holder.tvTime.setText(entity.createTime);
        holder.tvOrderAddr.setText(entity.customerAddress);
        holder.tvOrderRececeiver.setText(entity.linkMan);
        holder.tvOrderContact.setText(entity.customerPhone);

        holder.tvPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.call(mContext,"888888888888");
            }
        });

        // payType "1" shows cash on delivery and "4" shows online payment; any other value,
        // including null, shows other.
        if (TextUtils.equals(entity.payType,"1")) {// 货到付款
            holder.tvOrderPayType.setText("货到付款");
        }else if (TextUtils.equals(entity.payType,"4")) {// 线上支付
            holder.tvOrderPayType.setText("线上支付");
        }else {// 其他
            holder.tvOrderPayType.setText("其他");
        }

        // Only payStatus "3" reads as paid; any other value, including null, reads as unpaid. The
        // delivered branch below tests a different code, "2".
        if (TextUtils.equals(entity.payStatus,"3")) {//  支付状态 3：客户已付款
            holder.tvPayStatus.setText("客户已付款");
        }else{
            holder.tvPayStatus.setText("客户未付款");
        }

        // 按订单状态显示对应的操作按钮
        // 待审核
        if (TextUtils.equals(entity.orderStatus,"12")){
            holder.rlAction1.setVisibility(View.VISIBLE);
            holder.rlAction2.setVisibility(View.GONE);
            holder.rlAction3.setVisibility(View.GONE);
            holder.rlAction4.setVisibility(View.GONE);
        }else if (TextUtils.equals(entity.orderStatus,"13")) {// 待开始发货
            holder.rlAction1.setVisibility(View.GONE);
            holder.rlAction2.setVisibility(View.VISIBLE);
            holder.rlAction3.setVisibility(View.GONE);
            holder.rlAction4.setVisibility(View.GONE);
        }
        else if (TextUtils.equals(entity.orderStatus,"14")) {// 待送货上门
            holder.rlAction1.setVisibility(View.GONE);
            holder.rlAction2.setVisibility(View.GONE);
            holder.rlAction3.setVisibility(View.VISIBLE);
            holder.rlAction4.setVisibility(View.GONE);
            // Enabled is reset first because the delivered case with a payStatus other than "2"
            // disables this button, and a view bound again would otherwise stay disabled.
            holder.tvOrderDeliverOk.setEnabled(true);
            // isDelivery "0" means not yet delivered, and the button reports arrival through
            // onOrderDeliverOk with the order code. Any other value, including null, is treated as
            // delivered.
            if (TextUtils.equals("0",entity.isDelivery)) {//  isDelivery 0:未送达
                holder.tvOrderDeliverOk.setText("送货到达");
                holder.tvOrderDeliverOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliverOk(position,entity.orderCode);
                    }
                });
            }else{// 已送达
                holder.tvOrderDeliverOk.setText("送货完成");
                // When delivered with payStatus "2", the button stays enabled but only shows a
                // notice that delivery is done and the customer must confirm. With any other
                // payStatus the button is disabled.
                if (TextUtils.equals("2",entity.payStatus)) {
                    holder.tvOrderDeliverOk.setEnabled(true);
                    holder.tvOrderDeliverOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiUtils.showCrouton(mContext,"送货完成，等待客户确认");
                        }
                    });
                }else{
                    holder.tvOrderDeliverOk.setEnabled(false);
                }
             }
        }
        else{// 其他状态
            holder.rlAction1.setVisibility(View.GONE);
            holder.rlAction2.setVisibility(View.GONE);
            holder.rlAction3.setVisibility(View.GONE);
            holder.rlAction4.setVisibility(View.VISIBLE);
            // backOrderType "1" hides the stock-back bills button; any other value, including
            // null, shows it.
            if (TextUtils.equals(entity.backOrderType,"1")) {
                holder.tvOrderStockBackBills.setVisibility(View.GONE);
            }else{
                holder.tvOrderStockBackBills.setVisibility(View.VISIBLE);
            }

        }


        // The handlers below are attached on every bind whatever the status, so the hidden buttons
        // also carry listeners for this row's position and order.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position,entity.orderCode);
            }
        });

        holder.tvCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole entity.orderItemList is passed, including items that are not type Z,
                // not just the three shown.
                itemClickListener.onItemGoodsAllPop(entity.orderItemList);
            }
        });

        holder.tvOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onOrderCancel(position,entity.orderCode);
            }
        });

        holder.tvOrderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onOrderConfirm(position,entity.orderCode);
            }
        });

        holder.tvStartDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onOrderStartDeliver(position,entity.orderCode);
            }
        });


        holder.tvStockBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock-back actions receive the whole entity, not just the order code.
                itemClickListener.onOrderStockBack(position, entity);
            }
        });

        holder.tvOrderStockBackBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onOrderStockBackBills(position, entity);
            }
        });
    }

    /**
     * Each row action has one callback. Most receive the row position and orderCode, the two
     * stock-back callbacks receive the whole entity, and onItemGoodsAllPop receives the order's
     * unfiltered item list.
     */
    public interface ItemClickListener {
        void onItemClick(int position,String orderCode);

        void onOrderStockBack(int position, DtcOrderListRespEntity.DataBean entity);

        void onOrderStockBackBills(int position, DtcOrderListRespEntity.DataBean entity);

        void onOrderCancel(int position, String orderCode);

        void onOrderConfirm(int position, String orderCode);

        void onOrderStartDeliver(int position, String orderCode);

        void onOrderDeliverOk(int position, String orderCode);

        void onItemGoodsAllPop(List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList);
    }

    private class ViewHolder {
        public ListView lvGoods;
        public TextView tvCheckAll;
        public TextView tvOrderMoney;//订单金额
        public TextView tvOrderCreateTime;// 订单创建时间
        public TextView tvTime;
        public TextView tvOrderAddr;
        public TextView tvOrderRececeiver;
        public TextView tvOrderContact;
        public TextView tvPhoneCall;
        public TextView tvOrderPayType;
        public LinearLayout llContainer;
        /**
         * rlAction1 to rlAction4 are the action bars for orderStatus 12, 13, 14 and any other
         * value, in that order.
         */
        public RelativeLayout rlAction1;
        public TextView tvOrderCancel;// 取消订单
        public TextView tvOrderConfirm;// 确认订单
        public RelativeLayout rlAction2;
        public TextView tvStartDeliver;
        public RelativeLayout rlAction3;
        public TextView tvPayStatus;

        public TextView tvStockBack;// 退货
        public TextView tvOrderDeliverOk;// 送货到达和送货完成
        public RelativeLayout rlAction4;
        public TextView tvOrderStockBackBills;// 退货单


    }
}
