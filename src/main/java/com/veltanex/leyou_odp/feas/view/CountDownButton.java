/*
 * A button for a 60-second resend wait. start disables it and shows the seconds left through the
 * classes_resend format string. When the count finishes, or cancel is called, the button is
 * enabled again with the get-code label. finish is false only while a count runs. Detaching stops
 * the timer only; finish, the enabled state and the text stay as they were.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.veltanex.leyou_odp.feas.R;

/**
 * The "get code" button: start() disables it and counts 60 seconds down on its text; then it
 * is enabled again. isFinish() is true while no count-down runs.
 */
public class CountDownButton extends Button {

    /**
     * The whole wait in milliseconds, counted in one-second ticks.
     */
    private static final long TOTAL = 60_000L;

    private CountDownTimer timer;
    private boolean finish = true;

    public CountDownButton(Context context) {
        super(context);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText(R.string.classes_get_code);
        }
    }

    public boolean isFinish() {
        return finish;
    }

    public void start() {
        // Cancelling first means a second start restarts the full 60 seconds, rather than running
        // two timers that both write the text.
        cancelTimer();
        finish = false;
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up. For example, 59,500 ms left shows 60, and the last
                // tick shows 1 rather than 0.
                setText(getContext().getString(R.string.classes_resend, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    /** stops the count-down and enables the button. */
    public void cancel() {
        // The timer is stopped before reset, so a pending tick cannot overwrite the restored
        // get-code label.
        cancelTimer();
        reset();
    }

    private void reset() {
        finish = true;
        setEnabled(true);
        setText(R.string.classes_get_code);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
