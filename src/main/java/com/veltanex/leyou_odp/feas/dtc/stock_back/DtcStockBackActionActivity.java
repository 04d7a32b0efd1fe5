/*
 * Lets the user pick a return reason and a set of order items, then submits a stock-back request
 * for an order. Customer details, order codes and the full item list come from the launching
 * Intent. The chosen items come back from StockBackGoodsChooseActivity as a List event on
 * EventBus, not as an activity result. The submit handler checks for a reason and at least one
 * item before requestSubmit builds a map and posts it. On success it posts refresh strings for
 * other screens and finishes. The activity stays registered on the default bus from onCreate until
 * onDestroy, and a FINISH string event also closes it.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.odpBackOrderSubmitReq;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.SettlementSkuReq;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderStockBackRespEntity;
import com.veltanex.leyou_odp.feas.pop.StockBackReasonPopwindow;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DtcStockBackActionActivity extends BaseHttpActivity {

    private TextView tvCustomerName;
    private TextView tvContactPhone;
    private TextView tvContactPerson;
    private TextView tvDeliverAddr;
    private TextView tvStockVackReason;
    private ListView lvGoods;
    /**
     * Holds the same list instance as chosenList, so selection updates must change that list in
     * place rather than replace the field.
     */
    private DtcStockBackGoodsList adapter;
    /**
     * Reason code set by the reason popup; it stays null until one is confirmed, and submit is
     * refused while it is empty.
     */
    private String mBackType;

    public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
    /**
     * Full item list of the order, passed on to the chooser screen as its source of items.
     */
    public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemListAll;
    /**
     * Created at declaration so the adapter and the size check never see null; only onEvent(List)
     * fills it.
     */
    public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> chosenList = new ArrayList<>();

    /**
     * Intent extra keys that callers use when launching this screen.
     */
    public static final String ORDER_CODE = "DtcStockBackActionActivity_ORDER_CODE";
    public static final String BACK_ORDER_TYPE = "DtcStockBackActionActivity_BACK_ORDER_TYPE";
    public static final String BACK_ORDER_CODE = "DtcStockBackActionActivity_BACK_ORDER_CODE";
    public static final String GOODS_LIST = "DtcStockBackActionActivity_GOODS_LIST";
    public static final String GOODS_LIST_BACK = "DtcStockBackActionActivity_GOODS_LIST_BACK";
    public static final String CUSTOMER_NAME = "DtcStockBackActionActivity_CUSTOMER_NAME";
    public static final String CUSTOMER_PHONE = "DtcStockBackActionActivity_CUSTOMER_PHONE";
    public static final String CUSTOMER_CONTACT = "DtcStockBackActionActivity_CUSTOMER_CONTACT";
    public static final String CUSTOMER_ADDR = "DtcStockBackActionActivity_CUSTOMER_ADDR";
    private String reason;

    /**
     * Compared against each String event in onEvent(String); a match closes this screen.
     */
    private static final String FINISH = "DtcStockBackActivity_FINISH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_stock_back);

        setActionBarTitle("商品回库");

        // Registering here lets the list event posted by the chooser reach this screen; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        // Unchecked casts of Serializable extras; each field is null if the caller did not supply
        // that extra.
        orderItemList = (List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>) getIntent().getSerializableExtra(GOODS_LIST_BACK);
        orderItemListAll = (List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>) getIntent().getSerializableExtra(GOODS_LIST);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        tvContactPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvDeliverAddr = (TextView) findViewById(R.id.tv_diliver_addr);
        tvStockVackReason = (TextView) findViewById(R.id.tv_stock_back_reason);
        lvGoods = (ListView) findViewById(R.id.lv_choosed_goods);

        // The adapter gets chosenList itself, so it starts empty and redraws from it after
        // notifyDataSetChanged.
        adapter = new DtcStockBackGoodsList(getActivity(), chosenList);
        lvGoods.setAdapter(adapter);

        tvCustomerName.setText(getIntent().getStringExtra(CUSTOMER_NAME));
        tvContactPhone.setText(getIntent().getStringExtra(CUSTOMER_PHONE));
        tvContactPerson.setText(getIntent().getStringExtra(CUSTOMER_CONTACT));
        tvDeliverAddr.setText(getIntent().getStringExtra(CUSTOMER_ADDR));

        tvStockVackReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup receives the label's current text; on confirm the label shows the
                // reason text, and only the code is kept for the request.
                StockBackReasonPopwindow stockBackReasonPopwindow =
                        new StockBackReasonPopwindow(getActivity(), tvStockVackReason.getText().toString(), new StockBackReasonPopwindow.OnConfirmListener() {
                            @Override
                            public void onConfirm(String reasonStr, String reasonCode) {

                                tvStockVackReason.setText(reasonStr);
                                mBackType = reasonCode;
                            }
                        });

                // Shown over the view with id main_container_login at offset 0,0 with no gravity.
                stockBackReasonPopwindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        findViewById(R.id.rl_choose_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser gets both the full list and the current selection; its result
                // returns through the EventBus list subscriber below.
                Intent intent = new Intent(getActivity(), StockBackGoodsChooseActivity.class);
                intent.putExtra("StockBackGoodsChooseActivity_GOODS_LIST", (Serializable) orderItemListAll);
                intent.putExtra("StockBackGoodsChooseActivity_GOODS_CHOSEN", (Serializable) chosenList);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reason is checked before goods, and requestSubmit relies on this guard because
                // it reads chosenList.get(0) without checking.
                if (TextUtils.isEmpty(mBackType)) {
                    UiUtils.showCrouton(getActivity(), "请选择回库理由");
                    return;
                }

                if (chosenList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择回库商品");
                    return;
                }

                requestSubmit();
            }
        });
    }

    /**
     * Builds the request map and enqueues it; reqBody is used here only to collect
     * backOrderSkuList, which is what goes into the map.
     */
    private void requestSubmit() {

        Map<String, Object> map = new HashMap<>();
        odpBackOrderSubmitReq reqBody = new odpBackOrderSubmitReq(chosenList.get(0).backGoodsType, "",
                mBackType, getIntent().getStringExtra(ORDER_CODE));

        // Adds one SettlementSkuReq per chosen item, in list order, carrying amount, unit price,
        // total price and skuId.
        for (int i = 0; i < chosenList.size(); i++) {
            reqBody.backOrderSkuList.add(new SettlementSkuReq(chosenList.get(i).amount, chosenList.get(i).invoicePrice,
                    chosenList.get(i).invoiceTotalPrice, chosenList.get(i).skuId));
        }

        // Without a goods type on the item, derive it from the back order type
        String backOrderType = getIntent().getStringExtra(BACK_ORDER_TYPE);
        // The first item's goods type is applied to the whole request; for example, an empty type
        // with back order type "2" sends "1", and any other type, null included, sends "2".
        if (TextUtils.isEmpty(chosenList.get(0).backGoodsType)) {

            if (TextUtils.equals("2", backOrderType)) {

                map.put("backGoodsType", "1");
            } else {

                map.put("backGoodsType", "2");
            }
        } else {

            map.put("backGoodsType", chosenList.get(0).backGoodsType);
        }

        // The codes come straight from the extras, so a missing extra puts null into the map.
        map.put("backOrderCode", getIntent().getStringExtra(BACK_ORDER_CODE));
        map.put("backType", mBackType);
        map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        map.put("backOrderSkuList", reqBody.backOrderSkuList);

        // The call is asynchronous; both callbacks hide the progress indicator before handling the
        // result.
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).
                create(API.ApiDtcOrderHuikuOdp.class).getCall(map).
                enqueue(new MyCleanRetrfitCallback<DtcOrderStockBackRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderStockBackRespEntity response) {

                        setProgressShown(false);

                        // A code of "0" means success; any other code is treated as a server-side
                        // rejection.
                        if (TextUtils.equals("0", response.code)) {

                            // The first string equals DtcStockBackDetailActivity.REFRESH, which
                            // makes that screen reload its detail.
                            EventBus.getDefault().post("DtcStockBackDetailActivity_REFRESH");
                            EventBus.getDefault().post("StockBackSubmitedActivity_REFRESH");
                            EventBus.getDefault().post("DtcWaitingListFragment_list_refresh");

                            UiUtils.showCrouton(getActivity(), response.message);
                            // Finishes after showing the server message, so the user returns to
                            // the previous screen.
                            finish();
                        } else {

                            // On a rejected code the screen stays open with its selection intact,
                            // so the user can submit again.
                            UiUtils.showCrouton(getActivity(), response.message);
                            return;
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {

                        setProgressShown(false);

                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    /**
     * Receives every String posted on the default bus, including the refresh strings this class
     * posts; only FINISH has an effect.
     */
    @Subscribe
    public void onEvent(String message) {

        if (TextUtils.equals(message, FINISH)) {

            finish();
        }
    }

    @Subscribe
    public void onEvent(List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> chosenList) {

        this.chosenList.clear();
        this.chosenList.addAll(chosenList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the shared list live, so getCount and getView always reflect its current contents.
     */
    private class DtcStockBackGoodsList extends BaseAdapter {

        private final List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;
        private final Activity activity;
        private final LayoutInflater mInflater;

        public DtcStockBackGoodsList(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {

            this.activity = activity;
            this.list = list;
            this.mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {

            return this.list.size();
        }

        @Override
        public Object getItem(int i) {

            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row is inflated only when none is recycled; the holder caches the view lookups
            // on the row's tag.
            if (convertView == null) {

                convertView = this.mInflater.inflate(R.layout.item_stock_back_chosen_goods_list, parent, false);
                holder = new ViewHolder();

                holder.ivImg = (ImageView) convertView.findViewById(R.id.list_item_product_img);
                holder.tvName = (TextView) convertView.findViewById(R.id.list_item_product_sp_name);
                holder.tvSpec = (TextView) convertView.findViewById(R.id.list_item_product_sp_spec);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.list_item_product_sp_price);
                holder.tvNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
                holder.tvPriceTotal = (TextView) convertView.findViewById(R.id.list_item_product_sp_price_total);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            PicassoUtils.loadImg(this.list.get(position).skuImage, holder.ivImg);

            holder.tvName.setText(this.list.get(position).skuName);
            // The spec field is always set blank, which also clears any text left on a recycled
            // row.
            holder.tvSpec.setText("");
            holder.tvPrice.setText(this.list.get(position).invoicePrice);
            // The amount is shown with an "x" prefix, so an amount of 3 displays as "x3".
            holder.tvNum.setText("x" + this.list.get(position).amount);
            holder.tvPriceTotal.setText(this.list.get(position).invoiceTotalPrice);

            return convertView;
        }

        public class ViewHolder {

            public TextView tvPrice;
            public TextView tvNum;
            public TextView tvPriceTotal;
            public TextView tvSpec;
            public TextView tvName;
            public ImageView ivImg;
        }
    }
}
