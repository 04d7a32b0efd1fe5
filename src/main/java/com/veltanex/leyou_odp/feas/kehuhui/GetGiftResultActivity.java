/*
 * Shows whether the customer has taken the souvenir and lets them take it. onCreate reads the gift
 * id and the draw status from the intent, shows that status, and wires the button to the take
 * request. A successful request shows the screen again as taken, which hides the button. giftId is
 * the only state shared between creation and the request.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 伴手礼 result of a scanned souvenir code: extra gift_result is the customer's draw status
 * (Y already taken, N not yet), gift_id the souvenir id. Not yet taken, the gift is taken here.
 */
public class GetGiftResultActivity extends BaseHttpActivity {

    private TextView tvGiftResult;
    private Button btnGetGift;
    private String giftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gift_result);
        setActionBarTitle("伴手礼");
        tvGiftResult = (TextView) findViewById(R.id.tv_gift_result);
        btnGetGift = (Button) findViewById(R.id.btn_get_gift);
        // Read before the listener is wired, because requestGetGift sends this value as
        // souvenirId; a missing extra leaves it null.
        giftId = getIntent().getStringExtra("gift_id");
        showResult(getIntent().getStringExtra("gift_result"));
        btnGetGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetGift();
            }
        });
    }

    /**
     * Only the exact string "Y" counts as taken; null, "N" or any other value shows the not-taken
     * text and keeps the button visible.
     */
    private void showResult(String isDraw) {
        if (TextUtils.equals(isDraw, "Y")) {
            tvGiftResult.setText("您已领取伴手礼");
            btnGetGift.setVisibility(View.GONE);
        } else {
            tvGiftResult.setText("您还未领取伴手礼");
            btnGetGift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends customerId, which is the stored USER_NAME or an empty string when none is set, and
     * souvenirId through the customer meeting Retrofit instance. The progress indicator is hidden
     * on both outcomes.
     */
    private void requestGetGift() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("souvenirId", giftId);
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhGetGift.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // The response body is not read: any API success is shown as taken, and
                        // hiding the button stops a second request from this screen.
                        showResult("Y");
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }
}
