/*
 * Shows the outcome of a bank card binding: an icon chosen by the result code and the message
 * passed in through startSelf. Leaving through the finish button or the back key both post
 * FINISH_PAGE on the EventBus, so a still-registered AddBankAccountActivity closes as well.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class BankCardBindResultActivity extends BaseHttpActivity {
    /**
     * Result codes carried in the "result" extra; any other value leaves the layout's default
     * image.
     */
    public static final int RESULT_SUCCESS = 0x1001;
    public static final int RESULT_FAIL = 0x1002;
    private ImageView ivRsult;
    private TextView tvResult;
    private String message;
    private int result;

    /**
     * Puts the result code and message under the same extra keys that onCreate reads back.
     */
    public static void startSelf(Activity activity, int result, String message) {
        Intent intent = new Intent(activity, BankCardBindResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("message", message);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind_result);
        setActionBarTitle("我的银行卡");
        ivRsult = (ImageView) findViewById(R.id.iv_bank_card_bind_result);
        tvResult = (TextView) findViewById(R.id.tv_result_text);
        findViewById(R.id.tv_finish_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post(AddBankAccountActivity.FINISH_PAGE);
            }
        });

        // A missing result extra defaults to success.
        result = getIntent().getIntExtra("result", RESULT_SUCCESS);
        message = getIntent().getStringExtra("message");
        tvResult.setText(message);
        if(result == RESULT_SUCCESS){
            ivRsult.setImageResource(R.drawable.icon_bank_card_bind_success);
        }else if(result == RESULT_FAIL){
            ivRsult.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
        }


    }


    @Override
    public void onBackPressed() {
        // Posting after finish also closes the add-account page if it is still registered.
        super.onBackPressed();
        finish();
        EventBus.getDefault().post(AddBankAccountActivity.FINISH_PAGE);
    }
}
