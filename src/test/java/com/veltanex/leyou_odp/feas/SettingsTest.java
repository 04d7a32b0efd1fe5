/*
 * Drives the 我的 menu's staff, message and settings screens end to end against BackendServer. Each
 * test logs in through the real login screen, takes every activity the app starts with
 * StartRun.next and waits for HTTP answers with waitFor. next() removes started intents one at a
 * time in the order they were started, so every screen the app opens must be taken before the
 * following one can be reached. Passwords changed here live in the backend's data, and the reset
 * before each test keeps one test's change from refusing the next test's login.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The staff (the boss sets a clerk's password) and the messages of the 我的 menu; from the 我的 tab's settings entry the password is changed against the backend stand-in, then logout returns to login, where the clerk logs in with the boss's password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The second shop of the DSD boss: its password changes here. */
    private static final String USER = "dsd_boss2";

    /**
     * Runs before every test, so each one starts from seeded accounts and passwords whatever an
     * earlier test changed.
     */
    @Before
    public void freshStart() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
    }

    /**
     * All three fields are overwritten on every call, so a retry never keeps text from an earlier
     * refused attempt. The outcome is read by the caller, either as a toast or as the screen
     * finishing.
     */
    private static void type(Activity change, String old, String pwd, String again) {
        ((EditText) change.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) change.findViewById(R.id.new_pwd_edit)).setText(pwd);
        ((EditText) change.findViewById(R.id.pwd_sure_edit)).setText(again);
        change.findViewById(R.id.user_findpwd_submit).performClick();
    }

    @Test
    public void messagesShowTheLatestOfEachTypeAndOpenTheirOrders() throws Exception {
        // The SHOP account owns the consumer order and the two order messages checked below.
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        JobRun.openMenu(main, "消息通知");
        Activity messages = next();
        // The message list is filled from an HTTP answer, so the rows are waited for rather than
        // read at once.
        waitFor(() -> JobRun.row(messages.getWindow().getDecorView(), "您有新的到家订单待抢单") != null);
        String rows = JobRun.rows(messages.getWindow().getDecorView());
        // Only the latest message of each type is listed, so the shop's earlier 已接单 message must
        // not appear and 已发货 stands in its place.
        assertTrue(rows, rows.contains("您的订单已发货") && !rows.contains("您的订单已接单") && rows.contains("系统将于今晚维护"));
        // 抢单消息: one per consumer order of the shop, each opening that order
        JobRun.tapRow(messages, "您有新的到家订单待抢单", R.id.items_layout);
        Activity grab = next();
        waitFor(() -> JobRun.row(grab.getWindow().getDecorView(), "K4001") != null);
        assertFalse("前往 is never wired", StartRun.texts(JobRun.row(grab.getWindow().getDecorView(), "K4001")).contains("前往"));
        // A real touch, dispatched through the window root, is used instead of performClick so
        // that the row's own touch handling decides what opens.
        StartRun.touch(JobRun.row(grab.getWindow().getDecorView(), "K4001"));
        Activity order = next();
        assertEquals("ConsumerOrderDetailActivity", order.getClass().getSimpleName());
        BillsRun.waitForText(order, "周先生");
        // 订单消息: both of the shop's, the latest opening its order
        JobRun.tapRow(messages, "您的订单已发货", R.id.items_layout);
        Activity orderMessages = next();
        // Tapping the older message must start nothing. next() returns the first activity started,
        // so any start here would make the class assertion below fail.
        BillsRun.tapItem(orderMessages.findViewById(android.R.id.list), "您的订单已接单");
        BillsRun.tapItem(orderMessages.findViewById(android.R.id.list), "您的订单已发货");
        Activity detail = next();
        assertEquals("OrderDetailsActivity", detail.getClass().getSimpleName());
        BillsRun.waitForText(detail, "NOO1004");
    }

    @Test
    public void staffShownThenPasswordChangedInSettingsAndLogoutReturnsToLogin() throws Exception {
        // USER logs in with the boss password; that password is still valid because the seed reset
        // runs before each test.
        StartRun.login(StartRun.loginScreen(), USER, StartRun.BOSS_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        JobRun.openMenu(main, "我的员工");
        Activity staff = next();
        waitFor(() -> JobRun.row(staff.getWindow().getDecorView(), "理货员小王") != null);
        assertEquals("商品 陈列", ((TextView) JobRun.row(staff.getWindow().getDecorView(), "理货员小王").findViewById(R.id.tv_clerk_right)).getText().toString());
        // a new clerk without rights is the code's own mistake to name
        staff.findViewById(R.id.tabbar_shopcart_saoma).performClick();
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_clerk_name)).setText("新员工");
        ((EditText) add.findViewById(R.id.et_clerk_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.et_clerk_login_pwd)).setText("abc12345");
        add.findViewById(R.id.tv_submit).performClick();
        // The toast is read right after the click with no waiting, so the missing-rights refusal
        // has to come before any network call.
        assertEquals("请选择员工权限", ShadowToast.getTextOfLatestToast());
        // the boss sets the clerk's (clerk01's) password; the clerk logs in with it at the end
        JobRun.tapRow(staff, "理货员小王", R.id.tv_clerk_edit);
        Activity clerk = next();
        clerk.findViewById(R.id.tv_pwd_cover).performClick();
        ((EditText) clerk.findViewById(R.id.et_clerk_login_pwd)).setText("wang2468");
        clerk.findViewById(R.id.tv_submit).performClick();
        // Saving goes through the backend. The clerk screen finishing is the sign that the new
        // password was accepted.
        waitFor(clerk::isFinishing);
        // The main activity stays alive under the screens opened from it, so its menu can be
        // opened again.
        JobRun.openMenu(main, "消息通知");
        Activity messages = next();
        waitFor(() -> JobRun.row(messages.getWindow().getDecorView(), "系统将于今晚维护") != null);
        assertTrue("the row's tap area holds its texts", JobRun.withText(JobRun.row(messages.getWindow().getDecorView(), "系统将于今晚维护")
                .findViewById(R.id.items_layout), "系统将于今晚维护") != null);
        JobRun.row(messages.getWindow().getDecorView(), "系统将于今晚维护").findViewById(R.id.items_layout).performClick();
        Activity system = next();
        BillsRun.tapItem(system.findViewById(android.R.id.list), "系统将于今晚维护");
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("系统将于今晚维护"));
        // The settings entry is looked up in whichever attached fragment is TabMineFragment. If
        // none is found, nothing starts and next() below times out.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("TabMineFragment")) {
                f.getView().findViewById(R.id.tv_mine_setting).performClick();
            }
        }
        Activity setUp = next();
        // The visible texts are joined one per line, so each label check is a substring test on
        // that block.
        String rows = StartRun.texts(setUp.getWindow().getDecorView());
        for (String label : new String[]{"关于我们", "软件许可协议", "修改提现密码", "修改密码", "代签解除", "检查更新"}) {
            assertTrue(rows, rows.contains(label));
        }
        setUp.findViewById(R.id.change_pwd_layout).performClick();
        Activity change = next();
        // the old password's field stands first; each field says what it takes
        assertTrue(change.findViewById(R.id.old_pwd_edit).getTop() < change.findViewById(R.id.new_pwd_edit).getTop());
        assertEquals(change.getString(R.string.put_old_pwd), String.valueOf(((EditText) change.findViewById(R.id.old_pwd_edit)).getHint()));

        // Both refusals are read straight after the click with no waiting, so they must be decided
        // without a network round trip.
        type(change, "wrong-old", "new654321", "new654321");
        assertEquals(change.getString(R.string.old_pwd_wrong_hint), ShadowToast.getTextOfLatestToast());
        type(change, StartRun.BOSS_PASSWORD, "", "");
        assertEquals(change.getString(R.string.put_new_pwd_empty), ShadowToast.getTextOfLatestToast());
        // A valid change goes to the backend, which is why the finish is waited for here.
        type(change, StartRun.BOSS_PASSWORD, "new654321", "new654321");
        waitFor(change::isFinishing);

        // The settings screen is still alive after the change screen finished, so its logout can
        // be pressed directly.
        setUp.findViewById(R.id.logout_btn).performClick();
        Activity login = next();
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());
        StartRun.login(login, USER, StartRun.BOSS_PASSWORD);
        // The backend now refuses the old password. waitFor is needed because the answer arrives
        // on another thread.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity, so nothing may be queued.
        assertNull("the old password is refused", shadowOf(StartRun.app()).peekNextStartedActivity());
        StartRun.login(login, USER, "new654321");
        FragmentActivity again = (FragmentActivity) next();
        assertEquals("MainActivity", again.getClass().getSimpleName());

        // Position 3 of the bottom bar is the 我的 tab; ShopRun.tab waits for its page view before
        // the settings entry is clicked.
        ShopRun.tab(again, 3).findViewById(R.id.tv_mine_setting).performClick();
        next().findViewById(R.id.logout_btn).performClick();
        Activity clerkLogin = next();
        // The toast from the refused boss login is cleared here. Otherwise the waitFor below would
        // match that old 账号或密码错误 toast before the clerk's login had been answered.
        ShadowToast.reset();
        StartRun.login(clerkLogin, StartRun.CLERK, StartRun.CLERK_PASSWORD);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The clerk's seeded password has just been refused and the one set by the boss works,
        // which shows the edit on the staff screen reached the backend.
        StartRun.login(clerkLogin, StartRun.CLERK, "wang2468");
        assertEquals("ClerkMainActivity", next().getClass().getSimpleName());
    }

    /** The stored user logged in again by itself changes its password; 修改提现密码 (each step saying what it takes): a second entry unlike the first brings the first back, saying so; 代签解除 names the signer of the e-sign (seed: 王乐友 for 乐友便利店). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void storedUserChangesPasswordsAndSignDelNamesTheSigner() throws Exception {
        // Logging in and then finishing the main screen leaves a stored user, so the splash launch
        // below logs in by itself.
        StartRun.login(StartRun.loginScreen(), StartRun.BOSS, StartRun.BOSS_PASSWORD);
        next().finish();
        StartRun.launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        // The Config qualifiers give the window a real size, so the touch coordinates computed
        // from layout land on the views.
        StartRun.touch(ShopRun.tab((FragmentActivity) next(), 3).findViewById(R.id.tv_mine_setting));
        Activity setUp = next();
        StartRun.touch(setUp.findViewById(R.id.change_pwd_layout));
        Activity change = next();
        type(change, StartRun.BOSS_PASSWORD, "new654321", "new654321");
        waitFor(change::isFinishing);
        StartRun.touch(setUp.findViewById(R.id.change_pwd_cashout_layout));
        StartRun.touch(next().findViewById(R.id.tv_change_cashout_pwd));
        Activity old = next();
        // each step's field says what it takes
        assertTrue(StartRun.texts(old.getWindow().getDecorView()).contains("请输入原提现密码"));
        // Filling all six digits moves on by itself. next() returns the screen for the new
        // password without any button being pressed.
        digits(old).setText("135790");
        Activity first = next();
        digits(first).setText("112233");
        Activity second = next();
        assertTrue(StartRun.texts(second.getWindow().getDecorView()).contains("请再次输入提现密码"));
        // The second entry differs from the first (445566 against 112233).
        digits(second).setText("445566");
        StartRun.touch(((com.veltanex.leyou_odp.feas.view.PasswordView) second.findViewById(R.id.pwd_view)).getTvComplete());
        // The check is made without waiting, so the second screen finishes at once after the
        // mismatch.
        assertTrue(second.isFinishing());
        // The mismatch message is shown on the first-entry screen, which comes back to the front.
        assertTrue(StartRun.texts(first.getWindow().getDecorView()).contains("两次输入的提现密码不一致"));
        first.finish();
        StartRun.touch(setUp.findViewById(R.id.sign_del_layout));
        String shown = StartRun.texts(next().getWindow().getDecorView());
        // texts() puts every text on its own line, so each label and its value appear as
        // consecutive lines in this expected block.
        assertTrue(shown, shown.contains("原有客资姓名：\n乐友便利店\n原有签约人：\n王乐友\n"));
    }

    /** The digits field of a PasswordView screen. */
    private static EditText digits(Activity screen) {
        // The digits field is taken to be the first child of the PasswordView.
        return (EditText) ((android.view.ViewGroup) screen.findViewById(R.id.pwd_view)).getChildAt(0);
    }
}
