/*
 * Shows a paged, selectable list of orders of one type and status, and sends the chosen orders to
 * a print screen. The type extra picks one of three fetch paths. Cola orders go through a Retrofit
 * callback. Platform orders go through requestHttpPost and haoshui orders through an
 * RSAUploadTask, and the replies to both arrive in onHttpSuccess. Every path appends the returned
 * page to listData and turns off load-more when a page is short. Selection lives in each row's
 * select flag, and after each change filterOrderList rebuilds resultOrderList, which both print
 * buttons read. Detail printing passes the selected orders straight to PrintActivity, while
 * delivery-script printing first fetches data for the joined order ids.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.PtddProductImgAdapter;
import com.veltanex.leyou_odp.feas.bluetooth_print.PrintActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.DeliverDataRespEntity;
import com.veltanex.leyou_odp.feas.response.OrderBatchPrintRespEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单批量打印界面
 */
public class OrderPrintActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the status code. onCreate maps the codes DJD, DFH, PSZ and YWC to
     * titles, and every list request sends the code unchanged as its "status" parameter.
     */
    public final static String ORDER_STATUS = "OrderPrintActivity_ORDER_STATUS";
    /**
     * Intent extra key whose value must equal one of the three ORDER_TYPE_* constants below; any
     * other value makes requestData send nothing.
     */
    public final static String ORDER_TYPE = "OrderPrintActivity_ORDER_TYPE";
    public final static String ORDER_TYPE_COLA = "OrderPrintActivity_ORDER_TYPE_COLA";
    public final static String ORDER_TYPE_HAO_SHUI = "OrderPrintActivity_ORDER_HAO_SHUI";
    public final static String ORDER_TYPE_PLAT = "OrderPrintActivity_ORDER_PLAT";
    private String type;
    private String status;
    // 列表
    private ListView lvOrders;
    private TextView tvPrintOrderDetail;
    private TextView tvPrintDeliveryScript;


    /**
     * 1-based page number sent with each list request. onLoadMore raises it before requesting, and
     * the failure paths lower it again so that a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Set only by onLoadMore. onHttpFailure reads it to decide whether the page number has to be
     * rolled back.
     */
    private boolean loadingMore;
    /**
     * Rows asked for per page. A reply with fewer rows than this is taken as the last page and
     * turns load-more off.
     */
    private final int pageSize = 50;

    /**
     * Every row loaded so far across pages. The adapter reads this list directly, and each row's
     * select flag is the selection state.
     */
    private List<OrderBatchPrintRespEntity.ResultBean> listData = new ArrayList<>();
    private OrderPrintAdapter adapter;

    private SmartRefreshLayout smartRefresh;

    private ImageView ivAllSelect;

    // 保存被选中的订单
    private List<OrderBatchPrintRespEntity.ResultBean> resultOrderList = new ArrayList<>();
    
    /**
     * Flipped only by the header toggle and cleared by a refresh; single-row clicks change only
     * the header icon, not this flag.
     */
    private boolean isAllSelect = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_print);
        status = getIntent().getStringExtra(ORDER_STATUS);
        // Any code other than these four leaves the action bar title unchanged.
        switch (status) {
        case "DJD":
            setActionBarTitle("待接单");
            break;
        case "DFH":
            setActionBarTitle("待发货");
            break;
        case "PSZ":
            setActionBarTitle("配送中");
            break;
        case "YWC":
            setActionBarTitle("已完成");
            break;
        }
        lvOrders = (ListView) findViewById(R.id.lv_orders_print);
        // The adapter is attached while listData is still empty, and getCount then reports zero
        // rows.
        adapter = new OrderPrintAdapter(this);
        lvOrders.setAdapter(adapter);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        smartRefresh.setRefreshFooter(new ClassicsFooter(this));

        ivAllSelect = (ImageView) findViewById(R.id.iv_is_all_select);
        tvPrintOrderDetail = (TextView)findViewById(R.id.tv_print_order_detail);
        tvPrintDeliveryScript = (TextView)findViewById(R.id.tv_print_deliver_script);

        // 分页监听
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent, so a failure handler has to
                // step it back.
                currentPage++;
                loadingMore = true;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts from page 1 with an empty list.
                currentPage = 1;
                listData.clear();
                // The selection is dropped together with the rows, because resultOrderList is
                // rebuilt only on a selection change and would otherwise keep orders that are no
                // longer shown.
                resultOrderList.clear();
                isAllSelect = false;
                ivAllSelect.setImageResource(R.mipmap.add_no_s);
                // Re-enables load-more, which a short page may have turned off.
                smartRefresh.setEnableLoadMore(true);
                requestData();
            }
        });

        // 选择监听
        adapter.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // 切换选中状态
                if (listData.get(position).select) {
                    listData.get(position).select = false;
                }else {
                    listData.get(position).select = true;
                }
                adapter.notifyDataSetChanged();
                // Rebuilding from listData keeps resultOrderList in list order rather than click
                // order.
                filterOrderList(listData);
                refreshButtons();
            }
        });

        // 全选
        ivAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已全选时，全部取消选中
                if (isAllSelect) {
                    isAllSelect = false;
                    ivAllSelect.setImageResource(R.mipmap.add_no_s);
                        // Only rows loaded so far are flipped; rows from later pages arrive
                        // unselected.
                        for (int i = 0; i < listData.size(); i++) {
                            listData.get(i).select = false;
                        }
                    }else {
                        // 未全选时，全部选中
                        isAllSelect = true;
                        ivAllSelect.setImageResource(R.mipmap.add_s);
                        for (int i = 0; i < listData.size(); i++) {
                            listData.get(i).select = true;
                        }
                }
                adapter.notifyDataSetChanged();
                filterOrderList(listData);
                refreshButtons();
            }
        });

        tvPrintOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both print buttons do nothing beyond a hint until at least one order is
                // selected.
                if (resultOrderList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择需要打印的订单");
                    return;
                }
                // 进入打印界面
                Intent intent = new Intent(OrderPrintActivity.this, PrintActivity.class);
                intent.putExtra("pageType", "PrintActivity_PAGE_TYPE_BATCH_PRINT");
                // The cast succeeds because resultOrderList is an ArrayList, but each ResultBean
                // must also be serializable for the extra to be written.
                intent.putExtra("data", (Serializable) resultOrderList);
                startActivity(intent);
            }
        });

        tvPrintDeliveryScript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultOrderList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择需要打印的订单");
                    return;
                }
                // Delivery-script printing needs server data first; the reply is handled in
                // onHttpSuccess under GET_DELIVER_SCRIPT_DATA.
                requestDeliverData();
            }
        });

        type = getIntent().getStringExtra(ORDER_TYPE);

        // An empty type only shows a hint and onCreate goes on; requestData then returns without
        // sending anything.
        if (TextUtils.isEmpty(type)) {
            UiUtils.showCrouton(this, "订单类型为空");
        }

        // Initial load of page 1.
        requestData();
    }

    /**
     * Sends the ids of the selected orders; the progress indicator is hidden by the base class or
     * by the reply handling.
     */
    private void requestDeliverData() {
        HashMap<String, String> params = new HashMap<>();
        String orderIds = getOrderIds();
        params.put("orderIds", orderIds);
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.GET_DELIVER_SCRIPT_DATA, params, DeliverDataRespEntity.class);
        task.execute();
        setProgressShown(true);
    }

    /**
     * Joins the ids of the selected orders with commas in list order, so ids 12, 15 and 20 give
     * "12,15,20". With nothing selected it returns an empty string, but both callers check for
     * that case first.
     */
    private String getOrderIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < resultOrderList.size(); i++) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(resultOrderList.get(i).id);
        }
        return stringBuilder.toString();
    }

    private void refreshButtons() {
        // 判断是否全部选中
        if (listData.size() == resultOrderList.size()) {
            ivAllSelect.setImageResource(R.mipmap.add_s);
        }else {
            ivAllSelect.setImageResource(R.mipmap.add_no_s);
        }
    }

    /**
     *  过滤出被选中的订单
     */
    private void filterOrderList(List<OrderBatchPrintRespEntity.ResultBean> datas) {
        // Clearing first lets rows that were deselected drop out.
        resultOrderList.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).select)
                resultOrderList.add(datas.get(i));
        }
    }

    /**
     * 根据不同的订单请求不同的网络
     */
    private void requestData() {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Dispatches on the type constant; each branch sends a different request shape.
        switch (type) {
        case ORDER_TYPE_COLA:
            requestColaOrders();
            break;
        case ORDER_TYPE_PLAT:
            requestPlatOrders();
            break;
        case ORDER_TYPE_HAO_SHUI:
            requestHSOrders();
            break;
        }
    }

    /**
     * 可乐订单列表
     */
    private void requestColaOrders() {

        // The cola endpoint takes the page size under the key "pageSize".
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        setProgressShown(true);
        // The cola reply is handled in this callback and not in onHttpSuccess.
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiColaOrderListPrint.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderBatchPrintRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderBatchPrintRespEntity result) {
                        setProgressShown(false);
                        loadingMore = false;
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // Rows may come in either result or data. When both or neither of them are
                        // set, nothing is appended and load-more stays on.
                        if (result.data == null && result.result != null) {
                            listData.addAll(result.result);
                            // With pageSize 50, a page of 37 rows marks the end and load-more is
                            // turned off.
                            if (result.result.size() < pageSize) {
                                smartRefresh.setEnableLoadMore(false);
                            }
                        } else if (result.data != null && result.result == null) {
                            listData.addAll(result.data);
                            if (result.data.size() < pageSize) {
                                smartRefresh.setEnableLoadMore(false);
                            }
                        }
                        // The no-data hint depends on the total loaded so far, not on this page,
                        // so an empty later page keeps the earlier rows visible.
                        if (listData.size() == 0) {
                            showNoDataHint();
                        } else {
                            findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsgDetail) {
                        setProgressShown(false);
                        loadingMore = false;
                        // Rolls back the page that was not loaded, without going below 1; a failed
                        // page 3 leaves currentPage at 2, so the next load-more asks for page 3
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        UiUtils.showCrouton(getActivity(), errorMsgDetail);
                    }
                });
    }

    /**
     * 平台订单列表
     */
    private void requestPlatOrders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", "" + currentPage);
        // The platform endpoint takes the page size under "size" and also sends colaNum, read from
        // the stored USER_NAME setting and defaulting to an empty string.
        params.put("size", "" + pageSize);
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        // The reply arrives in onHttpSuccess as PTDD_ORDER_LIST.
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, OrderBatchPrintRespEntity.class);
        setProgressShown(true);
    }

    /**
     * 好水订单列表
     */
    private void requestHSOrders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // The reply arrives in onHttpSuccess as SJHS_ODPORDERLIST.
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.SJHS_ODPORDERLIST, params, OrderBatchPrintRespEntity.class);
        task.execute();
        setProgressShown(true);
    }

    /**
     * 网络请求成功的回调
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object parsedData) {
        super.onHttpSuccess(type, parsedData);
        switch (type) {
        case PTDD_ORDER_LIST:
        // The platform and haoshui replies share one handler, because both parse to
        // OrderBatchPrintRespEntity.
        case SJHS_ODPORDERLIST:
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
            loadingMore = false;
            OrderBatchPrintRespEntity respEntity = (OrderBatchPrintRespEntity) parsedData;
            // The reply counts as a success when success is "1" or code is "0", so either
            // endpoint's convention is accepted.
            if (TextUtils.equals(respEntity.success, "1") || TextUtils.equals(respEntity.code, "0")) {
                if (respEntity.data == null && respEntity.result != null) {
                    listData.addAll(respEntity.result);
                    if (respEntity.result.size() < pageSize) {
                        smartRefresh.setEnableLoadMore(false);
                    }
                } else if (respEntity.data != null && respEntity.result == null) {
                    listData.addAll(respEntity.data);
                    if (respEntity.data.size() < pageSize) {
                        smartRefresh.setEnableLoadMore(false);
                    }
                }
                if (listData.size() == 0) {
                    showNoDataHint();
                } else {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // On a rejected reply, the page is rolled back and UiUtils.updateAndLogin is given
                // the success flag and message.
                if (currentPage > 1) {
                    currentPage--;
                }
                showNoDataHint();
                UiUtils.updateAndLogin(respEntity.success, respEntity.message, getActivity());
            }
            break;
            case GET_DELIVER_SCRIPT_DATA:
                DeliverDataRespEntity deliverDataRespEntity = (DeliverDataRespEntity) parsedData;
                // The print screen opens only when success is "1", and it receives the whole
                // response entity as its data.
                if (TextUtils.equals(deliverDataRespEntity.success, "1")) {
                    Intent intent = new Intent(this, PrintActivity.class);
                    intent.putExtra("pageType", "PrintActivity_PAGE_TYPE_DELIVER_SCRIPT_PRINT");
                    intent.putExtra("data", deliverDataRespEntity);
                    startActivity(intent);
                } else {
                    UiUtils.updateAndLogin(deliverDataRespEntity.success, deliverDataRespEntity.message, getActivity());
                }
            default:
            break;
        }
    }

    @Override
    protected void onHttpFailure(String url, String params) {
        super.onHttpFailure(url, params);
        // Only a failed load-more rolls the page back. A failed refresh is already on page 1, and
        // the check against 1 keeps the page from reaching 0.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
    }

    /**
     * Binds each row of listData to a row view showing the customer, time, price, item count,
     * address, up to three product images and a selection icon; row clicks go to the listener.
     */
    private class OrderPrintAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private final DisplayImageOptions imageOptions;
        /**
         * Scratch fields of getView; each row's grid gets its own adapter built from a new list
         * made on that bind.
         */
        private PtddWaitingListEntity.OrderProPic orderProPic;
        private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
        private OnSelectListener listener;

        public OrderPrintAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Image options use the same placeholder while loading, for an empty URI and on
            // failure, and decode as RGB_565 with down-sampling and memory and disk caching.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.commodity_ic)
                    .showImageForEmptyUri(R.mipmap.commodity_ic)
                    .showImageOnFail(R.mipmap.commodity_ic)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
        }

        public void setOnSelectListener(OnSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // Reports zero rows if listData is null.
            return listData == null ? 0 : listData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and keep their view lookups in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_print_list_layout, parent, false);
                holder = new ViewHolder();
                holder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
                holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
                holder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
                holder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
                holder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);
                holder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
                holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
                holder.proDetailsLayout = (LinearLayout) convertView.findViewById(R.id.pro_detail_layout);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_is_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderBatchPrintRespEntity.ResultBean data = listData.get(position);
            holder.userOrderName.setText(data.cusName);
            // createTime is parsed with Long.valueOf before formatting, so a non-numeric value
            // throws NumberFormatException.
            holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(data.createTime)));
            holder.orderPrice.setText("¥" + data.payPrice);
            holder.orderTotalCount.setText(data.proNum);
            holder.userOrderAddress.setText(data.address);
            // The image grid is set non-clickable, unpressed and disabled on every bind, including
            // recycled rows.
            holder.productGrid.setClickable(false);
            holder.productGrid.setPressed(false);
            holder.productGrid.setEnabled(false);

            // At most three images are shown. With five pictures, the first three are copied and
            // the more-images marker becomes visible.
            if (data.orderProPicDtos.size() <= 3) {
                // 不超过三张图片，全部显示
                holder.moreProImg.setVisibility(View.GONE);
                orderProPicShowCount = new ArrayList<>();
                for (int i = 0; i < data.orderProPicDtos.size(); i++) {
                    // Only id and picture are copied into a new OrderProPic, the element type
                    // PtddProductImgAdapter is built with.
                    orderProPic = new PtddWaitingListEntity.OrderProPic();
                    orderProPic.id = data.orderProPicDtos.get(i).id;
                    orderProPic.picture = data.orderProPicDtos.get(i).picture;
                    orderProPicShowCount.add(orderProPic);
                }
                // Each bind gives the grid a fresh adapter over a fresh list, so a recycled row
                // never shows the previous row's images.
                holder.productGrid.setAdapter(new PtddProductImgAdapter(BaseActivity.mContext, orderProPicShowCount));
            } else {
                // 大于三张图片
                holder.moreProImg.setVisibility(View.VISIBLE);
                orderProPicShowCount = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    orderProPic = new PtddWaitingListEntity.OrderProPic();
                    orderProPic.id = data.orderProPicDtos.get(i).id;
                    orderProPic.picture = data.orderProPicDtos.get(i).picture;
                    orderProPicShowCount.add(orderProPic);
                }
                holder.productGrid.setAdapter(new PtddProductImgAdapter(BaseActivity.mContext, orderProPicShowCount));
            }

            // The click listener is replaced on every bind, so a recycled row reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交给外部处理选择
                    listener.onSelect(position);
                }
            });
            
            // The icon is set on every bind, because a recycled view still shows the previous
            // row's icon.
            if (listData.get(position).select) {
                holder.ivSelect.setImageResource(R.mipmap.add_s);
            }else {
                holder.ivSelect.setImageResource(R.mipmap.add_no_s);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView orderTime;
            public TextView userOrderAddress;
            public ImageView moreProImg;
            public TextView orderPrice;
            public TextView orderTotalCount;
            public TextView userOrderName;
            public LinearLayout proDetailsLayout;
            public ImageView ivSelect;
            public ScrollGridView productGrid;
        }
    }

    /**
     * Receives the position of the clicked row in listData.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }

    /**
     * 直接显示暂无数据的描述
     */
    private void showNoDataHint() {
        // Only shows the hint; the success paths hide it again when rows exist.
        findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
    }
}
