/*
 * Shows one order's details: a list of its product lines, with a footer holding the order number,
 * times, address, status, remark, price fields, tonnage and any free items attached to the order.
 * onCreateView inflates the main layout and a separate footer layout, and initView caches views
 * from both. onViewCreated then reads the order id from the host activity's intent and sends an
 * ORD_DETAIL request. On a success code, onHttpSuccess hands the result to initData, which fills
 * the footer, attaches it and sets the product adapter. Otherwise it passes the code and message
 * to UiUtils.updateAndLogin.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.OdpOrderDetailAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.OdpOrderDetailEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class OdpOrderDetailFragment extends BaseHttpFragment {


    /**
     * Key of the intent extra that carries the order id; it is read from the hosting activity's
     * intent, not from fragment arguments.
     */
    public static final String ID = "id";


    private View view, footerView;
    private ListView proList;
    private LinearLayout freesLayout;
    private View freesView;

    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvShAddress;
    private TextView tvShTime;
    private TextView statusTv;
    private TextView remarkTv;

    private TextView kpjTv;
    private TextView hbzkTv;
    private TextView pxyjTv;
    private TextView ddjeTv;
    private TextView dwTv;

    /**
     * Left empty because the request is started from onViewCreated through requestSubmitOrder
     * instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; the footer is only attached to the list
        // later, in initData.
        view = inflater.inflate(R.layout.fragment_odp_order_detail, null);
        footerView = inflater.inflate(R.layout.fragment_odp_order_detail_footer, null);

        // Views are looked up only while attached; initData relies on these cached fields being
        // set before a response arrives.
        if (isAdded() && getActivity() != null) {
            initView();
        }

        return view;
    }


    private void initView() {

        proList = (ListView) view.findViewById(R.id.fragment_odp_order_detail_list);

        freesLayout = (LinearLayout) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_frees_layout);
        freesView = footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_frees_view);
        tvOrderId = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_id);
        tvOrderTime = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_time);
        tvShAddress = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_sh_address);
        tvShTime = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_sh_time);
        statusTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_status);
        remarkTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_remark);

        kpjTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_kpj);
        hbzkTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_hbzk);
        pxyjTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_pxyj);
        ddjeTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_ddje);
        dwTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_dw);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestSubmitOrder();
    }

    private void requestSubmitOrder() {
        Map<String, String> params = new HashMap<>();
        //接收初始化过程中，上个页面传递过来的参数
        Intent intent = getActivity().getIntent();
        // A missing extra gives a null id, which is still put into the params map.
        String ordId = intent.getStringExtra(ID);
        params.put("ordId", ordId);

        // The task's result comes back through onHttpSuccess with type ORD_DETAIL, parsed as
        // OdpOrderDetailEntity.
        RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.ORD_DETAIL, params, OdpOrderDetailEntity.class);
        setProgressShown(true);
        rsaUploadTask.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object data) {
        super.onHttpSuccess(type, data);

        if (type == Protocol.ProtocolType.ORD_DETAIL) {
            OdpOrderDetailEntity entity = (OdpOrderDetailEntity) data;
            // Only the string "1" counts as success; a success with a null result leaves the
            // footer views unfilled.
            if (TextUtils.equals(entity.success, "1")) {
                if (entity.result != null) {
                    initData(entity.result);
                }

            } else if (isAdded() && getActivity() != null) {
                // Any other code, together with its message, is handed to UiUtils.updateAndLogin,
                // but only while the fragment is attached.
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    private void initData(OdpOrderDetailEntity.OdpOrderDetail entity) {
        // The free-items block and its divider view are shown only when there is at least one
        // entry; each entry adds one row built by createContactView.
        if (entity.frees != null && entity.frees.size() > 0) {
            freesLayout.setVisibility(View.VISIBLE);
            freesView.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.frees.size(); i++) {
                View view = createContactView(entity.frees.get(i));
                freesLayout.addView(view);
            }
        } else {
            freesLayout.setVisibility(View.GONE);
            freesView.setVisibility(View.GONE);
        }

        tvOrderId.setText(entity.id);
        tvOrderTime.setText(entity.subTime);
        tvShAddress.setText(entity.address);
        tvShTime.setText(entity.deliveryTime);
        statusTv.setText(entity.status);
        remarkTv.setText(entity.remark);

        // Each price field is written only when the server value is non-empty, so an empty or null
        // value keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(entity.kpprice)) {
            kpjTv.setText(entity.kpprice);
        }
        if (!TextUtils.isEmpty(entity.hbprice)) {
            hbzkTv.setText(entity.hbprice);
        }
        if (!TextUtils.isEmpty(entity.pxyjprice)) {
            pxyjTv.setText(entity.pxyjprice);
        }
        if (!TextUtils.isEmpty(entity.ordprice)) {
            // Only the order amount gets a currency sign; for example, ordprice "128.00" is shown
            // as "¥128.00".
            ddjeTv.setText("¥" + entity.ordprice);
        }

        dwTv.setText(entity.tonnage);


        // The footer is added before setAdapter because older ListView versions only accept
        // footers added before an adapter is set.
        proList.addFooterView(footerView);
        OdpOrderDetailAdapter adapter = new OdpOrderDetailAdapter(getActivity(),entity.details);
        proList.setAdapter(adapter);
    }

    /**
     * Builds one detached row for a free item from its own layout and fills its three text views.
     */
    private View createContactView(OdpOrderDetailEntity.OdpOrderDetail.Free free) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_odp_order_frees_layout, null);

        TextView statusTv = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_status);
        TextView titleTv = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_title);
        TextView priceTv = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_price);

        // Only tpType "jszk" gets the first label; any other value, including null, gets the
        // second.
        if (TextUtils.equals("jszk", free.tpType)) {
            statusTv.setText("赠品");
        } else {
            statusTv.setText("后补奖励");
        }
        titleTv.setText(free.title);
        priceTv.setText(free.price);
        return view;
    }
}
