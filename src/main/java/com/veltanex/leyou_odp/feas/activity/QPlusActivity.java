/*
 * Shows one redemption item passed in the launching Intent and lets the user confirm it, scanning
 * a barcode first when the item asks for one. onCreate reads the "entity" and "qrcode" extras,
 * fills the views and wires the bottom button. When isNeedBarCode is "Y" the button opens the scan
 * screen, and otherwise it sends the confirmation request. A scanned code arrives as a
 * BarCodeResult event on the default EventBus, which stores it and sets the flag to "N" so the
 * next tap confirms. A successful confirmation opens the result screen and closes this one.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QPlusActivity extends BaseHttpActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content_1)
    TextView tvContent1;
    @BindView(R.id.tv_content_2)
    TextView tvContent2;
    @BindView(R.id.tv_content_3)
    TextView tvContent3;
    @BindView(R.id.tv_bottom_action)
    TextView tvBottomAction;
    /**
     * Read from the "entity" extra. onEvent changes its isNeedBarCode, and the click listener
     * reads that changed value.
     */
    private QPlusHeXiaoRespEntity.DataBean entity;
    /**
     * Raw scanned text from the "qrcode" extra. Only the part after the first '=' is sent as the
     * coupon.
     */
    private String qrcode;
    /**
     * Null until onEvent receives a non-empty code. While empty it is left out of the request.
     */
    private String barcodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_plus);
        ButterKnife.bind(this);
        setActionBarTitle("兑换详情");
        // Registered before the null check below, so an early finish still reaches the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        entity = (QPlusHeXiaoRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        qrcode = getIntent().getStringExtra("qrcode");
        // Returning after finish keeps the view setup below from reading a null entity.
        if (entity == null) {
            UiUtils.showCrouton(getActivity(), "数据错误");
            finish();
            return;
        }
        tvTitle.setText(entity.name);
        tvContent1.setText(entity.redeemStartTime + "至" + entity.redeemEndTime);
        tvContent2.setText(entity.description);
        // Joins the cities with "、" and skips it after the last index, so ["A","B","C"] gives
        // "A、B、C". An empty list gives "".
        if (entity.availableRedeemCities != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < entity.availableRedeemCities.size(); i++) {
                sb.append(entity.availableRedeemCities.get(i));
                if (i != entity.availableRedeemCities.size() - 1) {
                    sb.append("、");
                }
            }
            tvContent3.setText(sb.toString());
        } else {
            tvContent3.setText("");
        }
        // TextUtils.equals accepts null, so a missing flag falls to the confirm label.
        if (TextUtils.equals(entity.isNeedBarCode, "Y")) {
            tvBottomAction.setText("扫条码");
        } else {
            tvBottomAction.setText("确认兑换");
        }
        tvBottomAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is checked at click time, so after onEvent sets "N" the same listener
                // confirms instead of scanning again.
                if (TextUtils.equals(entity.isNeedBarCode, "Y")) {
                    Intent intent = new Intent(getActivity(), QRscanActivity.class);
                    intent.putExtra("type", "content");
                    intent.putExtra("koId",entity.koId);
                    intent.putExtra("isQPlus",  "qplus");
                    // No result is requested here. This screen only learns of a code through
                    // onEvent.
                    startActivity(intent);
                } else {
                    requestQplusConfirmCheck();
                }
            }
        });
    }

    private void requestQplusConfirmCheck() {
        String coupon = "";
        // indexOf finds the first '=', so "a=b=c" gives "b=c" and "id=42" gives "42". Text without
        // '=' sends an empty coupon.
        if (qrcode.contains("=")) {
            coupon = qrcode.substring(qrcode.indexOf("=") + 1);
        }
        // Shown before the asynchronous call, and both callbacks hide it again.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("coupon", coupon);
        map.put("activityName", entity.name);
        map.put("koId", entity.koId);
        // The barcode key is sent only after a successful scan.
        if (!TextUtils.isEmpty(barcodeStr)) {
            map.put("barcode", barcodeStr);
        }

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusConfirmHeXiao.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), QPlusCheckResultActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from the result screen does not
                // return here.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure the screen stays open with the barcode kept, so the user can tap
                // again.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Event object carrying a scanned barcode string, delivered to onEvent through the default
     * EventBus.
     */
    public static class BarCodeResult {
        public String code;

        public BarCodeResult(String code) {
            this.code = code;
        }
    }

    @Subscribe
    public void onEvent(BarCodeResult result) {
        // A null or empty code is ignored and leaves the state unchanged.
        if (!TextUtils.isEmpty(result.code)) {
            UiUtils.showCrouton(getActivity(), "条码扫描成功，请点击确认兑换");
            // 条码
            barcodeStr = result.code;
            tvBottomAction.setText("确认兑换");
            // Changing the flag sends the next tap to requestQplusConfirmCheck, matching the new
            // label.
            entity.isNeedBarCode = "N";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
