/*
 * Drives a resend-code button. While counting down, the TextView can't be clicked, turns grey and
 * shows the remaining seconds in red. When the countdown finishes, the view is clickable and
 * enabled again with its normal background. Counting begins when start() is called.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          显示倒计时的TextView
     * @param millisInFuture    总时间
     * @param countDownInterval 时间间隔
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Seconds are truncated by integer division, so 59999 ms left shows 59s.
        mTextView.setText("重新获取验证码\n(" + millisUntilFinished / 1000 + "s)");  //设置倒计时时间
        mTextView.setBackgroundResource(R.drawable.submit_btn_grey); //设置按钮为灰色，这时是不能点击的

        // To colour the whole current text red, the text is read back and set again as a Spannable
        // with a span over its full length.
        Spannable span = new SpannableString(mTextView.getText().toString());  //获取按钮的文字
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, mTextView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);

    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);//重新获得点击
        // setEnabled(true) also undoes any disabling done outside this class.
        mTextView.setEnabled(true);
        mTextView.setBackgroundResource(R.drawable.submit_btn);  //还原背景色
    }
}
