/*
 * Shows a generic success screen whose title and two message lines come from intent extras, and
 * its back button just closes it. startSelf is the helper that puts the three extras under the
 * keys that onCreate reads.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

/**
 * @description 操作成功自定义文案页面
 */
public class SuccessPageCustomTextActivity extends BaseHttpActivity {

    //标题
    public static final String TITLE = "SuccessPageCustomTextActivity_TITLE";
    //显示的消息文字
    public static final String MESSAGE = "SuccessPageCustomTextActivity";
    //显示的消息文字
    public static final String MESSAGE2 = "SuccessPageCustomTextActivity2";

    /**
     * Fills all three extras at once, so callers do not repeat the key constants; any of the
     * strings may be null.
     */
    public static void startSelf(Activity activity, String title, String message, String message2) {
        Intent intent = new Intent(activity, SuccessPageCustomTextActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(MESSAGE2, message2);
        activity.startActivity(intent);
    }

    private TextView tvMessage;
    private TextView tvMessage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_page_custom_text);
        // The title comes entirely from the caller, because no default title is set here.
        setActionBarTitle(getIntent().getStringExtra(TITLE));

        tvMessage = (TextView) findViewById(R.id.tv_ok_text);
        tvMessage2 = (TextView) findViewById(R.id.tv_ok_text2);
        tvMessage.setText(getIntent().getStringExtra(MESSAGE));
        tvMessage2.setText(getIntent().getStringExtra(MESSAGE2));

        // The back button only finishes this activity and hands no result back to the screen that
        // opened it.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
