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
 * Shows one list of coupons fetched with the "isUsing" status from the arguments. Each item is
 * marked chosen when its id is in the selected ids from the host intent, and marked in use when it
 * is in the parameter ids.
 */
public class DsdCouponSelectFragment extends LazyLoadFragment {

    private List<Long> couponIdsList;
    /**
     * 刷新
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    /**
     * Argument key under which newInstance stores the status string; init reads it back into
     * typeStatus and sends it as "isUsing".
     */
    private static final String KEY  = "order_status";
    public String typeStatus = "1";
    //记录处于什么页面
    protected int currentPage = 1;
    //每页数量
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    private Button btnSelectSure;
    private TextView tvNoData;
    private DsdColaCouponUseAdapter dsdCouponSelectListAdapter;

    private String canUseVoucher;
    private String noCanUseVoucher;
    private NewDsdCouponRespEntity colaCouponsData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The check keeps a recreated view from registering twice, since EventBus throws on a
        // duplicate register. Unregistering happens in onDestroy, not onDestroyView.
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

    public static DsdCouponSelectFragment newInstance(String value) {
        DsdCouponSelectFragment mFragment = new DsdCouponSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_use_list_layout;
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        btnSelectSure = rootView.findViewById(R.id.btn_select_sure);

        RecyclerView recyclerView = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                requestCouponList();
            }
        });

        Bundle arguments = getArguments();
        if (arguments!=null){
            typeStatus=arguments.getString(KEY);
            // Both lists come from the host activity's intent, not the fragment arguments. They
            // are read only when arguments exist, so a fragment built without newInstance keeps
            // them null.
            selectVoucher = (List<Long>)getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_SELECTED_IDS");
            if (selectVoucher==null){
                selectVoucher=new ArrayList<>();
            }
            // These ids are sent to the server as "couponIds" and set isUse on the matching items.
            // A null extra becomes an empty list, so the request and the loop never see null.
            couponIdsList = (List<Long>)getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_PARAMS_IDS");
            if (couponIdsList==null){
                couponIdsList=new ArrayList<>();
            }
        }


        dsdCouponSelectListAdapter = new DsdColaCouponUseAdapter();
        recyclerView.setAdapter(dsdCouponSelectListAdapter);

        btnSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectId();
                getActivity().finish();
            }
        });

        // This fragment loads in init, while lazyLoad does nothing. The useable fragment does the
        // reverse.
        requestCouponList();
    }

    /**
     * This is a field, not a local, so a second call to getSelectId appends to the ids already
     * collected.
     */
    private String selectIds = "";

    private void getSelectId(){

        // This throws if no successful response has arrived yet, because colaCouponsData is still
        // null.
        for (int i = 0; i <colaCouponsData.data.size() ; i++) {

            if (colaCouponsData.data.get(i).isChoose){
                selectIds = selectIds + colaCouponsData.data.get(i).id + ",";
            }
        }

        // Drops the trailing comma, for example "12,34," becomes "12,34". With nothing chosen, an
        // empty string is posted instead.
        if (selectIds.length()>0){
            String ids = selectIds.substring(0,selectIds.length()-1);
            EventBus.getDefault().post(new SelectCouponColaEvent(ids,"COLA"));
        }else{
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds,"COLA"));
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Subscribe
    public void onEvent(String event) {
        // Any String posted on EventBus reaches this handler, so only the exact refresh key
        // reloads the list.
        if (event.equals(ORDER_REFRESH)) {
            requestCouponList();
        }
    }
    /**
     * 获取优惠券
     * */
    private List<Long> selectVoucher;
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
                        // The refresh is finished before the null check so a pull-to-refresh never
                        // stays spinning on an empty response.
                        refreshLayout.finishRefresh();

                        // With null data the previous colaCouponsData and list stay on screen
                        // unchanged.
                        if(result.data == null){
                            return;
                        }
                        colaCouponsData = result;

                        for (int i = 0; i <colaCouponsData.data.size() ; i++) {

                            boolean  isChoose = false;
                            if (selectVoucher.size()>0){
                                for (int j = 0; j <selectVoucher.size() ; j++) {
                                    // Ids come in as Long but the item id is compared as text, for
                                    // example 12L matches "12".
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



                        // Reports the count to the host under the "unuse" tag. The useable
                        // fragment reports under "use".
                        EventBus.getDefault().post(new CouponNumEvent("unuse",String.valueOf(colaCouponsData.data.size())));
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
        if (colaCouponsData.data!=null && colaCouponsData.data.size()>0){
            tvNoData.setVisibility(View.GONE);
            // The confirm button stays hidden in both branches, so this screen posts no selection
            // through it.
            btnSelectSure.setVisibility(View.GONE);
            dsdCouponSelectListAdapter.replaceData(colaCouponsData.data);
        }else{
            dsdCouponSelectListAdapter.replaceData(new ArrayList<>());
            btnSelectSure.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

        if(dsdCouponSelectListAdapter != null){
            dsdCouponSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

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
