/*
 * Shows a failed-scan screen whose text is taken from the launching intent's "error" extra. The
 * close button finishes the activity.
 */
package com.veltanex.leyou_odp.feas.activity.one_obj_one_code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class OoocSwipeFailResultActivity extends BaseHttpActivity
{
    private TextView tvError;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oooc_swipe_fail_result);

        tvError = (TextView) findViewById(R.id.tv_error_info);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The message is read once, when the screen is created. If the caller set no "error"
        // extra, the view receives null.
        tvError.setText(getIntent().getStringExtra("error"));
    }

}
