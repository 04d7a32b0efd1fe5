/*
 * Shows distribution detail rows for an order in a full-screen bottom popup with a ListView, and
 * reports closing through an optional listener. The constructor builds the list and wires two
 * close paths; the host sets the listener afterwards.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.DeliveryInfoListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;

import java.util.List;

/**
 * 配货信息 明细展示弹框
 */
public class DeliveryInfoDetailPopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;

    public interface PopCloseListener {
        void onClose();
    }

    public interface PopChoiceClickListener {
        void onItemClick(int pos);
    }

    private PopCloseListener closeListener;

    public DeliveryInfoDetailPopwindow(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> list) {
        super();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.layout_delivery_info_detail_popwindow, null);
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // The list goes straight to the adapter; this class keeps no copy of it and offers no way
        // to refresh it.
        lvChoices.setAdapter(new DeliveryInfoListAdapter(context, list, false));
        // 关闭按钮点击事件
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClose runs before dismiss and only for these two taps. A dismiss triggered any
                // other way does not call it. The null check is needed because the listener is
                // optional and is set after construction.
                if (closeListener != null) closeListener.onClose();
                dismiss();
            }
        });
        // 点击空白处关闭事件
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) closeListener.onClose();
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        //设置宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置半透明背景颜色
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Can be called at any time before a close tap; passing null turns the callback off.
     */
    public void setOnCloseListener(PopCloseListener mListener) {
        closeListener = mListener;
    }

}
