/*
 * Exercises UiUtils dialogs and helpers on a plain resumed Activity under a bare Application, so
 * the app's own Application class is not started. The dialog tests press real buttons and record
 * which listener answered, in order. The number dialog reports through the callback registered
 * with UiUtils.setCallback, which must be set before the dialog is built. The last two tests check
 * that a lost-login code clears the stored user and finishes the screen, and which protocol types
 * take the PTDD route.
 */
package com.veltanex.leyou_odp.feas.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.network.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** the answers of the confirm and input dialogs, a lost login, and the PTDD route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * AlertDialog passes button clicks through a main-thread handler, so the looper is idled
     * before any check.
     */
    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogsCallTheButtonThatWasPressed() {
        List<String> calls = new ArrayList<>();
        UiUtils.UiUtilsTwoBtnUpdateCallback cb = new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {
                calls.add("left");
            }

            @Override
            public void rightClickListener() {
                calls.add("right");
            }
        };
        // The positive button reaches rightClickListener and the negative one reaches
        // leftClickListener, as the expected order shows.
        click(UiUtils.showDialogTwoBtnCallBack(activity, "解绑?", "确认", "取消", cb), AlertDialog.BUTTON_POSITIVE);
        click(UiUtils.showDialogTwoBtnCallBack(activity, "解绑?", "确认", "取消", cb), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[right, left]", calls.toString());
    }

    @Test
    public void numberDialogReportsTheTypedNumberToTheSetCallback() {
        List<String> got = new ArrayList<>();
        // etNumSubmit takes no listener of its own. It reports to this callback, so the callback
        // is registered first.
        UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                got.add("cancel");
            }

            @Override
            public void rightClickListener() {
                got.add("no text");
            }

            @Override
            public void rightClickListener(String text) {
                got.add(text);
            }
        });
        // The second argument pre-fills the field, which the next assertion confirms.
        AlertDialog dialog = UiUtils.etNumSubmit(activity, "3");
        // The dialog's view is the EditText itself.
        EditText et = (EditText) shadowOf(dialog).getView();
        assertEquals("3", et.getText().toString());
        et.setText("12");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Only rightClickListener(String) fires, with the typed text; neither the no-argument
        // overload nor the cancel hook runs.
        assertEquals("[12]", got.toString());
    }

    @Test
    public void inputDialogStaysOpenUntilTheListenerClosesIt() {
        List<String> got = new ArrayList<>();
        // The listener gets the dialog and decides for itself whether to dismiss it; the positive
        // button does not close it alone.
        AlertDialog dialog = UiUtils.showInputDialog(activity, "差异说明", "", "", "取消", "提交", new UiUtils.InputDialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick(String text, Dialog d) {
                got.add(text);
                if (text.length() >= 2) {
                    d.dismiss();
                }
            }
        });
        EditText et = (EditText) shadowOf(dialog).getView();
        et.setText("a");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // One character fails the listener's length check, so the dialog is still showing.
        assertTrue(dialog.isShowing());
        et.setText("ab");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("[a, ab]", got.toString());
    }

    @Test
    public void aLostLoginForgetsTheUserAndLeavesTheScreen() {
        // A user id is stored first so clearing it can be observed.
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID, "u1");
        // "2" is not the lost-login code: the message is only toasted and the screen stays open.
        UiUtils.updateAndLogin("2", "库存不足", activity);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        UiUtils.updateAndLogin(UiUtils.SUCCESS_LOGIN_INVALID, "", activity);
        // An empty string, not the default "x", comes back, so the stored id was overwritten with
        // an empty value.
        assertEquals("", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID, "x"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyPtddRequestsTakeThePtddRoute() {
        assertTrue(UiUtils.isPtddNetWork(Protocol.ProtocolType.PTDD_ORDER_ACCEPT));
        assertFalse(UiUtils.isPtddNetWork(Protocol.ProtocolType.USER_LOGIN));
        // A null type counts as non-PTDD rather than throwing.
        assertFalse(UiUtils.isPtddNetWork(null));
    }
}
