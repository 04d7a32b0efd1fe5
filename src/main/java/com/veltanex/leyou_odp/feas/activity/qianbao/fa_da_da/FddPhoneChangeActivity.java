/*
 * Shows an error message passed in by the launcher, titled by biz type, with a button that simply
 * closes the screen. start sends the message, the biz type and the operator data bean as a JSON
 * string. onCreate parses that string back into bean with the same class.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 法大大
 * 手机变更
 */

public class FddPhoneChangeActivity extends BaseHttpActivity {
    private TextView tvErrorTip, tvChange;
    private FaDaDaOperatorInfoSubRespEntity.DataBean bean;

    /**
     * @param entity   法大大entity
     */
    public static void start(Context ctx, String message, FaDaDaOperatorInfoSubRespEntity.DataBean entity, String bizType) {
        Intent intent = new Intent(ctx, FddPhoneChangeActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("bizType", bizType);
        // The entity travels as JSON text, so its class need not be Serializable. It must be
        // readable by JsonUtil.fromJson with the DataBean class.
        intent.putExtra("entity", JsonUtil.toJson(entity));
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdd_phone_change);

        Log.i("bizzzzzzzz","FddPhoneChangeActivity===>" + getIntent().getStringExtra("bizType"));

        bean = JsonUtil.fromJson(getIntent().getStringExtra("entity"), FaDaDaOperatorInfoSubRespEntity.DataBean.class);

        if (TextUtils.equals(FddBizType.BIZ_TYPE_OPERATOR_RECG.name(), getIntent().getStringExtra("bizType"))
                || TextUtils.equals(FddBizType.BIZ_TYPE_PERSONAL_RECG.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("开户流程");
        } else if (TextUtils.equals(FddBizType.BIZ_TYPE_BIND.name(), getIntent().getStringExtra("bizType"))) {
            setActionBarTitle("绑定银行卡");
        } else {
            // An unrecognised or missing bizType shows a warning crouton and leaves the title
            // unchanged.
            UiUtils.showCrouton(getActivity(), "请检查bizType!!!");
        }

        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        tvChange = (TextView) findViewById(R.id.tv_change);
        tvErrorTip.setText(getIntent().getStringExtra("message"));

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change button only finishes this screen and returns to the caller.
                finish();
            }
        });
    }
}
