/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * the shown part of a picker. Its view is the builder's custom layout (handed to the CustomListener), or
 * a bar with cancel / title / confirm over the wheels. show() lays it at the bottom of the activity's
 * content over a dimmed backdrop (a touch on the backdrop cancels when allowed), or in a Dialog when
 * isDialog is set or the context is no Activity.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected View clickView;
    private LinearLayout contentContainer;
    private LinearLayout wheelsLayout;
    private View customView;
    private TextView titleView;
    private FrameLayout overlay;
    private Dialog dialog;
    private boolean showing;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
    }

    /** Builds the picker view; onConfirm is what the confirm button does before the picker closes. */
    protected void initViews(final Runnable onConfirm) {
        contentContainer = new LinearLayout(mPickerOptions.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true);
        if (mPickerOptions.layoutRes != 0) {
            customView = LayoutInflater.from(mPickerOptions.context).inflate(mPickerOptions.layoutRes, contentContainer, true);
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(customView);
            }
            return;
        }
        LinearLayout bar = new LinearLayout(mPickerOptions.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel, mPickerOptions.textSizeContent);
        titleView = barText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle, mPickerOptions.textSizeTitle);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm, mPickerOptions.textSizeContent);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                onConfirm.run();
                dismiss();
            }
        });
        contentContainer.addView(bar);
        wheelsLayout = new LinearLayout(mPickerOptions.context);
        contentContainer.addView(wheelsLayout);
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(mPickerOptions.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** The wheel with this id name in the custom layout, or a new one in the default layout; null if the custom layout has none. */
    protected WheelView wheel(String idName) {
        WheelView wheel;
        if (customView != null) {
            int id = mPickerOptions.context.getResources().getIdentifier(idName, "id", mPickerOptions.context.getPackageName());
            View found = id == 0 ? null : customView.findViewById(id);
            if (!(found instanceof WheelView)) {
                return null;
            }
            wheel = (WheelView) found;
        } else {
            wheel = new WheelView(mPickerOptions.context);
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        return wheel;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        // The picker is added at once, with no slide-in animation on the overlay path and no
        // window animation on the dialog path, unlike Android-PickerView, which animates the
        // picker in.
        if (!mPickerOptions.isDialog && mPickerOptions.context instanceof Activity) {
            ViewGroup decor = ((Activity) mPickerOptions.context).getWindow().getDecorView().findViewById(android.R.id.content);
            overlay = new FrameLayout(mPickerOptions.context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerOptions.cancelable) {
                        dismiss();
                    }
                }
            });
            overlay.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(mPickerOptions.context);
            dialog.setCancelable(mPickerOptions.cancelable);
            dialog.setContentView(contentContainer);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    showing = false;
                }
            });
            dialog.show();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // The picker is taken down at once, with no slide-out animation, unlike
        // Android-PickerView, which removes its view only after the exit animation ends.
        if (overlay != null) {
            overlay.removeView(contentContainer);
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            overlay = null;
        }
        if (dialog != null) {
            ViewGroup parent = (ViewGroup) contentContainer.getParent();
            dialog.dismiss();
            if (parent != null) {
                parent.removeView(contentContainer);
            }
            dialog = null;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
