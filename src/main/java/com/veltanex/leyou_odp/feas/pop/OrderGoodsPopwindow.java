/*
 * Shows a full-screen popup that splits an order's item list by each item's type code into three
 * RecyclerViews: main goods, free goods and free coupons. All sorting happens once, in initViews
 * during construction, and the three lists are then given to their adapters with replaceData. The
 * free-goods and free-coupons label views are hidden when their list is empty. Tapping
 * view_click_close dismisses the popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.DsdOrderDetailGoodsListAdapter;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述: 订单商品展示的popwindow
 * <br>功能详细描述:
 */

public class OrderGoodsPopwindow extends PopupWindow {

    private View mMenuView;


    private DsdOrderDetailGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    /**
     * The three buckets are filled from list; they start empty and are cleared again before each
     * split.
     */
    private    List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList();
    private    List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList();
    private    List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList();

    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;

    public OrderGoodsPopwindow(Context context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {
        super();
        // Must be non-null, because initViews calls size() on it straight away.
        this.list = list;
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_order_goods_popwindow, null);
        RecyclerView rvGoodsList = mMenuView.findViewById(R.id.recv_goods_list);
        RecyclerView rvFreeGoodsList = mMenuView.findViewById(R.id.recv_free_goods_list);
        RecyclerView rvFreeCouponList = mMenuView.findViewById(R.id.recv_free_coupon_list);

        // Each list turns off vertical scrolling in its layout manager, so it does not take
        // vertical scroll gestures itself.
        rvGoodsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFreeGoodsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFreeCouponList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        goodsListAdapter = new DsdOrderDetailGoodsListAdapter(context);
        rvGoodsList.setAdapter(goodsListAdapter);
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(context);
        rvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(context);
        rvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clearing first means a repeated split rebuilds the buckets instead of appending
        // duplicates.
        mainGoodsList.clear();
        freeGoodsList.clear();
        freeCouponsList.clear();

        // Items of type "Z" go to main goods, "D" to free goods, and "E", "F" or "G" to coupons.
        // Any other type, including null, is shown in none of them. For types Z, D, G, X, each
        // list gets one item and the X item is dropped.
        for (int i=0;i<list.size();i++){
            if (TextUtils.equals(list.get(i).type,"Z")){
                mainGoodsList.add(list.get(i));
            }else if (TextUtils.equals(list.get(i).type,"D")){
                freeGoodsList.add(list.get(i));
            }else if(TextUtils.equals(list.get(i).type,"E") || TextUtils.equals(list.get(i).type,"F")|| TextUtils.equals(list.get(i).type,"G")) {
                freeCouponsList.add(list.get(i));
            }
        }

        goodsListAdapter.replaceData(mainGoodsList);
        goodsFreeListAdapter.replaceData(freeGoodsList);
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);

        // Only the two free sections lose their label when empty; an empty main list is still
        // shown.
        if (freeGoodsList.size()==0){
            mMenuView.findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
        }
        if (freeCouponsList.size()==0){
            mMenuView.findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
        }

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);

    }
    
}
