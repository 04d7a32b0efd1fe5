/*
 * Stacks three children built in code: a numeric password field capped at LENGTH characters, a
 * countdown button and a "complete" text, the last two hidden until their setters show them. A
 * text watcher calls the finish listener whenever the field holds exactly LENGTH characters.
 * Callers then read the value with getStrPassword and reset it with clearInput. The button and
 * text are handed out through getters, so callers attach their own clicks and countdown.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_odp.feas.tools.AfterTextWatcher;

/**
 * Six-digit payment password input. When the sixth digit is typed the finish listener is told;
 * an optional "get code" button and "complete" text sit beside it.
 */
public class PasswordView extends LinearLayout {

    /**
     * Drives both the length filter and the finish check, so changing it moves the cap and the
     * moment the listener fires together.
     */
    public static final int LENGTH = 6;

    private final EditText etPassword;
    private final CountDownButton btCaptcha;
    private final TextView tvComplete;
    private OnPasswordInputFinish onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etPassword = new EditText(context);
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Longer typed or pasted input is cut to six characters, so the text can reach six but
        // never pass it.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        etPassword.setGravity(Gravity.CENTER);
        // Letter spacing is in ems; 0.8 spreads the masked digits apart.
        etPassword.setLetterSpacing(0.8f);
        addView(etPassword, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btCaptcha = new CountDownButton(context);
        btCaptcha.setVisibility(GONE);
        addView(btCaptcha, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvComplete = new TextView(context);
        tvComplete.setText(R.string.classes_complete);
        tvComplete.setGravity(Gravity.CENTER);
        tvComplete.setVisibility(GONE);
        addView(tvComplete, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etPassword.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves six characters. Deleting the last digit and
                // typing it again calls the listener a second time. With no listener set, nothing
                // happens.
                if (s.length() == LENGTH && onFinishInput != null) {
                    onFinishInput.inputFinish();
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    public String getStrPassword() {
        return etPassword.getText().toString();
    }

    /**
     * The watcher sees length 0 here, so clearing never triggers the finish listener.
     */
    public void clearInput() {
        etPassword.setText("");
    }

    /**
     * Only switches visibility; tapping the text does nothing until a caller adds a listener
     * through getTvComplete.
     */
    public void setCompleteButtonVisable(boolean visible) {
        tvComplete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getTvComplete() {
        return tvComplete;
    }

    public void setCaptchaVisable(boolean visible) {
        btCaptcha.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CountDownButton getBtCaptcha() {
        return btCaptcha;
    }
}
