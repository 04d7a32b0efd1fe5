/*
 * Static helpers that screens call for messages, dialogs, screen starts, click throttling, sizes,
 * text rules and photo files. Toasts go through showCrouton, which replaces the one shared Toast
 * so only the newest message stays on screen. Most dialogs are built by the private builder and
 * input helpers, shown at once and returned so callers can keep or dismiss them. Some report to
 * listeners passed in per call, while others, including showDialogOneBtnCallBack and etNumSubmit,
 * read the single static callback, which setCallback must register before a button is pressed.
 * Camera captures and saved bitmaps share the folder from photoDir, which deletePhotoDirectory
 * empties.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_odp.feas.listener.ChangeGoodsNumListener;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.listener.DeliveryInfoListener;
import com.veltanex.leyou_odp.feas.listener.PriceEditResultListener;
import com.veltanex.leyou_odp.feas.listener.SalesAmountEditListener;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.manager.OnRadioCheckChangeListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AggrementFlEntity;
import com.veltanex.leyou_odp.feas.response.MessageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's common UI helpers: messages (toasts), confirm/input dialogs with their callbacks,
 * screen starts, camera/photo files, sizes and small text rules.
 */
public class UiUtils {

    /** success code of a response whose login is no longer valid: the user signs in again. */
    public static final String SUCCESS_LOGIN_INVALID = "-1";

    /** the last message shown, so a screen can cancel it. */
    public static Toast toast;

    /** false for a moment after {@link #continuousClicks()}. */
    public static boolean isClickEnable = true;

    /**
     * Time in ms of the last click that isFastDoubleClick let through; it starts at zero, so the
     * first call is never treated as a double click.
     */
    private static long lastClickTime;

    /**
     * Shared by every dialog that reads it: the button lambdas read this field when pressed, not
     * when built, so a later setCallback also redirects dialogs already on screen.
     */
    private static UiUtilsTwoBtnCallback callback;

    /**
     * Listener for the dialogs that read the static callback; the no-argument rightClickListener
     * serves the plain confirm dialog, the String form carries the typed text of the input
     * dialogs.
     */
    public interface UiUtilsTwoBtnCallback {
        void leftClickListener();

        void rightClickListener();

        void rightClickListener(String text);
    }

    /**
     * Passed straight to each dialog that uses it, so it is not affected by setCallback.
     */
    public interface UiUtilsTwoBtnUpdateCallback {
        void leftClickListener();

        void rightClickListener();
    }

    /**
     * onDismiss fires whenever the dialog goes away, after either button as well as on back, so it
     * runs in addition to the button method.
     */
    public interface UiUtilsTwoBtnCallbackWithDismiss {
        void leftClickListener();

        void rightClickListener();

        void onDismiss();
    }

    /**
     * Used by the one-button dialogs, which cannot be closed with back.
     */
    public interface UiUtilsSingleBtnCallback {
        void confirmClickListener();
    }

    /**
     * onRightClick also gets the dialog, because its positive button is rebound so that it does
     * not close the dialog; the listener decides when to dismiss.
     */
    public interface InputDialogListener {
        void onLeftClick();

        void onRightClick(String text, Dialog dialog);
    }

    /** the callback that the dialogs of showDialogTwoBtnCallBack/etNumSubmit/showDialogOneBtnCallBack report to. */
    public static void setCallback(UiUtilsTwoBtnCallback cb) {
        // Passing null makes these dialogs report nothing, since each lambda checks for null.
        callback = cb;
    }

    // ---------------------------------------------------------------- messages

    public static void showCrouton(Context context, String msg) {
        // A null context or empty text shows nothing and leaves any current toast alone.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancelling the previous toast first stops quick successive messages from queueing behind
        // each other; only the newest is visible.
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the toast from holding an activity that may finish while
        // it is shown; the fallback covers a null application context.
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Resolves the resource and goes through the String form, so an empty resource string also
     * shows nothing.
     */
    public static void showCrouton(Context context, int resId) {
        if (context != null) {
            showCrouton(context, context.getString(resId));
        }
    }

    /**
     * Centres whatever toast the shared field holds once showCrouton has run.
     */
    public static void showCroutonSqureShape(Context context, String msg) {
        showCrouton(context, msg);
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /** A failed answer: a lost login clears the stored user and restarts at the launcher (which then asks to sign in); any other shows its message. */
    public static void updateAndLogin(String success, String message, Activity activity) {
        // The settings writes, the strings and the restart all need the activity, so without one
        // nothing happens.
        if (activity == null) {
            return;
        }
        // A null success never equals the constant, so it takes the plain-message branch.
        if (TextUtils.equals(success, SUCCESS_LOGIN_INVALID)) {
            // Both the user id and the token are blanked before the restart, so the launcher finds
            // no stored user.
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID, "");
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.TOKEN, "");
            // Falls back to the built-in login-invalid text when the answer carried no message.
            showCrouton(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.classes_login_invalid) : message);
            // the launcher screen: with no stored user it opens the sign-in
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // FLAG_ACTIVITY_CLEAR_TASK, which only works together with NEW_TASK, removes every
            // screen of the task, so Back cannot return into the signed-out session.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            // The calling activity is finished even when no launch intent was found.
            activity.finish();
        } else {
            // An empty message shows no toast here, since showCrouton ignores empty text.
            showCrouton(activity, message);
        }
    }

    // ---------------------------------------------------------------- dialogs

    private static AlertDialog.Builder builder(Context context, String title, String msg) {
        // The title is set only when non-empty, but any non-null message, even an empty one, is
        // set; callers pass null to leave the message out.
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        if (msg != null) {
            b.setMessage(msg);
        }
        return b;
    }

    /**
     * Builds the EditText of the input dialogs; a non-empty start text is filled in with the
     * cursor after its last character, so typing appends to it.
     */
    private static EditText input(Context context, String hint, String text, int inputType) {
        EditText et = new EditText(context);
        et.setInputType(inputType);
        if (hint != null) {
            et.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            et.setText(text);
            et.setSelection(text.length());
        }
        return et;
    }

    /** confirm text, cancel text: the confirm button reports to the callback set with setCallback. */
    public static AlertDialog showDialogTwoBtnCallBack(Context context, String msg, String right, String left) {
        // This dialog stays cancelable: back or an outside touch closes it without calling either
        // callback method.
        return builder(context, null, msg)
                .setPositiveButton(right, (d, w) -> {
                    if (callback != null) callback.rightClickListener();
                })
                .setNegativeButton(left, (d, w) -> {
                    if (callback != null) callback.leftClickListener();
                })
                .show();
    }

    public static AlertDialog showDialogTwoBtnCallBack(Context context, String msg, String right, String left, final UiUtilsTwoBtnUpdateCallback cb) {
        return twoBtn(context, null, msg, right, left, cb);
    }

    /**
     * Not cancelable, so the user must press one of the two buttons, and one of cb's methods runs
     * unless the dialog is closed in code.
     */
    private static AlertDialog twoBtn(Context context, String title, String msg, String right, String left, final UiUtilsTwoBtnUpdateCallback cb) {
        return builder(context, title, msg)
                .setCancelable(false)
                .setPositiveButton(right, (d, w) -> {
                    if (cb != null) cb.rightClickListener();
                })
                .setNegativeButton(left, (d, w) -> {
                    if (cb != null) cb.leftClickListener();
                })
                .show();
    }

    public static AlertDialog showViewDialogTwoBtnCallBack(Context context, String msg, String right, String left, UiUtilsTwoBtnUpdateCallback cb, FrameLayout parent) {
        return twoBtn(context, null, msg, right, left, cb);
    }

    public static AlertDialog showDialogExamineCallBack(Context context, String reason, String right, String left, UiUtilsTwoBtnUpdateCallback cb) {
        // The title is a fixed resource string and the reason is the message.
        return twoBtn(context, context.getString(R.string.classes_examine_failed), reason, right, left, cb);
    }

    /** the web address is shown and the left button copies it. */
    public static AlertDialog showDialogFaDaDaCompanyRecgIngCallBack(final Context context, String left, String right, final String url, final UiUtilsTwoBtnUpdateCallback cb) {
        // The url is the message, so the user can read it before copying.
        return builder(context, null, url)
                .setCancelable(false)
                .setNegativeButton(left, (d, w) -> {
                    // The copy happens before the callback, so the link is already on the
                    // clipboard when cb runs; a null ClipboardManager skips only the copy.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("url", url));
                    if (cb != null) cb.leftClickListener();
                })
                .setPositiveButton(right, (d, w) -> {
                    if (cb != null) cb.rightClickListener();
                })
                .show();
    }

    public static AlertDialog showDialogTwoBtnCallBackWithDismissCallback(Context context, String title, String msg, String right, String left, final UiUtilsTwoBtnCallbackWithDismiss cb) {
        // Built with create() so the dismiss listener sits on the very dialog that is shown and
        // returned.
        AlertDialog dialog = builder(context, title, msg)
                .setPositiveButton(right, (d, w) -> {
                    if (cb != null) cb.rightClickListener();
                })
                .setNegativeButton(left, (d, w) -> {
                    if (cb != null) cb.leftClickListener();
                })
                .setOnDismissListener(d -> {
                    if (cb != null) cb.onDismiss();
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialogSingleCallBack(Context context, String msg, String btn, UiUtilsSingleBtnCallback cb) {
        return showDialogSingleCallBackWithTitle(context, null, msg, btn, cb);
    }

    public static AlertDialog showDialogSingleCallBackWithTitle(Context context, String title, String msg, String btn, final UiUtilsSingleBtnCallback cb) {
        // Not cancelable with a single button, so every close by the user goes through cb.
        return builder(context, title, msg)
                .setCancelable(false)
                .setPositiveButton(btn, (d, w) -> {
                    if (cb != null) cb.confirmClickListener();
                })
                .show();
    }

    /** the customer's area changed: old, new and area names are shown. */
    public static AlertDialog showDialogCustChangeCallBack(Context context, String yname, String xname, String aname, String btn, UiUtilsSingleBtnCallback cb) {
        // Null names become empty strings, so the format never prints the word null in their
        // place.
        String msg = context.getString(R.string.classes_cust_change, yname == null ? "" : yname, xname == null ? "" : xname, aname == null ? "" : aname);
        return showDialogSingleCallBack(context, msg, btn, cb);
    }

    /** a one-button input dialog; the button reports the text to the callback set with setCallback. */
    public static AlertDialog showDialogOneBtnCallBack(Context context, String msg, String btn) {
        // No negative button and the dialog stays cancelable, so back closes it without reporting
        // anything.
        final EditText et = input(context, null, null, InputType.TYPE_CLASS_TEXT);
        return builder(context, null, msg)
                .setView(et)
                .setPositiveButton(btn, (d, w) -> {
                    if (callback != null) callback.rightClickListener(et.getText().toString());
                })
                .show();
    }

    /** number input starting at num; confirm reports the number to the callback set with setCallback. */
    public static AlertDialog etNumSubmit(Context context, String num) {
        // num pre-fills the field; the typed text goes out unparsed, so the callback must cope
        // with an empty field or digits too long for a number type.
        final EditText et = input(context, null, num, InputType.TYPE_CLASS_NUMBER);
        return builder(context, context.getString(R.string.classes_input_num), null)
                .setView(et)
                .setPositiveButton(R.string.classes_ok, (d, w) -> {
                    if (callback != null) callback.rightClickListener(et.getText().toString());
                })
                .setNegativeButton(R.string.classes_cancel, (d, w) -> {
                    if (callback != null) callback.leftClickListener();
                })
                .show();
    }

    public static AlertDialog etTrayNumSubmit(Context context, String num) {
        return etNumSubmit(context, num);
    }

    public static AlertDialog showDialogMoneyDes(Context context, String first, String second) {
        // Both parts share one message, separated by a blank line; the button has no listener and
        // only closes the dialog.
        return builder(context, null, first + "\n\n" + second)
                .setPositiveButton(R.string.classes_know, null)
                .show();
    }

    private static AlertDialog sureCancel(Context context, String title, String msg, String sure, String cancel, final OnDialogButtonClickListener l) {
        // The positive button passes an empty string, since these dialogs have no input field;
        // showTwoDialog is the one that passes typed text.
        AlertDialog.Builder b = builder(context, title, msg)
                .setPositiveButton(sure, (d, w) -> {
                    if (l != null) l.butSureClick("");
                });
        // A null cancel label leaves out the negative button, which gives the one-button forms
        // such as showOneDialog.
        if (cancel != null) {
            b.setNegativeButton(cancel, (d, w) -> {
                if (l != null) l.butCancelClick();
            });
        }
        return b.show();
    }

    /** input dialog: the typed text goes to butSureClick. */
    public static AlertDialog showTwoDialog(Context context, String sure, String cancel, String title, final OnDialogButtonClickListener l) {
        // Number keyboard; the text goes to butSureClick unparsed and may be empty.
        final EditText et = input(context, null, null, InputType.TYPE_CLASS_NUMBER);
        return builder(context, title, null)
                .setView(et)
                .setPositiveButton(sure, (d, w) -> {
                    if (l != null) l.butSureClick(et.getText().toString());
                })
                .setNegativeButton(cancel, (d, w) -> {
                    if (l != null) l.butCancelClick();
                })
                .show();
    }

    public static AlertDialog showTwoDialog2(Context context, String msg, String sure, String cancel, OnDialogButtonClickListener l) {
        return sureCancel(context, null, msg, sure, cancel, l);
    }

    public static AlertDialog showTwoDialogTitle(Context context, String title, String msg, String sure, String cancel, OnDialogButtonClickListener l) {
        return sureCancel(context, title, msg, sure, cancel, l);
    }

    public static AlertDialog showOneDialog(Context context, String title, String msg, OnDialogButtonClickListener l) {
        return sureCancel(context, title, msg, context.getString(R.string.classes_know), null, l);
    }

    public static AlertDialog showSignDialog(Context context, String title, String msg, OnDialogButtonClickListener l) {
        return sureCancel(context, title, msg, context.getString(R.string.classes_ok), context.getString(R.string.classes_cancel), l);
    }

    public static AlertDialog showSignDialog(Context context, String title, String msg, String btn, OnDialogButtonClickListener l) {
        // Same name as the four-argument form, but with the caller's button label and no cancel
        // button.
        return sureCancel(context, title, msg, btn, null, l);
    }

    public static AlertDialog showMessageConfirmDialog(Context context, OnDialogButtonClickListener l) {
        return sureCancel(context, null, context.getString(R.string.classes_confirm_info), context.getString(R.string.classes_ok), context.getString(R.string.classes_cancel), l);
    }

    public static AlertDialog showXieYiDialog(Context context, OnDialogButtonClickListener l) {
        return sureCancel(context, context.getString(R.string.classes_agreement_title), context.getString(R.string.classes_agreement_msg),
                context.getString(R.string.classes_agree), context.getString(R.string.classes_cancel), l);
    }

    public static AlertDialog showHomeDialog(Context context, String msg) {
        return builder(context, null, msg).setPositiveButton(R.string.classes_know, null).show();
    }

    public static AlertDialog showSysMsgDetail(Context context, MessageEntity.MessageData data) {
        // A null title leaves the dialog untitled; an empty date adds no blank line after the
        // content.
        return builder(context, data.title, data.content + (TextUtils.isEmpty(data.date) ? "" : "\n\n" + data.date))
                .setPositiveButton(R.string.classes_know, null).show();
    }

    public static AlertDialog showExamplesDialog(Context context) {
        return builder(context, context.getString(R.string.classes_examples_title), context.getString(R.string.classes_examples_msg))
                .setPositiveButton(R.string.classes_know, null).show();
    }

    /** wrong password: the left button goes to "forgot password", the right one lets the user type again. */
    public static AlertDialog showPaymentDialog(Context context, final View.OnClickListener forget, final View.OnClickListener retry) {
        return pwdDialog(context, context.getString(R.string.classes_pwd_wrong), forget, retry);
    }

    public static AlertDialog showPaymentDialogSet(Context context, View.OnClickListener forget, View.OnClickListener retry) {
        return pwdDialog(context, context.getString(R.string.classes_pwd_old_wrong), forget, retry);
    }

    private static AlertDialog pwdDialog(Context context, String msg, final View.OnClickListener forget, final View.OnClickListener retry) {
        // Not cancelable, so one of the two listeners runs when the user closes it. Both are
        // View.OnClickListener but are called with null as the view, so they must not use their
        // argument.
        return builder(context, null, msg)
                .setCancelable(false)
                .setNegativeButton(R.string.classes_forget_pwd, (d, w) -> {
                    if (forget != null) forget.onClick(null);
                })
                .setPositiveButton(R.string.classes_retry, (d, w) -> {
                    if (retry != null) retry.onClick(null);
                })
                .show();
    }

    /** The import dialog asks whether to put the goods on the shelf at once: 否 runs no (off the shelf), 是 yes. */
    public static AlertDialog showDialogGoodsConduct(Context context, String msg, final View.OnClickListener no, final View.OnClickListener yes) {
        // As in pwdDialog, the listeners receive null as their view; this dialog stays cancelable,
        // so back runs neither.
        return builder(context, null, msg)
                .setPositiveButton(R.string.classes_yes, (d, w) -> {
                    if (yes != null) yes.onClick(null);
                })
                .setNegativeButton(R.string.classes_no, (d, w) -> {
                    if (no != null) no.onClick(null);
                })
                .show();
    }

    public static AlertDialog showDialogUpVersion(Context context, final View.OnClickListener update) {
        // Not cancelable and with a single button, so the prompt stays until update is pressed.
        return builder(context, context.getString(R.string.classes_new_version), context.getString(R.string.classes_new_version_msg))
                .setCancelable(false)
                .setPositiveButton(R.string.classes_update, (d, w) -> {
                    if (update != null) update.onClick(null);
                })
                .show();
    }

    /** number dialog starting at num; onRightClick gets the typed number. */
    public static AlertDialog showChangeProductNumDialog(Context context, String num, final ChangeNumListener l) {
        final EditText et = input(context, null, num, InputType.TYPE_CLASS_NUMBER);
        return builder(context, context.getString(R.string.classes_input_num), null)
                .setView(et)
                .setPositiveButton(R.string.classes_ok, (d, w) -> {
                    if (l != null) l.onRightClick(et.getText().toString());
                })
                .setNegativeButton(R.string.classes_cancel, (d, w) -> {
                    if (l != null) l.onLeftClick();
                })
                .show();
    }

    /** number dialog; onRightClick gets the typed number and the change from the number it started from (the
     *  callers post it as the cart's change). */
    public static AlertDialog showChangeGoodsNumDialog(Context context, final String num, final ChangeGoodsNumListener l) {
        final EditText et = input(context, null, num, InputType.TYPE_CLASS_NUMBER);
        return builder(context, context.getString(R.string.classes_input_num), null)
                .setView(et)
                .setPositiveButton(R.string.classes_ok, (d, w) -> {
                    // change is the typed count minus the starting count: num "3" and typed "5"
                    // give 2, typed "1" gives -2, and an empty num counts as 0. Text that does not
                    // parse, such as an empty field or more digits than an int holds, leaves
                    // change at 0 while the raw text is still passed on.
                    int change = 0;
                    try {
                        change = Integer.parseInt(et.getText().toString()) - Integer.parseInt(TextUtils.isEmpty(num) ? "0" : num);
                    } catch (NumberFormatException ignored) {
                    }
                    if (l != null) l.onRightClick(et.getText().toString(), change);
                })
                .setNegativeButton(R.string.classes_cancel, (d, w) -> {
                    if (l != null) l.onLeftClick();
                })
                .show();
    }

    /** other-channel amount of a good: num is the good's name (StockGoodsListAdapter), shown as the message; the field starts empty. */
    public static AlertDialog showSalesAmountEditDialog(Context context, String num, final String skuid, final SalesAmountEditListener l) {
        // skuid is passed through unchanged, so the listener knows which good the typed amount
        // belongs to.
        final EditText et = input(context, null, null, InputType.TYPE_CLASS_NUMBER);
        return builder(context, context.getString(R.string.classes_input_num), num)
                .setView(et)
                .setPositiveButton(R.string.classes_ok, (d, w) -> {
                    if (l != null) l.onEditResult(et.getText().toString(), skuid);
                })
                .setNegativeButton(R.string.classes_cancel, null)
                .show();
    }

    /** price input for a price group: the current price label is the message and the field starts empty; the dialog
     *  closes once a price has been handed to the listener (an empty field keeps it open). */
    public static AlertDialog showPriceEditDialogPriceGroup(Context context, String groupName, String price, final PriceEditResultListener l) {
        // The decimal flag lets the number keyboard accept a decimal point for prices.
        final EditText et = input(context, null, null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final AlertDialog dialog = builder(context, groupName, price)
                .setView(et)
                .setPositiveButton(R.string.classes_ok, null)
                .setNegativeButton(R.string.classes_cancel, null)
                .create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, hence this order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (l != null) l.onEditResult(et.getText().toString(), dialog);
            // The listener runs first and gets the dialog; afterwards a non-empty field closes it
            // and an empty one keeps it open.
            if (et.length() > 0) dialog.dismiss();
        });
        return dialog;
    }

    public static AlertDialog showDeliveryManDialog(Context context, final DeliveryInfoListener l) {
        // The vertical box stacks name above phone, since a dialog takes a single custom view.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText name = input(context, context.getString(R.string.classes_delivery_name), null, InputType.TYPE_CLASS_TEXT);
        final EditText phone = input(context, context.getString(R.string.classes_delivery_phone), null, InputType.TYPE_CLASS_PHONE);
        box.addView(name);
        box.addView(phone);
        return builder(context, context.getString(R.string.classes_delivery_title), null)
                .setView(box)
                .setPositiveButton(R.string.classes_ok, (d, w) -> {
                    // The listener gets the phone first and the name second, the reverse of the
                    // on-screen order.
                    if (l != null) l.onRightClick(phone.getText().toString(), name.getText().toString());
                })
                .setNegativeButton(R.string.classes_cancel, (d, w) -> {
                    if (l != null) l.onLeftClick();
                })
                .show();
    }

    /** text input; the right button hands the text and the dialog to the listener, which closes it. */
    public static AlertDialog showInputDialog(Context context, String title, String hint, String text, String left, String right, final InputDialogListener l) {
        final EditText et = input(context, hint, text, InputType.TYPE_CLASS_TEXT);
        final AlertDialog dialog = builder(context, title, null)
                .setView(et)
                .setNegativeButton(left, (d, w) -> {
                    if (l != null) l.onLeftClick();
                })
                .setPositiveButton(right, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (l != null) l.onRightClick(et.getText().toString(), dialog);
        });
        return dialog;
    }

    public static AlertDialog showDuizhangdanDiffReasonDialog(Context context, String title, String hint, String text, String left, String right, InputDialogListener l) {
        return showInputDialog(context, title, hint, text, left, right, l);
    }

    public static AlertDialog showBcExamineDialog(Context context, InputDialogListener l) {
        // Cancel is the left, negative button and OK the right, positive one; the field starts
        // empty.
        return showInputDialog(context, context.getString(R.string.classes_examine_title), context.getString(R.string.classes_examine_hint), "",
                context.getString(R.string.classes_cancel), context.getString(R.string.classes_ok), l);
    }

    /** grade 1/2/3 choice; the sure button is handed the dialog. */
    public static AlertDialog showVipLevelDialog(Context context, OnRadioCheckChangeListener l) {
        return radioDialog(context, R.layout.dialog_vip_level, R.id.rg_vip_level, -1, l);
    }

    public static AlertDialog showRebateSortDialog(Context context, int sortType, OnRadioCheckChangeListener l) {
        // 0 and 1 pick the first two options; any other value selects vip_level.
        int checked = sortType == 0 ? R.id.one_level : sortType == 1 ? R.id.two_level : R.id.vip_level;
        return radioDialog(context, R.layout.dialog_classes_rebate_sort, R.id.rg_classes_choice, checked, l);
    }

    private static AlertDialog radioDialog(Context context, int layout, int groupId, int checked, final OnRadioCheckChangeListener l) {
        // Inflated with no parent, since the dialog supplies the container.
        View view = LayoutInflater.from(context).inflate(layout, null);
        RadioGroup group = view.findViewById(groupId);
        // -1, as showVipLevelDialog passes, keeps the layout's own checked state.
        if (checked != -1) {
            group.check(checked);
        }
        // The listener gets every selection change directly; the positive button, rebound after
        // show(), hands it the dialog, so it decides when to close.
        group.setOnCheckedChangeListener(l);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.classes_ok, null)
                .setNegativeButton(R.string.classes_cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (l != null) l.onBtnSureClick(dialog);
        });
        return dialog;
    }

    public static AlertDialog flDetail(Context context, AggrementFlEntity.Fl fl) {
        // Only non-empty fields are added, each followed by a newline; trim drops the trailing one
        // when timeStr is empty, and an entry with all three empty gives an empty message.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(fl.skuName)) sb.append(fl.skuName).append('\n');
        if (!TextUtils.isEmpty(fl.amt)) sb.append(fl.amt).append('\n');
        if (!TextUtils.isEmpty(fl.timeStr)) sb.append(fl.timeStr);
        return builder(context, fl.name, sb.toString().trim()).setPositiveButton(R.string.classes_know, null).show();
    }

    /** the picture at url, full size in a dialog. */
    public static Dialog showImgViewerSingle(Context context, ImageView from, String url) {
        // adjustViewBounds keeps the picture's aspect ratio when it is scaled to fit.
        ImageView iv = new ImageView(context);
        iv.setAdjustViewBounds(true);
        PicassoUtils.loadImg(url, iv);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(iv);
        // Tapping the picture closes the dialog.
        iv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    public static void showSpinWindow(SpinerPopWindow window, View anchor, View widthOf, int count) {
        // The drop-down takes the width of widthOf, which can differ from the anchor it hangs
        // below; widthOf must already be laid out, or getWidth returns 0.
        window.setWidth(widthOf.getWidth());
        window.showAsDropDown(anchor);
    }

    // ---------------------------------------------------------------- starts

    public static void startActivity(Activity activity, Intent intent) {
        // A null activity or intent does nothing.
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the system details page of this app, where its permissions can be changed.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills the number into the dialer; the user still places the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** opens the apk address in the browser, which downloads it. */
    public static void downloadApk(String url, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // When no app can open the address, the address itself is shown as a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showCrouton(activity, url);
        }
    }

    public static void openWxMiniProgram(Activity activity, String appId, String userName, String path, String miniprogramType) {
        // The request details are written onto the helper's fields, then sent with sendReq.
        WXLaunchMiniUtil util = new WXLaunchMiniUtil(activity);
        util.appId = appId;
        util.userName = userName;
        util.path = path;
        util.miniprogramType = miniprogramType;
        util.sendReq();
    }

    /** 1 = Baidu map installed, 2 = Gaode installed, 0 = none. */
    public static int openMaps(Activity activity, String lat, String lng) {
        // Checked in order, so with both apps installed 1 is returned; the method starts nothing
        // itself, and the number tells the caller which app to open.
        if (SystemUtil.isAvilible(activity, "com.baidu.BaiduMap")) {
            return 1;
        }
        if (SystemUtil.isAvilible(activity, "com.autonavi.minimap")) {
            return 2;
        }
        showCrouton(activity, activity.getString(R.string.classes_no_map));
        return 0;
    }

    public static void invokingBD(Context context, String lat, String lng) {
        // lat and lng go in as given and the URI declares them as gcj02, so callers must pass
        // coordinates in that system.
        openUri(context, "baidumap://map/direction?destination=" + lat + "," + lng + "&coord_type=gcj02&mode=driving");
    }

    public static void invokingGD(Context context, String lat, String lng, String address) {
        // Only the address is URL-encoded, since it is free text; lat and lng are placed as given.
        openUri(context, "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address == null ? "" : address) + "&dev=0&t=0");
    }

    private static void openUri(Context context, String uri) {
        // A missing map app leads to the no-map toast, not an exception.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showCrouton(context, context.getString(R.string.classes_no_map));
        }
    }

    // ---------------------------------------------------------------- clicks

    /** true when the last call was less than 500 ms ago. */
    public static boolean isFastDoubleClick() {
        // Measured from the last accepted click only: a rejected tap does not move lastClickTime,
        // so taps at 0, 300 and 600 ms give false, true, false.
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        // A negative diff, from a clock set backwards, counts as a new click, so it never blocks.
        if (diff >= 0 && diff < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** blocks the click for a second (isClickEnable stays false meanwhile). */
    public static void continuousClicks() {
        isClickEnable = false;
        // The flag is reset on the main thread after one second. A second call within that second
        // does not extend the block: the first timer still sets the flag back at its own deadline.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> isClickEnable = true, 1000);
    }

    // ---------------------------------------------------------------- sizes and device

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getDesity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPad(Context context) {
        // The masked value is an ordered size class, so both the large and the extra-large classes
        // count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            // Reads the debuggable flag of this app's own manifest.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed, so one check covers null too.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** a device id made once and kept in the settings. */
    public static String getUUID(Context context) {
        // Stored under the IMEI settings field, but filled with a random UUID.
        String id = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI, "");
        if (TextUtils.isEmpty(id)) {
            // Removing the four hyphens leaves 32 hex characters. If the settings are cleared, the
            // next call makes a new id.
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceSettings.setSettingString(context, PreferenceSettings.SettingsField.IMEI, id);
        }
        return id;
    }

    /** the PTDD (platform order) requests go through the PTDD host. */
    public static boolean isPtddNetWork(Protocol.ProtocolType type) {
        // Matches by enum constant name, so every constant whose name begins with PTDD counts;
        // null gives false.
        return type != null && type.name().startsWith("PTDD");
    }

    // ---------------------------------------------------------------- text

    public static void textSpanColor(TextView tv, String text, int color, int start) {
        // Colours from start to the end of the text; a null text passes 0 as end, and the other
        // form then returns.
        textSpanColor(tv, text, color, start, text == null ? 0 : text.length());
    }

    /** colours text[start, end) of the view's text. */
    public static void textSpanColor(TextView tv, String text, int color, int start, int end) {
        if (text == null) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        // start and end are clamped to [0, length] with end no less than start, so setSpan gets a
        // valid range: for "abcdef", start 4 and end 2 become 4 and 4 (nothing coloured), and
        // start -3 with end 99 become 0 and 6.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the span is not coloured.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /** shows content in red; an empty content leaves the view as it is. */
    public static void changeColorRedByContent(String content, TextView tv) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        tv.setText(content);
        // The colour applies to the whole view and stays for later setText calls.
        tv.setTextColor(0xFFE02020);
    }

    public static void setTextViewMiddleLine(TextView tv) {
        // The flags are OR-ed onto the paint's current ones, so flags already set, such as
        // underline, are kept.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setEditTextEnable(boolean enable, EditText et) {
        // Focusability changes together with enabled, so a disabled field cannot take focus;
        // enabling restores both.
        et.setEnabled(enable);
        et.setFocusable(enable);
        et.setFocusableInTouchMode(enable);
    }

    /** keeps the first front and last back characters, stars in between. */
    public static String replaceString2Star(String s, int front, int back) {
        // Nothing is hidden when front plus back reaches the whole length: "13812345678" with 3
        // and 4 gives "138****5678", while "abc" with 2 and 1 comes back unchanged.
        if (TextUtils.isEmpty(s) || front + back >= s.length()) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, front));
        for (int i = front; i < s.length() - back; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - back)).toString();
    }

    /** 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        // Pattern.matches must match the whole string, so spaces or a country prefix fail.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** 6 to 16 letters and digits. */
    public static boolean isPassword(String pwd) {
        // Only ASCII letters and digits; any symbol, space or other letter fails.
        return pwd != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", pwd);
    }

    public static String getClassName(Exception e) {
        // The top frame is where the exception was created; an empty trace gives "" here and -1
        // from getLineNumber.
        StackTraceElement[] st = e.getStackTrace();
        return st.length > 0 ? st[0].getClassName() : "";
    }

    public static int getLineNumber(Exception e) {
        StackTraceElement[] st = e.getStackTrace();
        return st.length > 0 ? st[0].getLineNumber() : -1;
    }

    // ---------------------------------------------------------------- camera and photo files

    private static File photoDir(Context context) {
        // Uses the app's external pictures folder when it is available, otherwise the internal
        // files folder; both belong to the app and need no storage permission.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null
                ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : context.getFilesDir(), "photo");
        // Created on demand, so callers get a folder that already exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getTempCamPath(Context context) {
        // Only builds a path; no file is created here.
        return new File(photoDir(context), "cam_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getTempFilePath(Context context) {
        return new File(photoDir(context), "file_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static File getTempCamFile(Context context, String path) {
        File file = new File(path);
        // Only the parent folder is created; the file itself is not.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static Intent launchSystemCamera(Context context, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content URI from FileProvider under the authority of the package name
        // plus ".fileprovider", which must match the provider declared in the manifest and cover
        // this folder, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", out));
        // The write grant lets the receiving camera app save into that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static void startCamera(Activity activity, int requestCode, String path) {
        activity.startActivityForResult(launchSystemCamera(activity, getTempCamFile(activity, path)), requestCode);
    }

    public static String picPath(Context context, String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /** the camera photo, scaled down to at most about 1280 px. */
    public static Bitmap getBitmapFromCamer(String path) {
        return compressByResolution(path, 1280, 1280);
    }

    public static Bitmap getBitmapFromCamerAI(String path) {
        // As getBitmapFromCamer, but with a 1920 px bound.
        return compressByResolution(path, 1920, 1920);
    }

    public static Bitmap getBitmapFromAlbum(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        // Decoded at full size without sampling; an IOException or SecurityException while reading
        // gives null.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** decodes the file, sampled so that it is not much larger than w x h. */
    public static Bitmap compressByResolution(String path, int w, int h) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles sample while the next halving would still be at least w or h. A 4000x3000 photo
        // with a 1280 bound: 4000/2 = 2000 is at least 1280, so sample becomes 2; then 4000/4 =
        // 1000 and 3000/4 = 750 are both below, so it decodes at 2000x1500.
        while (w > 0 && h > 0 && (o.outWidth / (sample * 2) >= w || o.outHeight / (sample * 2) >= h)) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** halves the size of a bitmap wider than 1080 px. */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Only the width is checked. 2400x1600 becomes 1200x800 with filtering; the original
        // bitmap is returned untouched to the caller when no scaling happens.
        if (bitmap == null || bitmap.getWidth() <= 1080) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
    }

    /**
     * Static counter for saveMyBitmap; it keeps counting for as long as the process lives.
     */
    private static int photoCount;

    /** The file's name is sent as the upload's multipart filename, which must be ASCII: the name is written URL-encoded.
     *  A time and a counter follow it, so each saved photo is a file of its own. */
    public static File saveMyBitmap(String name, String ext, Bitmap bitmap, int quality, Context context) {
        try {
            // Name "a b" with ext ".jpg" becomes "a+b_<millis>_<n>.jpg": URLEncoder writes a space
            // as + and each non-ASCII byte as %XX, and ext must bring its own dot.
            return write(new File(photoDir(context), java.net.URLEncoder.encode(name, "UTF-8") + "_" + System.currentTimeMillis() + "_" + (++photoCount) + ext), bitmap, quality);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static File saveMyBitmap(String path, Bitmap bitmap) {
        File f = new File(path);
        // A directory path gets a time-named jpg inside it; any other path is taken as the file
        // name.
        if (f.isDirectory()) {
            f = new File(f, "img_" + System.currentTimeMillis() + ".jpg");
        }
        return write(f, bitmap, 100);
    }

    public static File saveMyBitmap(String path, Bitmap bitmap, int quality) {
        return write(new File(path), bitmap, quality);
    }

    private static File write(File file, Bitmap bitmap, int quality) {
        // A null bitmap gives null without touching the disk.
        if (bitmap == null) {
            return null;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG, whatever the file's extension; quality is clamped to 0..100
            // because compress rejects values outside that range, and any IOException gives null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteSingleFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // Only a regular file is deleted; a folder or a missing path gives false.
        return f.isFile() && f.delete();
    }

    public static void delectpath(String path) {
        // Same as deleteSingleFile with the result dropped.
        deleteSingleFile(path);
    }

    /** removes the photos this class made. */
    public static void deletePhotoDirectory(Context context) {
        // Deletes only the direct entries of the photo folder, and File.delete cannot remove a
        // non-empty subfolder; photoDir recreates the folder if it is missing.
        File[] files = photoDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
