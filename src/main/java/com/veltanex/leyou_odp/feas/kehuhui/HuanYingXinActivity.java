/*
 * Shows a welcome image and signs the customer in to a meeting. The meeting data comes from the
 * starting intent's "page_data" extra and is read in initView. Tapping the submit view posts the
 * meeting id, the latitude and longitude extras, and the stored user name as customerId. On
 * success it opens KhhMainPageActivity with the same data and closes itself. initView must run
 * before any click, because both the image load and the request read the data and location fields
 * it fills.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HuanYingXinActivity extends BaseHttpActivity {


    /**
     * Intent extra keys for the caller's location; the values are read as strings, not numbers.
     */
    public static final String LAT = "latitude";
    public static final String LON = "longitude";
    private ImageView hyxIv;
    private TextView tvSignInSubmit;
    private String latitude;
    private String longitude;
    /**
     * Set once in initView from the intent; both the image load and the sign-in success handler
     * read it.
     */
    KhhMainPageEntity.KhhMainData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_ying_xin);

        initView();
    }

    private void initView() {
        hyxIv = findViewById(R.id.hyx_iv);
        tvSignInSubmit = findViewById(R.id.tv_sign_in_submit);

        // Precondition: the starting intent must carry a KhhMainData under "page_data", because
        // the next image load dereferences data.huanyingxin with no null check.
        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        latitude = getIntent().getStringExtra(LAT);
        longitude = getIntent().getStringExtra(LON);

        PicassoUtils.loadImg(data.huanyingxin.imageUrl, hyxIv);

        tvSignInSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationAndSignInList();
            }
        });
    }

    private void requestLocationAndSignInList() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();

        param.put("meetingId", data.meetingId);//会议ID
        // If the location extra was absent, String.valueOf of a null String sends the literal text
        // "null" rather than omitting the field.
        param.put("lat", String.valueOf(latitude)); //纬度
        param.put("lon", String.valueOf(longitude));   //经度
        // customerId is the saved user name setting, and an empty string if none is stored.
        param.put("customerId", PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.USER_NAME, ""));  //客户ID

        Call<BaseEntity> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhSignInData.class).getCall(param);
        call.enqueue(new MyRetrfitCallbackKhh<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);

                // On success it moves on only when data is present; otherwise the progress
                // indicator is hidden and this screen stays open.
                if (data != null) {
                    Intent mIntent = new Intent(getActivity(), KhhMainPageActivity.class);
                    mIntent.putExtra("page_data", data);
                    // The meeting id is forwarded from this activity's own intent, not taken from
                    // data.meetingId.
                    mIntent.putExtra(KhhMainPageActivity.MEETING_ID, getIntent().getStringExtra(KhhMainPageActivity.MEETING_ID));
                    UiUtils.startActivity(getActivity(), mIntent);
                    // Finishing removes the welcome screen from the back stack, so Back from the
                    // main page does not return here.
                    HuanYingXinActivity.this.finish();
                }


            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // Failure text is shown as a crouton; the cast assumes mContext is this Activity.
                UiUtils.showCrouton((Activity) mContext,errMsg);

            }
        });
    }
}
