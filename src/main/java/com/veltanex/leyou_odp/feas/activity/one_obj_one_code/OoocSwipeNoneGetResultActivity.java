/*
 * Shows a scan result screen with a message taken from the launching intent's "info" extra. The
 * close button finishes the activity.
 */
package com.veltanex.leyou_odp.feas.activity.one_obj_one_code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class OoocSwipeNoneGetResultActivity extends BaseHttpActivity
{
    private TextView tvInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_none_get_result);

        tvInfo = (TextView) findViewById(R.id.tv_info_none);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The text is set once, when the screen is created. If the caller set no "info" extra, the
        // view receives null.
        tvInfo.setText(getIntent().getStringExtra("info"));
    }

}
