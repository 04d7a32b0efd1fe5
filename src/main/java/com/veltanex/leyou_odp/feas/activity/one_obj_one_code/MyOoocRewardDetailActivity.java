/*
 * Shows the details of one prize. The prize id is read from the intent extra under ID_PASS_KEY,
 * which the prize list screen fills with the tapped row's id, and sent as "id". On success, fields
 * of entity.data fill the text views, and the release status sets the status label, its colour and
 * whether the tip is visible. On failure, progress is hidden and the message is shown.
 */
package com.veltanex.leyou_odp.feas.activity.one_obj_one_code;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OoocMyGiftListDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MyOoocRewardDetailActivity extends BaseHttpActivity
{
    /**
     * Intent extra key under which callers must put the prize id as a String, because it is read
     * with getStringExtra.
     */
    public static final String ID_PASS_KEY = "MyOoocRewardDetailActivity_ID_PASS_KEY";
    private TextView tvRewardName;
    private TextView tvRewardFrom;
    private TextView tvRewardRemark;
    private TextView tvRewardTime;
    private TextView tvRewardStatus;
    private TextView tvStatusTip;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oooc_reward_detail);
        setActionBarTitle("奖品详情");

        // All views are looked up before the request starts, because the asynchronous callback
        // writes into them.
        tvRewardName = (TextView) findViewById(R.id.tv_reward_name);
        tvRewardFrom = (TextView) findViewById(R.id.tv_reward_from);
        tvRewardRemark = (TextView) findViewById(R.id.tv_reward_remark);
        tvRewardTime = (TextView) findViewById(R.id.tv_reward_get_time);
        tvRewardStatus = (TextView) findViewById(R.id.tv_reward_status);
        tvStatusTip = (TextView) findViewById(R.id.tv_status_tip);

        requestDetail();
    }


    private void requestDetail()
    {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        // The id is read from the launching intent here, once per request.
        map.put("id", getIntent().getStringExtra(ID_PASS_KEY));

        Call<OoocMyGiftListDetailRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOoocMyGiftDetail.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<OoocMyGiftListDetailRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(OoocMyGiftListDetailRespEntity entity)
            {
                setProgressShown(false);

                tvRewardName.setText(entity.data.name);

                // Source "0" maps to the rebate label and "1" to the scan reward label.
                if(TextUtils.equals("0", entity.data.source))
                {
                    tvRewardFrom.setText("返利");
                }
                else if(TextUtils.equals("1", entity.data.source))
                {
                    tvRewardFrom.setText("扫码奖励");
                }

                tvRewardRemark.setText(entity.data.remark);
                tvRewardTime.setText(entity.data.customerScanTime);

                // Status "0" marks the prize as pending in red and shows the tip. Status "1" marks
                // it as released and removes the tip from the layout with GONE. Any other value
                // blanks the label and leaves the tip's visibility as it was.
                if(TextUtils.equals(entity.data.releaseStatus, "0"))
                {
                    tvRewardStatus.setText("待发放");
                    tvRewardStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                    tvStatusTip.setVisibility(View.VISIBLE);
                }
                else if(TextUtils.equals(entity.data.releaseStatus, "1"))
                {
                    tvRewardStatus.setText("已发放");
                    tvRewardStatus.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvStatusTip.setVisibility(View.GONE);
                }
                else
                {
                    tvRewardStatus.setText("");
                }

            }

            // Failure only hides progress and shows the message. The views keep whatever text the
            // layout gave them.
            @Override
            public void onApiOrHttpFailure(String msg)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

}
