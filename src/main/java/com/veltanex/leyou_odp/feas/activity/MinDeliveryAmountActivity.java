/*
 * Lets the user view and save a minimum delivery amount together with an excludeCola flag.
 * onCreate binds views with ButterKnife, loads any existing setting through requestInfo and wires
 * the listeners; the text watcher keeps the amount field in step with the input, and the
 * product-type layout toggles excludeCola between "1" and "2". The save button chooses insert or
 * update by whether requestInfo returned an id, and both requests close the screen on success.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetOrderPriceInfoEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

public class MinDeliveryAmountActivity extends BaseHttpActivity {

    @BindView(R.id.ic_pay_amount)
    ImageView ivPayAmount;
    @BindView(R.id.ic_order_amount)
    ImageView ivOrderAmount;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_amount)
    ContainsEmojiEditText etAmount;
    @BindView(R.id.product_type)
    ImageView ivProductType;
    @BindView(R.id.product_type_layout)
    LinearLayout llProductType;

    /**
     * Server id of an existing setting; it stays empty until requestInfo finds one, and its
     * presence makes save call requestUpdate instead of requestInsertOrderPrice.
     */
    private String id;
    /**
     * Trimmed text of the amount field, kept current by the text watcher and also seeded from the
     * server response.
     */
    private String amount;
    /**
     * Two-state flag sent with each save: "1" is shown with select_red and "2" with weixuanzhong;
     * it starts at "2".
     */
    private String excludeCola = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_delivery_amount);
        setActionBarTitle("起送价设置");
        // Must follow setContentView so the bound views exist, and precede the listener setup
        // below that uses them.
        ButterKnife.bind(this);
        requestInfo();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input leaves amount empty because the watcher trims it,
                // so saving stops here with a prompt.
                if(TextUtils.isEmpty(amount)){
                    UiUtils.showCrouton(getActivity(),"请输入起送金额");
                    return;
                }
                if(TextUtils.isEmpty(id)){
                    requestInsertOrderPrice();
                }else {
                    requestUpdate();
                }

            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces becomes an empty string, which the save
                // check rejects.
                amount = etAmount.getText().toString().trim();
            }
        });

        ivPayAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting one amount icon marks it with xuanze and the other with weixuan, so
                // exactly one shows as chosen.
                ivPayAmount.setImageResource(R.drawable.xuanze);
                ivOrderAmount.setImageResource(R.drawable.weixuan);
            }
        });
        ivOrderAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivOrderAmount.setImageResource(R.drawable.xuanze);
                ivPayAmount.setImageResource(R.drawable.weixuan);
            }
        });

        llProductType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while the flag is "2" shows select_red and stores "1"; tapping again
                // restores weixuanzhong and "2".
                if(TextUtils.equals(excludeCola,"1")){
                    ivProductType.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzhong));
                    excludeCola = "2";
                }else{
                    ivProductType.setImageDrawable(getResources().getDrawable(R.drawable.select_red));
                    excludeCola = "1";
                }
            }
        });
    }

    private void requestInfo() {

        setProgressShown(true);
        // The info request is sent with an empty parameter map.
        HashMap<String, String> param = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(MinDeliveryAmountActivity.this).create(API.ApiGetOrderPriceInfo.class).
                getCall(param).enqueue(new MyRetrfitCallback<GetOrderPriceInfoEntity>(this) {
            @Override
            public void onApiSuccess(GetOrderPriceInfoEntity entity) {
                setProgressShown(false);
                // With no data, every field keeps its default: id stays null, so save will insert.
                if (entity.data == null)
                    return;

                id = entity.data.id;

                // setText also triggers the text watcher, which stores a trimmed copy; the
                // assignment after it then stores the server value as received.
                if(!TextUtils.isEmpty(entity.data.amount)){
                    etAmount.setText(entity.data.amount);
                    amount = entity.data.amount;
                }

                // Any value other than "1", including null, is shown and stored as "2".
                if(TextUtils.equals(entity.data.excludeCola,"1")){
                    ivProductType.setImageDrawable(getResources().getDrawable(R.drawable.select_red));
                    excludeCola = "1";
                }else {
                    ivProductType.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzhong));
                    excludeCola = "2";
                }

            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), info);
            }
        });
    }

    /**
     * Creates a new setting from amount and excludeCola; success closes the screen, failure keeps
     * it open and shows the message.
     */
    private void requestInsertOrderPrice() {

        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("amount", amount);
        param.put("excludeCola", excludeCola);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiInsertOrderPrice.class).
                getCall(param).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "设置价格成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), info);
            }
        });
    }

    /**
     * Sends the same fields as the insert plus id, so the existing setting is updated in place of
     * a new one being created.
     */
    private void requestUpdate() {

        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("amount", amount);
        param.put("excludeCola", excludeCola);
        RetrfitUtil.getRetrfitInstance(MinDeliveryAmountActivity.this).create(API.ApiUpdateOrderPrice.class).
                getCall(param).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "设置价格成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), info);
            }
        });
    }
}
