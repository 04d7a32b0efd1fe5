/*
 * Test driver that runs the app under Robolectric with its main looper paused. idle and waitFor
 * move the looper clock forward and run due work, while HTTP calls to BackendServer answer on
 * other threads. next() pops each activity the app starts and brings it to resumed with its own
 * intent, so a test walks the app screen by screen. loginScreen joins these steps from the splash
 * to the login form. touch and drag send real motion events through the window root, and texts and
 * write capture what a screen shows.
 */
package com.veltanex.leyou_odp.feas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app from its launcher under Robolectric against the backend stand-in: starts the stand-in once per
 * JVM on a free port (the app reaches it through the settings Protocol and the JVM proxy read), follows the
 * activities the app starts, waits for the answers of real HTTP calls, and writes what a screen shows.
 */
public final class StartRun {

    private StartRun() {
    }

    /** Users of the stand-in's seed (stubs/backend/data.json). */
    public static final String BOSS = "dsd_boss", BOSS_PASSWORD = "dsd123456", BOSS_MOBILE = "13800000001";
    public static final String SHOP = "shop_boss", SHOP_PASSWORD = "shop123456";
    public static final String CLERK = "clerk01", CLERK_PASSWORD = "clerk123456";
    public static final String SMS_CODE = "246810";

    /** Starts the backend stand-in (once per JVM, on a free port) and points the app at it. */
    public static void backend() throws Exception {
        // Repeated calls return the running server, so every test may call this.
        backend.BackendServer.startForTests();
    }

    /** The stand-in's data back to its seed: a test, and a rerun of a failed one, starts from the same data. */
    public static void seed() throws Exception {
        backend.BackendServer.startForTests().store.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper, and what is due after the given time. */
    public static void idle(long millis) {
        // idleFor moves the paused looper's clock forward by the given time and runs every task
        // due up to then; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock going on, until the condition holds (HTTP answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of wall-clock time. Each round moves the looper clock on by 50 ms
        // and sleeps 20 ms of real time, so background threads can answer. For example, a delay
        // posted for 300 ms is reached after 6 rounds. A null result counts as false.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Starts an activity of the app as the launcher would, with an empty intent. */
    public static Activity launch(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return activity;
    }

    /** Waits until the app starts an activity, then creates, starts and resumes it with its intent. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // Popping the intent means the same start is never built twice, and a following next()
        // waits for a newer one.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The activity is built with the intent the app started it with, so its extras reach it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /** From the launcher, with the agreement accepted and no stored user, to the login screen. */
    public static Activity loginScreen() throws Exception {
        backend();
        // The permission is granted before the splash starts.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The agreement flag is set beforehand so that the splash goes to login instead of the
        // agreement screen.
        com.veltanex.leyou_odp.feas.tools.PreferenceSettings.setSettingBoolean(app(),
                com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField.AGREEMENT_AGGRED, true);
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        return next();
    }

    /** Types the account and password on the login screen and presses the login button. */
    public static void login(Activity login, String account, String password) {
        ((android.widget.EditText) login.findViewById(R.id.et_login_name)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.et_login_psd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** A finger touch at the centre of a view as it stands in its window (see the next). */
    public static void touch(View view) throws Exception {
        touchFound(() -> view);
    }

    /**
     * A finger touch at the centre of a view as it stands in its window: scrolled into sight (as a finger would swipe to
     * it) and, once the screen has settled (a frame drawn, so a pager's page change comes to rest), found again (a list
     * may have bound new rows meanwhile) and touched: down and up sent to the window's root, as a screen would.
     */
    public static void touchFound(Callable<View> find) throws Exception {
        View first = find.call();
        // With immediate set, the scrolling ancestors bring the view's rectangle into sight at
        // once.
        first.requestRectangleOnScreen(new android.graphics.Rect(0, 0, first.getWidth(), first.getHeight()), true);
        // 600 ms of looper time lets scrolls and page changes settle.
        idle(600);
        View root = first.getRootView();
        // Drawing into a throwaway bitmap runs a full draw pass. Views that only settle when drawn
        // are then in their final place.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        View view = find.call();
        int[] at = new int[2];
        // Coordinates are window-relative and the events go to the root, so any view over the
        // target takes the touch just as it would on a device.
        view.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        idle(200);
    }

    /** A finger dragged down (up when by is negative) by that many pixels, in ten moves, from the view's middle column, top pixels below its top. */
    public static void drag(View view, float top, float by) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Worked example: with top 10 and by 100, the down is at 10 px below the view's top and
        // the moves go on in 10 px steps 20 ms apart. The up comes 100 px lower at 220 ms.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + top;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, x, y + i * by / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y + by, 0));
    }

    /** The texts of the visible text views under a view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the result has no blank lines.
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Writes the texts and a PNG of an activity's window to dir/name.txt and dir/name.png. */
    public static void write(Activity activity, File dir, String name) throws IOException {
        // Directory creation failure is not checked; the file opening below would throw instead.
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        try (OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".txt")), StandardCharsets.UTF_8)) {
            w.write(activity.getClass().getName() + "\n" + texts(root));
        }
        // A root that was never laid out has zero size. createBitmap would then throw, so 480 by
        // 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
