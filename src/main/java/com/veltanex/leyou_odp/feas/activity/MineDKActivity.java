/*
 * Shows a loan screen whose one text view opens X5WebViewActivity with a title_name extra.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class MineDKActivity extends BaseHttpActivity {

    private  TextView tv_ping_an;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_d_k);
        setActionBarTitle("我的贷款");

        tv_ping_an=(TextView)findViewById(R.id.tv_ping_an);

        tv_ping_an.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only the title_name extra and no other data.
                Intent intent = new Intent(mContext,X5WebViewActivity.class);
                intent.putExtra("title_name", "平安速票贷");
                UiUtils.startActivity((Activity) mContext,intent);
            }
        });




    }
}
