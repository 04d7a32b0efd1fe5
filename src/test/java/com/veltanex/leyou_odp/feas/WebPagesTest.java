/*
 * Walks from the main screen's second bottom tab to its first banner, into the web page that
 * banner opens, and through that page's JavaScript bridge to the exchange result and
 * exchange-record screens. The loaded URL is checked against values read back from
 * PreferenceSettings, so the test depends on the login that JobRun.main() leaves stored. Each
 * screen is taken with StartRun.next() right after the action that starts it, so the steps must
 * stay in this order.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.app;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;
import com.veltanex.leyou_odp.feas.tools.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** A banner of the ordering tab opens its page in CommonWebActivity, and the page's JS bridge hands on. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Reads a stored setting with "" as the default, so a missing value becomes an empty URL
     * segment rather than null.
     */
    private static String pref(SettingsField field) {
        return PreferenceSettings.getSettingString(app(), field, "");
    }

    @Test
    public void bannerPageGetsTheAppParamsAndItsBridgeOpensTheResult() throws Exception {
        JobRun.freshRetrofit();
        FragmentActivity main = JobRun.main();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(1);
        View tab = null;
        // If several fragments match, the last one wins. If none matches, tab stays null and the
        // findViewById below throws NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("GoodsListHomeFragmentDSD")) {
                tab = f.getView();
            }
        }
        ViewPager banners = (ViewPager) tab.findViewById(R.id.pager);
        // The pager fills asynchronously, so the touch waits for an adapter and at least one child
        // page.
        waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        // a finger anywhere on the banner's page: its picture fills it
        StartRun.touch(banners.getChildAt(0));

        Activity page = next();
        assertEquals("CommonWebActivity", page.getClass().getSimpleName());
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.webview)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The trailing "&" requires further parameters after t, such as the userId checked next.
        assertTrue(url, url.startsWith("http://activity.example/summer?appCode=ODP&serverCode=" + pref(SettingsField.CODE)
                + "&u=" + pref(SettingsField.USER_ID) + "&t=" + pref(SettingsField.TOKEN) + "&"));
        // Requiring a non-empty token keeps the test from passing when no login was stored and
        // every setting reads back as "".
        assertTrue(url, !pref(SettingsField.TOKEN).isEmpty() && url.contains("userId=" + pref(SettingsField.PLT_USER_ID)));

        // the page's script reports an exchange result through the bridge "AndroidWebView"
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        // The bridge's class is unknown at compile time, so the five-String method is found by
        // reflection; setAccessible lets invoke reach it even if that class is not public.
        Method exchangeCard = bridge.getClass().getMethod("exchangeCard", String.class, String.class, String.class, String.class, String.class);
        exchangeCard.setAccessible(true);
        exchangeCard.invoke(bridge, "1", "兑换成功", "http://h5.example/exchange/record", "", "");
        Activity result = next();
        assertEquals("ExchangeRecordWebActivity", result.getClass().getSimpleName());
        // The first two arguments come back as isSuccess and msgResult, appended to the third
        // argument, with an empty errMsg.
        assertEquals("http://h5.example/exchange/record?isSuccess=1&msgResult=兑换成功&errMsg=",
                result.getIntent().getStringExtra("webview_url"));
        // The web page finishes itself once it starts the result screen.
        assertTrue(page.isFinishing());

        // its 兑换记录: the seed's exchanges and Q+ redeems of the user, the Q+ count on its tab
        result.findViewById(R.id.action_bar_rigth_text).performClick();
        FragmentActivity records = (FragmentActivity) next();
        // Both record fragments load their rows asynchronously, so the test waits until each shows
        // a known goods name before checking the empty-list hint.
        waitFor(() -> String.valueOf(JobRun.textsOf(records, "ExchangeRecordKLHFragment")).contains("美汁源果粒橙 420ml")
                && String.valueOf(JobRun.textsOf(records, "ExchangeRecordQPlusFragment")).contains("雪碧 330ml 兑换券"));
        // with their rows neither tab reads 暂无数据
        assertFalse(StartRun.texts(records.getWindow().getDecorView()).contains("暂无数据"));
        // The Q+ tab's label carries its row count, here one redeem.
        assertTrue(StartRun.texts(records.getWindow().getDecorView()).contains("可口可乐+(1)"));
    }
}
