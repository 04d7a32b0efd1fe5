/*
 * A text view that counts the seconds left before an advert can be skipped, shows them on its own
 * label, and calls a listener when the count reaches zero. startCountDown reads countdownTime when
 * it starts, so setCountdownTime must come first. The listener is read only at the finish, so it
 * may be set at any time before then. Calling startCountDown again cancels the running timer and
 * restarts. Detaching from the window cancels the timer, so no callback writes to the view
 * afterwards.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

/**
 * The "skip N" button of an advert: startCountDown counts the set seconds down on its text and
 * tells the listener when it reaches 0.
 */
public class AdCountDownView extends TextView {

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    private int countdownTime = 3;
    private CountDownTimer timer;
    private OnCountDownFinishListener listener;

    public AdCountDownView(Context context) {
        super(context);
        setText(R.string.classes_skip);
    }

    public AdCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text from the layout is kept; the skip label is only a fallback for when the layout
        // gives none.
        if (getText() == null || getText().length() == 0) {
            setText(R.string.classes_skip);
        }
    }

    public void setCountdownTime(int seconds) {
        this.countdownTime = seconds;
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        final String skip = getContext().getString(R.string.classes_skip);
        setText(skip + " " + countdownTime);
        // The 1000L makes the multiplication long, and the tick interval is one second.
        timer = new CountDownTimer(countdownTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows a second too few. For example, 2400 ms left
                // gives (2400+999)/1000 = 3.
                setText(skip + " " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setText(skip);
                // The timer is cleared before the listener runs, so the listener may call
                // startCountDown again without that new timer being cancelled.
                timer = null;
                if (listener != null) {
                    listener.countDownFinished();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
