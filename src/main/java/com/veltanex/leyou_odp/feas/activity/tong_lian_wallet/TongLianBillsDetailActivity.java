/*
 * Loads and shows the details of one wallet bill. onCreate sets the layout, initViews binds the
 * header views and attaches an adapter to the shared listData, and requestDetail sends the id from
 * the launching Intent to the bill-detail API. On success the callback fills the header texts. It
 * then appends key/value rows to listData according to the bill's type, business type and order
 * status, and notifies the adapter. Each row is drawn either as single text or as a nested
 * ListView backed by TradeNoListAdapter or KlgOrderNoListAdapter, and the latter can open an order
 * detail screen chosen by each order's type.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.order.consumer_order.ConsumerOrderDetailActivity;
import com.veltanex.leyou_odp.feas.live.activity.LiveDsdOrderDetailActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TongLianBillsDetailBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianBillDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 钱包-通联账单-账单详情
 */
public class TongLianBillsDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key under which the caller passes the bill id; requestDetail reads it and sends
     * it as the "id" request parameter.
     */
    public static final String ID = "TongLianBillsDetailActivity_ID";

    /**
     * Header views filled once from the response; tvTipsIfHave and tvTradeStatus may be hidden by
     * it instead of being given text.
     */
    private TextView tvStoreName, tvMoney, tvTipsIfHave, tvTradeStatus, tvMark;
    private ListView lvData;
    /**
     * Rows shown in lvData. The adapter holds this same list instance, so the callback only
     * appends to it and then calls notifyDataSetChanged; assigning a new list here would leave the
     * adapter drawing the old one.
     */
    private List<TongLianBillsDetailBean> listData = new ArrayList<>();
    private TongLianBillsDetailItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_tong_lian_bills_detail);

        // Default title; the response replaces it with 充值, 提现 or 退款 when the bill type is "3", "4"
        // or "6".
        setActionBarTitle("支付");

        // initViews must run before requestDetail, since the response callback writes into the
        // views and the adapter that initViews assigns.
        initViews();
        requestDetail();
    }

    private void initViews() {
        tvStoreName = findViewById(R.id.tv_store_name);
        tvMoney = findViewById(R.id.tv_money);
        tvTipsIfHave = findViewById(R.id.tv_tips_if_have);
        tvTradeStatus = findViewById(R.id.tv_trade_status);
        lvData = findViewById(R.id.lv_data);

        // The adapter is built over the still-empty listData, so the list stays blank until the
        // request succeeds and rows are appended.
        adapter = new TongLianBillsDetailItemListAdapter(TongLianBillsDetailActivity.this, listData);
        lvData.setAdapter(adapter);

        tvMark = findViewById(R.id.tv_mark);
    }

    private void requestDetail() {
        // The progress indicator is turned off again in both the success and the failure callback.
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // When the Intent carries no ID extra, getStringExtra returns null and that null is what
        // goes into the request map.
        params.put("id", getIntent().getStringExtra(ID));

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiTongLianBillDetail service = retrofit.create(API.ApiTongLianBillDetail.class);
        Call<TongLianBillDetailRespEntity> call = service.getCall(params);
        // The call runs asynchronously; its outcome arrives in exactly one of the two overridden
        // methods below.
        call.enqueue(new MyRetrfitCallback<TongLianBillDetailRespEntity>(TongLianBillsDetailActivity.this.getActivity()) {

            @Override
            public void onApiSuccess(TongLianBillDetailRespEntity response) {
                setProgressShown(false);

                // A response without data shows an error crouton and stops here, leaving the
                // header views with their layout defaults and the list empty.
                if (response.data == null) {
                    UiUtils.showCrouton(TongLianBillsDetailActivity.this.getActivity(), "数据错误");
                    return;
                }

                tvStoreName.setText(response.data.recieverCustomerName);
                // The amount is shown as its text form followed by the yuan unit, so an amount of
                // 12.5 is displayed as 12.5元.
                tvMoney.setText(response.data.amount + "元");
                // The reminder line is hidden rather than left blank when the server sends no
                // text, so it takes no space in the layout.
                if (!TextUtils.isEmpty(response.data.reminderInfo)) {
                    tvTipsIfHave.setText(response.data.reminderInfo);
                } else {
                    tvTipsIfHave.setVisibility(View.GONE);
                }
                // Status codes 1, 3, 4, 5, 6, 8 and 99 each get a fixed label; any other value,
                // including null, hides the status view.
                if (TextUtils.equals("1", response.data.orderStatus)) {
                    tvTradeStatus.setText("未支付");
                } else if (TextUtils.equals("3", response.data.orderStatus)) {
                    tvTradeStatus.setText("交易失败");
                } else if (TextUtils.equals("4", response.data.orderStatus)) {
                    tvTradeStatus.setText("交易成功");
                } else if (TextUtils.equals("5", response.data.orderStatus)) {
                    tvTradeStatus.setText("交易成功，但是发生了退款");
                } else if (TextUtils.equals("6", response.data.orderStatus)) {
                    tvTradeStatus.setText("关闭");
                } else if (TextUtils.equals("8", response.data.orderStatus)) {
                    tvTradeStatus.setText("提现交易成功，但发生了退票");
                } else if (TextUtils.equals("99", response.data.orderStatus)) {
                    tvTradeStatus.setText("进行中");
                } else {
                    tvTradeStatus.setVisibility(View.GONE);
                }
                // These five rows are added for every bill, in this order, before any
                // type-specific rows; each puts its field in the first ValueBean slot, the one
                // used below for single text such as channelOrderNo.
                listData.add(new TongLianBillsDetailBean("创建时间", new TongLianBillsDetailBean.ValueBean(response.data.createTime, null, null)));
                listData.add(new TongLianBillsDetailBean("完成时间", new TongLianBillsDetailBean.ValueBean(response.data.completeTime, null, null)));
                listData.add(new TongLianBillsDetailBean("商品说明", new TongLianBillsDetailBean.ValueBean(response.data.description, null, null)));
                listData.add(new TongLianBillsDetailBean("对方账户", new TongLianBillsDetailBean.ValueBean(response.data.payCustomerName, null, null)));
                listData.add(new TongLianBillsDetailBean("支付方式", new TongLianBillsDetailBean.ValueBean(response.data.payMethod, null, null)));

                //3:充值  4:提现  6:退款
                final int type;
                // The server's type string is first mapped to a local case number that the second
                // switch uses to pick rows; for example "4" becomes 3, which retitles the screen
                // 提现 and adds two order-number rows.
                switch (response.data.type) {
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "4":
                        type = 3;
                        break;
                    case "6":
                        type = 4;
                        break;
                    default:
                        type = -1;
                        break;
                }
                // Case -1, reached for any unlisted server type such as "5", adds nothing, so only
                // the five common rows are shown.
                switch (type) {
                    case 0:
                        // sysOrderList, bizOrderNoList and channelOrderNo each go in a different
                        // ValueBean slot; getView picks single text, the nested order list or the
                        // nested trade-number list depending on which of singleValue and
                        // klgOrderNoList is set.
                        listData.add(new TongLianBillsDetailBean("可乐Go订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                        listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        break;
                    case 1:
                        // 按业务类型区分订单号标题
                        if (TextUtils.equals(response.data.businessType, "1")) {
                            // For business type 1 the order row is titled 乐送到家订单号 in each status
                            // branch, so the status does not change the rows added here.
                            if (TextUtils.equals("4", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else if (TextUtils.equals("99", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else {
                                listData.add(new TongLianBillsDetailBean("乐送到家订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            }
                        } else if (TextUtils.equals(response.data.businessType, "6")) {
                            if (TextUtils.equals("4", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("可乐GO订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else if (TextUtils.equals("99", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("可乐GO订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else {
                                listData.add(new TongLianBillsDetailBean("可乐GO订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            }
                        } else if (TextUtils.equals(response.data.businessType, "2") || TextUtils.equals(response.data.businessType, "3")) {
                            // For business types 2 and 3 the status changes the title of the first
                            // row: status "4" labels the sysOrderList 订单号, while any other status
                            // labels the same list 优惠券编号.
                            if (TextUtils.equals("4", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else if (TextUtils.equals("99", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("优惠券编号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else {
                                listData.add(new TongLianBillsDetailBean("优惠券编号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            }
                        } else if (TextUtils.equals(response.data.businessType, "0")) {
                            if (TextUtils.equals("4", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else if (TextUtils.equals("99", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else {
                                listData.add(new TongLianBillsDetailBean("可乐Go订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            }
                        } else if (TextUtils.equals(response.data.businessType, "99")) {
                            // Business type 99 uses the plain 订单号 title for the order row in each
                            // status branch.
                            if (TextUtils.equals("4", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else if (TextUtils.equals("99", response.data.orderStatus)) {
                                listData.add(new TongLianBillsDetailBean("订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            } else {
                                listData.add(new TongLianBillsDetailBean("订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                                listData.add(new TongLianBillsDetailBean("交易订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                                listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                            }
                        }
                        // A business type outside 0, 1, 2, 3, 6 and 99 matches none of the
                        // branches above, so this bill type then adds no order rows.
                        break;
                    case 2://充值
                        setActionBarTitle("充值");
                        // Only the trade numbers and the channel number are added here; no order
                        // list is shown for this case.
                        listData.add(new TongLianBillsDetailBean("充值订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        break;
                    case 3://提现
                        setActionBarTitle("提现");
                        if (TextUtils.equals("4", response.data.orderStatus)) {
                            listData.add(new TongLianBillsDetailBean("提现订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                            listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        } else if (TextUtils.equals("8", response.data.orderStatus)) {
                            listData.add(new TongLianBillsDetailBean("提现订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                            listData.add(new TongLianBillsDetailBean("退票订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        } else {
                            listData.add(new TongLianBillsDetailBean("提现订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                            listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        }
                        break;
                    case 4://退款
                        // Refund rows list the source orders first, then the refund trade numbers
                        // and the channel number.
                        setActionBarTitle("退款");
                        listData.add(new TongLianBillsDetailBean("源可乐Go订单号", new TongLianBillsDetailBean.ValueBean(null, null, response.data.sysOrderList)));
                        listData.add(new TongLianBillsDetailBean("退款订单号", new TongLianBillsDetailBean.ValueBean(null, response.data.bizOrderNoList, null)));
                        listData.add(new TongLianBillsDetailBean("渠道订单号", new TongLianBillsDetailBean.ValueBean(response.data.channelOrderNo, null, null)));
                        break;
                }
                // Called once after all rows have been appended, so the ListView re-reads the
                // shared list a single time.
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(response.data.businessType, "0") || TextUtils.equals(response.data.businessType, "1") || TextUtils.equals(response.data.businessType, "2") || TextUtils.equals(response.data.businessType, "3")) {
                    //具体业务
                }
                // The remark falls back to 无 when the field is empty or null, so the line is never
                // blank.
                tvMark.setText(TextUtils.isEmpty(response.data.remark) ? "无" : response.data.remark);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure only the error message is shown; the list stays empty and the header
                // keeps its layout defaults.
                setProgressShown(false);
                UiUtils.showCrouton(TongLianBillsDetailActivity.this.getActivity(), errorMsg);
            }
        });
    }

    /**
     * 列表适配器
     */
    private class TongLianBillsDetailItemListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        /**
         * The same list instance as the activity's listData, so rows appended there appear here
         * after notifyDataSetChanged.
         */
        private final List<TongLianBillsDetailBean> listData;

        public TongLianBillsDetailItemListAdapter(Activity activity, List<TongLianBillsDetailBean> listData) {
            mInflater = LayoutInflater.from(activity);
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the shared list, which the activity creates
            // non-null.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row inflates the layout and stores its views in a ViewHolder tag; a recycled
            // row reads that tag back instead of repeating the findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tl_bills_detail_items_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.keyName = (TextView) convertView.findViewById(R.id.tv_key_name);
                viewHolder.valueNameSingle = (TextView) convertView.findViewById(R.id.tv_value_name);
                viewHolder.lvValueNames = convertView.findViewById(R.id.lv_value_list);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 绑定数据
            viewHolder.keyName.setText(listData.get(position).keyName);
            // A non-empty singleValue wins: the text is shown and the nested list hidden.
            // Otherwise the text is hidden and the nested list shows order entries when
            // klgOrderNoList is set, or else trade numbers.
            if (!TextUtils.isEmpty(listData.get(position).value.singleValue)) {
                //有单项
                viewHolder.valueNameSingle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(listData.get(position).value.singleValue)) {
                    viewHolder.valueNameSingle.setText("");
                } else {
                    viewHolder.valueNameSingle.setText(listData.get(position).value.singleValue);
                }
                // Visibility is set in both branches because a recycled row may come from the
                // other kind of entry.
                viewHolder.lvValueNames.setVisibility(View.GONE);
            } else {
                viewHolder.valueNameSingle.setVisibility(View.GONE);
                viewHolder.lvValueNames.setVisibility(View.VISIBLE);
                // A new nested adapter is created on every bind, so a recycled row never keeps the
                // list of the row it showed before.
                if (listData.get(position).value.klgOrderNoList != null) {
                    //订单
                    KlgOrderNoListAdapter klgOrderNoListAdapter = new KlgOrderNoListAdapter(TongLianBillsDetailActivity.this.getActivity(),
                            listData.get(position).value.klgOrderNoList);
                    viewHolder.lvValueNames.setAdapter(klgOrderNoListAdapter);
                } else {
                    //订单编号
                    TradeNoListAdapter tradeNoListAdapter = new TradeNoListAdapter(TongLianBillsDetailActivity.this.getActivity(),
                            listData.get(position).value.tradeNoList);
                    // When tradeNoList is null as well, TradeNoListAdapter reports zero items, so
                    // such a row shows only its key.
                    viewHolder.lvValueNames.setAdapter(tradeNoListAdapter);
                }
            }

            return convertView;
        }

        /**
         * 复用的ViewHolder内部类
         */
        public class ViewHolder {
            //键
            public TextView keyName;
            //单一值
            public TextView valueNameSingle;
            //多值列表
            public ListView lvValueNames;
        }
    }

    /**
     * 交易单号列表
     */
    private class TradeNoListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        /**
         * May be null; getCount then reports zero and getView is never asked for a row.
         */
        private final List<String> tradeNoList;

        public TradeNoListAdapter(Activity activity, List<String> tradeNoList) {
            mInflater = LayoutInflater.from(activity);
            this.tradeNoList = tradeNoList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which lets the outer adapter pass an unset value list.
            return tradeNoList == null ? 0 : tradeNoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows follow the same ViewHolder recycling pattern as the outer adapter.
                convertView = mInflater.inflate(R.layout.item_tl_bills_trade_order_no_list_layout, parent, false);
                viewHolder = new ViewHolder();
                // The trade-number row layout uses the tv_klg_order_no id for its single text
                // view.
                viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_klg_order_no);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 绑定数据
            viewHolder.tvOrderNo.setText(tradeNoList.get(position));
            return convertView;
        }

        /**
         * 复用的ViewHolder内部类
         */
        public class ViewHolder {
            TextView tvOrderNo;
        }
    }

    /**
     * 订单编号列表
     */
    private class KlgOrderNoListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        /**
         * Order entries whose sysOrderNo is shown and whose type and orderId decide which detail
         * screen the click opens.
         */
        private final List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList;

        public KlgOrderNoListAdapter(Activity activity, List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList) {
            mInflater = LayoutInflater.from(activity);
            this.klgOrderNoList = klgOrderNoList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, matching TradeNoListAdapter.
            return klgOrderNoList == null ? 0 : klgOrderNoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * position is final so the click listener created below can read the entry it was bound
         * to.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tl_bills_klg_order_no_list_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_klg_order_no);
                viewHolder.tvGoDetail = (TextView) convertView.findViewById(R.id.tv_to_order_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 绑定数据
            viewHolder.tvOrderNo.setText(klgOrderNoList.get(position).sysOrderNo);
            // The listener is replaced on every bind, so a recycled view always opens the order at
            // its current position rather than a stale one.
            viewHolder.tvGoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LIVE orders open LiveDsdOrderDetailActivity with order_id, HOME orders open
                    // ConsumerOrderDetailActivity with both the order number and the id, and every
                    // other type opens OrderDetailsActivity with pro_id and an event_post marker.
                    if (TextUtils.equals(klgOrderNoList.get(position).type, "LIVE")) {
                        //直播订单
                        Intent intent = new Intent(TongLianBillsDetailActivity.this.getActivity(), LiveDsdOrderDetailActivity.class);
                        intent.putExtra("order_id", klgOrderNoList.get(position).orderId);
                        UiUtils.startActivity(TongLianBillsDetailActivity.this.getActivity(), intent);
                    } else if (TextUtils.equals(klgOrderNoList.get(position).type, "HOME")) {
                        Intent intent = new Intent(TongLianBillsDetailActivity.this.getActivity(), ConsumerOrderDetailActivity.class);
                        intent.putExtra("CODE", klgOrderNoList.get(position).sysOrderNo);
                        intent.putExtra("ConsumerOrderDetailActivity_ORDER_ID", klgOrderNoList.get(position).orderId);
                        // This branch starts the activity on the Activity directly, while the
                        // other two branches go through UiUtils.startActivity.
                        TongLianBillsDetailActivity.this.getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(TongLianBillsDetailActivity.this.getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("pro_id", klgOrderNoList.get(position).orderId);
                        intent.putExtra("event_post", "ps_three_f");
                        UiUtils.startActivity(TongLianBillsDetailActivity.this.getActivity(), intent);
                    }
                }
            });
            // 仅这些订单类型显示详情入口
            if (TextUtils.equals(klgOrderNoList.get(position).type, "COLA") ||
                    TextUtils.equals(klgOrderNoList.get(position).type, "PLAT") ||
                    TextUtils.equals(klgOrderNoList.get(position).type, "HOME") ||
                    TextUtils.equals(klgOrderNoList.get(position).type, "DEALER_PRIVATE") ||
                    TextUtils.equals(klgOrderNoList.get(position).type, "LIVE")) {
                // Only the five listed types show the detail entry, and any other type, including
                // null, hides it; so the fallback branch of the listener is reached only for COLA,
                // PLAT and DEALER_PRIVATE orders.
                viewHolder.tvGoDetail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvGoDetail.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * 复用的ViewHolder内部类
         */
        public class ViewHolder {
            TextView tvOrderNo, tvGoDetail;
        }
    }
}
