/*
 * Searches products by the keyword typed in the edit box and shows paged results in a
 * pull-to-refresh list whose rows can change their cart quantity. Typing is debounced through a
 * handler message that resets to page 1 and calls requestSearchPro. Pull-to-refresh and load-more
 * set page and the isdo mode string before making the same call. Responses go through
 * refreshProAdapter, which replaces or appends adapter data depending on isdo. Quantity changes
 * from the plus/minus buttons or the number dialog go through requestAddCart, which relies on the
 * shared plPosition field set by the click handler just before it.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.BizCallbackAddCar;
import com.veltanex.leyou_odp.feas.listener.ChangeGoodsNumListener;
import com.veltanex.leyou_odp.feas.manager.StockChangeHelp;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.GoodsAdapter;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import retrofit2.Call;

public class SearchActivity extends BaseHttpActivity implements View.OnClickListener{

    private ImageView backImg;
    private EditText searchEdit;
    private RecyclerView searchProRv;
    private GoodsAdapter productSearchAdapter;
    private LayoutInflater mInflater = null;
    private Queue<TextView> mFlexItemTextViewCaches = new LinkedList<>();

    private SmartRefreshLayout refreshLayout;
    private LinearLayout historyLayout, tvNoData;

    /**
     * One-based page index sent as "page"; load-more increments it and a failed request steps it
     * back, never below 1.
     */
    private int page = 1;
    /**
     * Rows requested per page; refreshProAdapter also compares the adapter's row count against it
     * to decide whether more can load.
     */
    private int size = 15;
    /**
     * Mode of the request in flight, either "refresh" or "loadMore"; both response paths read it
     * to choose between replacing and appending rows.
     */
    private String isdo = "refresh";
    /**
     * Receives the delayed message posted by textWatcher; any message starts a fresh first-page
     * search with the current edit text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchEdit.getText().toString().trim();
            page = 1;
            isdo = "refresh";
            requestSearchPro();
        }
    };
    private List<ProductListEntity.ProductList> proData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pro_layout);

        initView();


    }


    private void initView() {
        backImg = findViewById(R.id.back_img);
        searchEdit = findViewById(R.id.search_edit);
        searchProRv = findViewById(R.id.search_list_view);

        refreshLayout = findViewById(R.id.refreshLayout);
        historyLayout = findViewById(R.id.search_history_layout);
        tvNoData = findViewById(R.id.no_data_hint_layout);

        // Typing never searches directly; it only schedules the debounced handler message.
        searchEdit.addTextChangedListener(textWatcher);
        backImg.setOnClickListener(this);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.line_divider_inset));
        searchProRv.addItemDecoration(dividerItemDecoration);

        searchProRv.addItemDecoration(new RecyclerView.ItemDecoration() {});


        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isdo = "refresh";
                requestSearchPro();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so a failed load-more must undo it in
                // onApiOrHttpFailure.
                page++;
                isdo = "loadMore";
                requestSearchPro();
            }
        });



        productSearchAdapter = new GoodsAdapter(this);
        searchProRv.setAdapter(productSearchAdapter);

        // Until the first search response arrives, the result list stays hidden and the history
        // and no-data layouts are shown.
        refreshLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);

        productSearchAdapter.setOnClickAddCloseListenter(new GoodsAdapter.OnClickAddCloseListenter() { //点击加减按钮
            @Override
            public void onItemClick(int flagType, final int plPosition, final String code, final String num, final String isCola, final ProductListEntity.ProductList productList, final String oldNum, final ImageView imageView, int flag) {


                // The minimum purchase comes from the row's minNum and defaults to 1 when that is
                // empty.
                int lowNum = 1;
                if (TextUtils.isEmpty(productList.minNum)){
                    lowNum = 1;
                } else {
                    lowNum = Integer.parseInt(productList.minNum);
                }

                int calculateNum = 0;      //计算得出的加减数量
                final String tempNum;    //当前的商品数量
                // flagType 1 decrements: num "3" gives plNum 2 and a delta of -1; an empty num
                // sends nothing.
                if (flagType == 1) {
                    tempNum = TextUtils.isEmpty(num) ? "0" : num;
                    if (TextUtils.isEmpty(num)) {
                        return;
                    }
                    SearchActivity.this.plPosition = plPosition;
                    plNum = Integer.parseInt(TextUtils.isEmpty(tempNum)?"0":tempNum) - 1;
                    calculateNum = -1;
                } else {
                    tempNum = TextUtils.isEmpty(num) ? "0" : num;
                    if (Integer.parseInt(tempNum) == 9999) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                        return;
                    }
                    SearchActivity.this.plPosition = plPosition;
                    plNum = Integer.parseInt(TextUtils.isEmpty(tempNum)?"0":tempNum) + 1;
                    if (Integer.parseInt(TextUtils.isEmpty(tempNum)?"0":tempNum)< lowNum){
                        calculateNum = lowNum - Integer.parseInt(TextUtils.isEmpty(tempNum)?"0":tempNum);
                        plNum = lowNum;
                    }else {
                        calculateNum = 1;
                    }
                }
                // Sends the target quantity as a string, the old num, and the computed delta as
                // the flag.
                requestAddCart(true, code, String.valueOf(plNum), isCola, productList, num, calculateNum, imageView);

            }
        });





        // Typing a quantity in the dialog stores the row position first, so the success callback
        // in requestAddCart updates the row that was tapped.
        GoodsAdapter.OnNumClick onNumClick = new GoodsAdapter.OnNumClick() {
            @Override
            public void onClick(int pPosition, final String num, final ProductListEntity.ProductList productList) {
                plPosition = pPosition;
                UiUtils.showChangeGoodsNumDialog(getActivity(), num, new ChangeGoodsNumListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String s, int flag) {
                        // Empty input or a value below 1 shows the at-least-one message; a value
                        // below minNum shows the minimum message; otherwise the typed value is
                        // sent with the dialog's flag and no image view.
                        if (!TextUtils.isEmpty(s)) {
                            if (Integer.valueOf(s) >= 1) {
                                int lowNum = 1;
                                if (TextUtils.isEmpty(productList.minNum)){
                                    lowNum = 1;
                                } else {
                                    lowNum = Integer.parseInt(productList.minNum);
                                }
                                if (Integer.parseInt(s)<lowNum){
                                    UiUtils.showCrouton(getActivity(), "最少购买"+productList.minNum+"件哦");
                                    return;
                                }
                                requestAddCart(true, productList.id, s, productList.isCola, productList, num, flag, null);
                            } else {
                                UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            }
                        } else {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                        }
                    }
                });
            }
        };

        productSearchAdapter.setOnNumClick(onNumClick);

    }

    /**
     * Target quantity last computed on the plus/minus path.
     */
    private int plNum;
    /**
     * Row index shared with requestAddCart's success callback; whichever click handler ran last
     * decides which row is updated.
     */
    private int plPosition;


    /**
     * Sends a cart quantity change; on success it writes newNum back into the row at plPosition,
     * so plPosition must be set before calling and must still index the adapter's data.
     */
    private void requestAddCart(boolean showProgress, String code, final String newNum, String isCola, final ProductListEntity.ProductList productList, String oleNum, int flag, ImageView view) {
        // An empty quantity returns before the progress indicator is shown, so nothing is left to
        // hide.
        if (TextUtils.isEmpty(newNum)) {
            return;
        }
        setProgressShown(showProgress);
        // Each of the three callbacks hides the progress indicator before doing anything else.
        BizUtil.changeCart(this, code, newNum, oleNum, flag, false, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String message) {
                setProgressShown(false);

                // The adapter's data holds every loaded page, so positions match the shown rows.
                productSearchAdapter.getData().get(plPosition).num = "" + newNum;
                productSearchAdapter.notifyItemChanged(plPosition);
                    // After the row shows its new quantity, the cached stock result for this
                    // product's proId is dropped.
                    StockChangeHelp.getInstance().removeResult(productList.proId);
            }
            @Override
            public void onFail(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),error);
            }

            @Override
            public void onUnderStock(AddNumToCodeEntity entity) {
                // Under-stock leaves the row's quantity unchanged and only shows the server
                // message.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),entity.message);
            }
        });
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //延时加载，防止频繁请求
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * Builds the query from the trimmed keyword, customerId and smallId read from preferences
     * (empty by default), page and size, and sends it asynchronously.
     */
    private void requestSearchPro() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("keyword", searchEdit.getText().toString().trim());
        params.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        params.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        Call<ProductListEntity> apiCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetSearchPro.class).getCall(params);
        apiCall.enqueue(new MyRetrfitCallback<ProductListEntity>(this) {
            @Override
            public void onApiSuccess(ProductListEntity response) {
                setProgressShown(false);
                // The page's rows may be null; refreshProAdapter handles that case.
                proData = response.data;

                refreshProAdapter(proData);

            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                if (page > 1) {
                    page--;
                }
                UiUtils.showCrouton(SearchActivity.this, error);
                // On a failed refresh the list is emptied and further loading disabled; a failed
                // load-more keeps the list and steps the page back.
                if (!"loadMore".equals(isdo)) {
                    tvNoData.setVisibility(View.VISIBLE);
                    productSearchAdapter.replaceData(new ArrayList<ProductListEntity.ProductList>());
                }
                // The spinner matching the current mode is stopped so the refresh layout does not
                // stay in its loading state.
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }






    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener; it closes the screen.
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }

    /**
     * Any response hides the history layout and shows the list.
     */
    private void refreshProAdapter(List<ProductListEntity.ProductList> responseBody) {
        historyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A refresh replaces all rows and re-enables loading; a null or empty page shows the
        // no-data hint over an emptied list.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (responseBody != null && responseBody.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                productSearchAdapter.replaceData(responseBody);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                productSearchAdapter.replaceData(new ArrayList<ProductListEntity.ProductList>());
            }
        } else if (isdo.equals("loadMore")) {
            // A null page on load-more becomes an empty list, so addData appends nothing.
            if (responseBody == null){
                responseBody = new ArrayList<>();
            }
            productSearchAdapter.addData(responseBody);
        }
        // More pages stay loadable only when the adapter holds at least size rows and this page
        // had rows. A first page of 15 keeps loading open; a first page of 8 (8 < 15) or a later
        // empty page closes it.
        if (productSearchAdapter.getItemCount() >= size && (responseBody == null ? 0 : responseBody.size()) != 0) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        productSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductListEntity.ProductList productList = (ProductListEntity.ProductList) adapter.getData().get(position);
            }
        });
    }



}
