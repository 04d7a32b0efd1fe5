package com.veltanex.leyou_odp.feas.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.live.adapter.LiveListAdapter;
import com.veltanex.leyou_odp.feas.live.custom.CustomLiveMiddleView;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.LiveArea;

/** J16: the live list and the live room's sign-in coupon against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.startForTests();
    }

    private FragmentActivity host;

    /** A fresh RetrfitUtil (it keeps its first caller's context), then dsd_boss logged in as the login screen stores it. */
    @Before
    public void loggedIn() throws Exception {
        Field retrofit = RetrfitUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LoginEntity[] login = new LoginEntity[1];
        Map<String, String> params = new HashMap<>();
        params.put("account", "dsd_boss");
        params.put("password", "dsd123456");
        RetrfitUtil.getRetrfitInstance(host).create(API.ApiUserLoginPwd.class).getCall(params)
                .enqueue(new MyRetrfitCallback<LoginEntity>(host) {
                    public void onApiSuccess(LoginEntity t) { login[0] = t; }
                    public void onApiOrHttpFailure(String tips) { }
                });
        waitFor(() -> login[0] != null);
        PreferenceSettings.setSettingString(host, SettingsField.TOKEN, login[0].data.token);
        PreferenceSettings.setSettingString(host, SettingsField.USER_NAME, login[0].data.userName);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveListShowsTheLivesOnNow() throws Exception {
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName("com.veltanex.leyou_odp.feas.live.activity.LiveListActivity");
        } catch (ClassNotFoundException e) {
            assumeTrue("LiveListActivity is still on the exclusion list while its base classes are", false);
            return;
        }
        Activity list = Robolectric.buildActivity(screen).setup().get();
        final LiveListAdapter adapter = (LiveListAdapter) ((RecyclerView) list.findViewById(R.id.live_list_view)).getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        assertEquals("夏日饮品直播", adapter.getData().get(0).liveName);
    }

    @Test
    public void theSignInCouponIsTakenOnceThenTheServersMessageShows() throws Exception {
        PreferenceSettings.setSettingString(host, SettingsField.ZB_ID, "1");
        CustomLiveMiddleView room = new CustomLiveMiddleView(host, null);
        for (int take = 0; take < 2; take++) {
            ShadowAlertDialog.reset();
            room.findViewById(R.id.view_middle_sign).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.findViewById(R.id.btn_sure).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask || ShadowToast.getLatestToast() != null);
            if (take == 0) {
                assertNull("the first take is done", ShadowToast.getLatestToast());
            }
        }
        assertEquals(LiveArea.MSG_COUPON_TAKEN, ShadowToast.getTextOfLatestToast());
    }
}
