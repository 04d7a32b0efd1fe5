package com.veltanex.leyou_odp.feas.dsd_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.DsdColaCouponUseAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.CouponNumEvent;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdCouponRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.SelectCouponColaEvent;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Like DsdCouponSelectFragment, but it loads on lazyLoad and tapping an item toggles its choice,
 * posts the chosen ids and closes the activity.
 */
public class DsdCouponSelectUseableFragment extends LazyLoadFragment {


    /**
     * 刷新
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    private static final String KEY  = "order_status";
    public String typeStatus = "1";
    //记录处于什么页面
    protected int currentPage = 1;
    //每页数量
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    private Button btnSelectSure;
    private TextView tvNoData;
    private TextView tvMiddleText;
    private DsdColaCouponUseAdapter dsdCouponSelectListAdapter;
    private DsdColaCouponUseAdapter dsdCouponSelectListAdapter1;

    private String canUseVoucher;
    private String noCanUseVoucher;
    private List<Long> couponIdsList;
    private List<Long> selectVoucher;
    private NewDsdCouponRespEntity colaCouponsData;
    /**
     * Filled with every item of the response. unuseList and the second adapter are never filled
     * here.
     */
    private List<NewDsdCouponRespEntity.DataBean> useList=new ArrayList<>();
    private List<NewDsdCouponRespEntity.DataBean> unuseList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static DsdCouponSelectUseableFragment newInstance(String value) {
        DsdCouponSelectUseableFragment mFragment = new DsdCouponSelectUseableFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_useable_two_list_layout;
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        btnSelectSure = rootView.findViewById(R.id.btn_select_sure);

        RecyclerView recyclerView = rootView.findViewById(R.id.order_list_view);
        RecyclerView recyclerView1 = rootView.findViewById(R.id.order_list_view_unreach_condition);
        tvMiddleText=rootView.findViewById(R.id.tv_middle_text);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        // Vertical scrolling is turned off in both lists, so the outer refresh layout is left to
        // handle the scroll.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                requestCouponList();
            }
        });

        // A null extra becomes an empty list, because requestCouponList iterates both lists
        // without a null check.
        Bundle arguments = getArguments();
        if (arguments!=null){
            typeStatus=arguments.getString(KEY);
            selectVoucher = (List<Long>)getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_SELECTED_IDS");
            if (selectVoucher==null){
                selectVoucher=new ArrayList<>();
            }
            couponIdsList = (List<Long>)getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_PARAMS_IDS");
            if (couponIdsList==null){
                couponIdsList=new ArrayList<>();
            }
        }

        dsdCouponSelectListAdapter = new DsdColaCouponUseAdapter();
        recyclerView.setAdapter(dsdCouponSelectListAdapter);

        dsdCouponSelectListAdapter1 = new DsdColaCouponUseAdapter();
        recyclerView1.setAdapter(dsdCouponSelectListAdapter1);
        btnSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectId();
                getActivity().finish();
            }
        });
    }

    /**
     * This is a field, so ids build up across calls. The item tap finishes the activity right
     * after one call.
     */
    private String selectIds = "";

    private void getSelectId(){

        // Throws if called before the first successful load, while colaCouponsData is still null.
        for (int i = 0; i <colaCouponsData.data.size() ; i++) {

            if (colaCouponsData.data.get(i).isChoose){
                selectIds = selectIds + colaCouponsData.data.get(i).id + ",";
            }
        }
        // Removes the trailing comma, for example "12,34," becomes "12,34". If nothing is chosen,
        // an empty id string is posted.
        if (selectIds.length()>0){
            String ids = selectIds.substring(0,selectIds.length()-1);
            EventBus.getDefault().post(new SelectCouponColaEvent(ids,"COLA"));
        }else{
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds,"COLA"));
        }
    }

    @Override
    protected void lazyLoad() {
        // This is the only place the first load starts, as init does not request the list.
        requestCouponList();
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals(ORDER_REFRESH)) {
            requestCouponList();
        }
    }
    /**
     * 获取优惠券
     * */
    private void requestCouponList(){
        setProgressShown(true);
        Map<String,Object> params=new HashMap<>();
        params.put("isUsing",typeStatus);
        params.put("couponIds",couponIdsList);
        params.put("customerId",AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdCouponList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<NewDsdCouponRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NewDsdCouponRespEntity result) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();

                        if(result.data == null){
                            return;
                        }
                        colaCouponsData = result;
                        for (int i = 0; i <colaCouponsData.data.size() ; i++) {

                            boolean  isChoose = false;
                            if (selectVoucher.size()>0){
                                for (int j = 0; j <selectVoucher.size() ; j++) {
                                    // The Long id is turned into text before comparing with the
                                    // item id, for example 12L equals "12".
                                    if (TextUtils.equals(String.valueOf(selectVoucher.get(j)),colaCouponsData.data.get(i).id)){
                                        isChoose = true;
                                    }
                                }
                            }
                            colaCouponsData.data.get(i).isChoose = isChoose;

                            boolean  isUse = false;

                            for (int j = 0; j <couponIdsList.size() ; j++) {
                                if (TextUtils.equals(String.valueOf(couponIdsList.get(j)),colaCouponsData.data.get(i).id)){
                                    isUse = true;
                                }
                            }

                            colaCouponsData.data.get(i).isUse = isUse;
                        }

                        // Clearing first means a refresh replaces the items rather than adding to
                        // them. The adapter is handed this list, which holds the same item objects
                        // as colaCouponsData.data.
                        useList.clear();
                        useList.addAll(colaCouponsData.data);

                        // The count is tagged "use" so the host can tell it apart from the "unuse"
                        // count.
                        EventBus.getDefault().post(new CouponNumEvent("use",String.valueOf(colaCouponsData.data.size())));
                        initAdapter();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });

    }

    private void initAdapter(){
        if (useList!=null && useList.size()>0){
            tvNoData.setVisibility(View.GONE);
            btnSelectSure.setVisibility(View.GONE);
            dsdCouponSelectListAdapter.replaceData(useList);
        }else{
            dsdCouponSelectListAdapter.replaceData(new ArrayList<>());
            btnSelectSure.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

        if(dsdCouponSelectListAdapter != null){
            dsdCouponSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is used as an index into colaCouponsData.data. This holds
                    // because useList was copied from it in the same order.
                    colaCouponsData.data.get(position).isChoose=!colaCouponsData.data.get(position).isChoose;
                    dsdCouponSelectListAdapter.notifyDataSetChanged();
                    getSelectId();
                    // Selection is single-tap: toggling posts the current choices and closes the
                    // screen at once.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void getDataFromServer() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshList(){
    }
}
