/*
 * Loads and shows the figures for one gross-profit entry and links to a web page for it. The entry
 * title and id arrive as intent extras under TITLE_NAME and MAORI_ID, which GrossProfitActivity
 * fills. initView binds six text views and sends one request with the id and the stored user name.
 * On success, showData copies the detail fields into the views and wires the underlined name view
 * to open CommonWebActivity. A failure only hides the progress indicator and shows a crouton.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.MaoriDetailsEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MaoriDetailsActivity extends BaseHttpActivity {
    /**
     * These are intent extra keys; callers must pass both, because the title and the request id
     * are read from them.
     */
    public static final String TITLE_NAME = "title_name";
    public static final String MAORI_ID = "maoriId";
    private TextView tv_shipment_amt,tv_discount_amt,tv_discount_price,tv_maori_price,tv_maori_discount_price,tv_maori_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maori_details_layout);
        setActionBarTitle(getIntent().getStringExtra(TITLE_NAME));
        initView();
    }

    private void initView(){
        tv_shipment_amt = (TextView) findViewById(R.id.tv_shipment_amt);
        tv_discount_amt = (TextView) findViewById(R.id.tv_discount_amt);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_maori_price = (TextView) findViewById(R.id.tv_maori_price);
        tv_maori_discount_price = (TextView) findViewById(R.id.tv_maori_discount_price);
        tv_maori_detail = (TextView) findViewById(R.id.tv_maori_detail);
        // Underlines the name text so it reads as a link; the click handler is attached later, in
        // showData.
        tv_maori_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        requestGrossProfit(true);

    }


    /**
     * 获取毛利详情
     * @param isNeedProgress    是否需要加载框
     */
    private void requestGrossProfit(boolean isNeedProgress) {
        // isNeedProgress is true from initView, the only caller here.
        setProgressShown(isNeedProgress);

        Map<String, String> params = new HashMap<>();
        // The id is read from the intent again rather than kept in a field.
        params.put("maoriId", getIntent().getStringExtra(MAORI_ID));
        params.put("colaNum", PreferenceSettings.getSettingString(MaoriDetailsActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));

        Call<MaoriDetailsEntity> call = RetrfitUtil.getRetrfitInstance(this).create(API.ApiGrossProfitDetail.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<MaoriDetailsEntity>(this) {
            @Override
            public void onApiSuccess(MaoriDetailsEntity response) {
                setProgressShown(false);
                showData(response);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Failure has no fallback view; the text views are left as they were.
                UiUtils.showCrouton(MaoriDetailsActivity.this, errorMsg);
            }
        });

    }

    private void showData(final MaoriDetailsEntity entity){
        // Each value is taken from entity.data.details and shown as received, with no formatting.
        tv_shipment_amt.setText(entity.data.details.shipmentSum);
        tv_discount_amt.setText(entity.data.details.discountNumberSum);
        tv_discount_price.setText(entity.data.details.discountAmountSum);
        tv_maori_price.setText(entity.data.details.profitSum);
        tv_maori_discount_price.setText(entity.data.details.profitDiscountSum);
        tv_maori_detail.setText(entity.data.details.maoriName);
        // The listener closes over entity, so the URL and name used on click come from this
        // response.
        tv_maori_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MaoriDetailsActivity.this,CommonWebActivity.class);
                // is_boolean carries a marker string for CommonWebActivity, and title_name
                // supplies its title.
                intent.putExtra("webview_url",entity.data.url);
                intent.putExtra("is_boolean","maroi_details");
                intent.putExtra("title_name",entity.data.details.maoriName);
                MaoriDetailsActivity.this.startActivity(intent);
            }
        });


    }

}
