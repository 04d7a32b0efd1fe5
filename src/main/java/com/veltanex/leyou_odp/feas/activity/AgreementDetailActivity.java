/*
 * Shows the detail screen for one agreement. On creation it inflates the layout, registers with
 * the default EventBus, sets up the optional submit button from the status extra, and starts an
 * RSAUploadTask for the CONTACTS_DETAIL protocol. When the base class reports a successful
 * response of that type, initData binds the PDF link and fills up to three contact sections,
 * grouped by type code. A refresh event posted on the bus closes the screen, and onDestroy undoes
 * the EventBus registration made in onCreate.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AgreementDetailEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AgreementDetailActivity extends BaseHttpActivity {


    private TextView tvPdf;
    private TextView tvBx;
    private TextView tvDx;

    private LinearLayout lyBx;
    private LinearLayout lyBxValue;
    private LinearLayout lyDx;
    private LinearLayout lyDxValue;
    private LinearLayout lyMsg;
    private TextView tvMsg;
    private LinearLayout lyMsgValue;
    /**
     * Each of these holds only the row view created last in its section loop; the rows themselves
     * stay in the value layouts.
     */
    private View bxView;
    private View dxView;
    private View msgView;
    private TextView tvSubmit;

    /**
     * These are the extra keys read from the launching intent; CONTRACT_ID and CUST_CONTRACT_ID
     * are also used as request parameter names.
     */
    public static final String CONTRACT_ID = "contractId";
    public static final String CUST_CONTRACT_ID = "custContractId";
    public static final String STATUS = "status";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_detail);
        // The screen must be registered before the refresh event is posted, or it will not receive
        // it; onDestroy unregisters so the bus stops holding this activity.
        EventBus.getDefault().register(this);
        setActionBarTitle(getString(R.string.tab_user_my_xy));
        initView();
        // initView runs first so that every view the response handler touches is already looked up
        // before the request can complete.
        requestNetwork();
    }

    /**
     * Receives every String posted on the default bus; only the exact list-refresh event finishes
     * this screen, and other strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, "MyAgreementListFragment_refresh")) {
            getActivity().finish();
        }
    }

    private void initView() {
        tvPdf = (TextView) findViewById(R.id.tab_user_agreement_detail_pdf);
        lyMsg = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_msg_layout);
        tvMsg = (TextView) findViewById(R.id.tab_user_agreement_detail_msg_tv);
        lyMsgValue = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_msg_value_layout);
        lyBx = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_bx_layout);
        tvBx = (TextView) findViewById(R.id.tab_user_agreement_detail_bx_tv);
        lyBxValue = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_bx_value_layout);
        lyDx = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_dx_layout);
        tvDx = (TextView) findViewById(R.id.tab_user_agreement_detail_dx_tv);
        lyDxValue = (LinearLayout) findViewById(R.id.tab_user_agreement_detail_dx_value_layout);
        tvSubmit = (TextView) findViewById(R.id.tab_user_agreement_list_submit);
        // The submit button gets the visibility and the click listener only when the status extra
        // equals this fixed status text; with a null or different status the button keeps its
        // layout visibility and does nothing when tapped.
        String status = getActivity().getIntent().getStringExtra(AgreementDetailActivity.STATUS);
        if (TextUtils.equals("签约成功", status)) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EndAgreementActivity.class);
                    // Passes the customer contract id from the launching intent on to
                    // EndAgreementActivity under this key.
                    intent.putExtra("custContractId ",
                            getActivity().getIntent().getStringExtra(AgreementDetailActivity.CUST_CONTRACT_ID));
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        }
    }

    private void requestNetwork() {

        Map<String, String> map = new HashMap<String, String>();
        // The request sends detailFlag "1" plus both ids; if an extra is missing, its key is put
        // with a null value.
        map.put("detailFlag", "1");
        map.put(CONTRACT_ID, getActivity().getIntent().getStringExtra("contractId"));
        map.put(CUST_CONTRACT_ID, getActivity().getIntent().getStringExtra("custContractId"));
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.CONTACTS_DETAIL, map, AgreementDetailEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);

        // Responses of other protocol types go only to the base class handler.
        if (type == Protocol.ProtocolType.CONTACTS_DETAIL) {
            AgreementDetailEntity entity = (AgreementDetailEntity) response;
            // When success is "1", the data is bound. Any other value, including null, is passed
            // with the message to UiUtils.updateAndLogin.
            if (TextUtils.equals(entity.success, "1")) {

                initData(entity);
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    private void initData(final AgreementDetailEntity entity) {
        // The listener captures this entity, so tapping opens the PDF path from this response.
        tvPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                intent.putExtra("filepath", entity.result.conPdf);
                UiUtils.startActivity(getActivity(), intent);
            }
        });


        // A null or empty type list hides all three sections.
        if (entity.result.contactTypeList != null && entity.result.contactTypeList.size() > 0) {
            String msgTitle = "";
            String bxTitle = "";
            String dxTitle = "";
            List<AgreementDetailEntity.ContactList> msgList = null;
            List<AgreementDetailEntity.ContactList> bxList = null;
            List<AgreementDetailEntity.ContactList> dxList = null;

            // Each entry is routed by its type code: "1" goes to the message section, and "2" and
            // "3" go to the two sections drawn with the sale layout. Other codes are skipped. A
            // repeated code overwrites the earlier title and list; for example, types
            // ["2","1","2"] leave the third entry in the "2" section.
            for (int i = 0; i < entity.result.contactTypeList.size(); i++) {
                if (TextUtils.equals("1", entity.result.contactTypeList.get(i).type)) {
                    msgTitle = entity.result.contactTypeList.get(i).name;
                    msgList = entity.result.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("2", entity.result.contactTypeList.get(i).type)) {
                    bxTitle = entity.result.contactTypeList.get(i).name;
                    bxList = entity.result.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("3", entity.result.contactTypeList.get(i).type)) {
                    dxTitle = entity.result.contactTypeList.get(i).name;
                    dxList = entity.result.contactTypeList.get(i).contactList;
                }
            }

            // A section is made visible only when its list has at least one row; otherwise it
            // keeps the visibility set in the layout.
            if (msgList != null && msgList.size() > 0) {
                lyMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msgTitle);
                for (int i = 0; i < msgList.size(); i++) {
                    msgView = createMsgContactView(msgList.get(i));
                    // Rows are appended to the value layout without clearing it, so each call to
                    // initData adds to any rows already there.
                    lyMsgValue.addView(msgView);
                }
            }

            if (bxList != null && bxList.size() > 0) {
                lyBx.setVisibility(View.VISIBLE);
                tvBx.setText(bxTitle);
                for (int i = 0; i < bxList.size(); i++) {
                    bxView = createBxDxContactView(bxList.get(i));
                    lyBxValue.addView(bxView);
                }
            }
            if (dxList != null && dxList.size() > 0) {
                lyDx.setVisibility(View.VISIBLE);
                tvDx.setText(dxTitle);
                for (int i = 0; i < dxList.size(); i++) {
                    dxView = createBxDxContactView(dxList.get(i));
                    lyDxValue.addView(dxView);
                }
            }

        } else {
            lyMsg.setVisibility(View.GONE);
            lyBx.setVisibility(View.GONE);
            lyDx.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a row with a title and a value. Because no parent is given, the root layout
     * parameters from the XML are not applied, and addView gives the row default ones.
     */
    private View createMsgContactView(AgreementDetailEntity.ContactList contact) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_msg, null);
        TextView title = (TextView) view.findViewById(R.id.list_item_agreement_title);
        TextView value = (TextView) view.findViewById(R.id.list_item_agreement_value);
        title.setText(contact.title);
        value.setText(contact.value);
        return view;
    }


    /**
     * Works like createMsgContactView but also fills the sale title and sale fields; it is used
     * for rows of both type "2" and type "3".
     */
    private View createBxDxContactView(AgreementDetailEntity.ContactList contact) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_bx_dx, null);
        TextView title = (TextView) view.findViewById(R.id.list_item_agreement_title);
        TextView value = (TextView) view.findViewById(R.id.list_item_agreement_value);
        TextView saleTitle = (TextView) view.findViewById(R.id.list_item_agreement_saleTitle);
        TextView sale = (TextView) view.findViewById(R.id.list_item_agreement_sale);
        title.setText(contact.title);
        value.setText(contact.value);
        saleTitle.setText(contact.saleTitle);
        sale.setText(contact.sale);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
