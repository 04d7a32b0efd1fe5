/*
 * Shows the page reached after an order is submitted. It offers two actions, and each one closes
 * the hosting activity and posts the string "CnyWebActivityFinish" on the default EventBus. The
 * my-orders action first starts GeneralSubActivity with extras naming TabOrderFragment and the
 * SHOW_ODP_ORDER flag, and it also posts SHOW_ODP_ORDER when the stored SJHS_ORDER setting is "1".
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 提交订单成功的结果页
 */
public class SureOrderFragment extends BaseHttpFragment {
    /**
     * Root inflated in onCreateView; initView looks up both buttons in it, so it must be assigned
     * first.
     */
    private View view;
    private TextView tvGoShopping, tvToOrders;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sure_order, null);
        // Click handlers are attached only while the fragment is attached to an activity;
        // otherwise the view is returned with buttons that do nothing.
        if (isAdded() && getActivity() != null) {
            initView();
        }
        return view;
    }

    /**
     * 事件初始化
     */
    private void initView() {
        tvGoShopping = (TextView) view.findViewById(R.id.submit_order_goshopping);
        tvGoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    //关闭h5页面
                    EventBus.getDefault().post("CnyWebActivityFinish");
                    getActivity().finish();
                }
            }
        });

        tvToOrders = (TextView) view.findViewById(R.id.submit_order_to_my_order);
        tvToOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    //跳转到订单页
                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    // Extras: key_title is the screen title, key_class carries TabOrderFragment's
                    // class name, and myorders is the flag TabOrderFragment reads from the
                    // activity intent to open on the ODP section.
                    intent.putExtra("key_title", "我的订单");
                    intent.putExtra("key_class", TabOrderFragment.class.getName());
                    intent.putExtra("myorders", TabOrderFragment.SHOW_ODP_ORDER);
                    UiUtils.startActivity(getActivity(), intent);
                    //关闭提交订单页面
                    getActivity().finish();

                    // The default is "", so a missing setting never matches; only the exact stored
                    // value "1" posts the extra SHOW_ODP_ORDER event.
                    if (TextUtils.equals("1",
                        PreferenceSettings.getSettingString(getActivity(),
                            PreferenceSettings.SettingsField.SJHS_ORDER, "")))
                    {
                        //通知订单页展示ODP订单
                        EventBus.getDefault().post(TabOrderFragment.SHOW_ODP_ORDER);
                    }

                    //关闭h5页面
                    EventBus.getDefault().post("CnyWebActivityFinish");

                }
            }
        });
    }


    /**
     * Empty: this page loads nothing from the server.
     */
    @Override
    protected void getDataFromServer() {

    }
}
