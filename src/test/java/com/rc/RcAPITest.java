/*
 * Starts the rc SDK on the Robolectric application and checks it end to end. init completes in the
 * background, so readiness and results are polled with await. Device info and detection results
 * come back as JSON under an "rc" key. The SDK's crash handler must both cache a crash in SQLite
 * and forward it to the handler that was in place before init. The default handler is saved when
 * the test instance is built and restored afterwards, so a handler installed by the SDK does not
 * leak into other tests.
 */
package com.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.dao.BugCachedDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The rc SDK started as an app would start it. The device's native librc.so is absent here:
 * com.rc is instrumented, so Robolectric stands in for it (System.loadLibrary does nothing, the
 * natives answer 0 / null).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rc")
public class RcAPITest {

    /**
     * Read when JUnit creates the test instance, which is before the test installs its own
     * handler.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private Throwable passedOn;

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static <T> T await(Callable<T> value) throws Exception {
        // Up to 150 polls with 100 ms sleeps, about 15 seconds. The first non-null value is
        // returned, and null means not ready yet.
        for (int i = 0; i < 150; i++) {
            T v = value.call();
            if (v != null) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A bare PackageInfo holding only the name is enough for lookups by package name to see the
     * package as installed.
     */
    private static void install(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void initStartsModulesThatDetectCollectAndCaptureCrashes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the handler the app had before: the SDK's crash handler must pass crashes on to it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn = e);
        RcAPI.init(app);
        await(() -> RcAPI.isInited() ? true : null);

        // device info collected and handed to the data process
        JSONObject info = new JSONObject(await(RcAPI::getInfo)).getJSONObject("rc");
        // The info JSON carries the same hash the API returns and the host app's package name as
        // its identifier.
        assertEquals(RcAPI.getHash(), info.getString("hash"));
        assertEquals(app.getPackageName(), info.getJSONObject("information")
                .getJSONObject("application").getString("appidentifier"));

        // detection values from the device state
        assertFalse(RcHelper.checkMock());
        assertFalse(RcHelper.checkDangerApp());
        // Installing these two packages flips both checks from false to true. A scan afterwards
        // lists the second one in the attack section.
        install(app, "com.lerist.fakelocation");
        install(app, "com.qihoo.magic");
        assertTrue(RcHelper.checkMock());
        assertTrue(RcHelper.checkDangerApp());
        assertTrue(RcAPI.scan());
        JSONObject attack = new JSONObject(await(RcAPI::getDetection)).getJSONObject("rc").getJSONObject("attack");
        assertTrue(attack.toString(), attack.toString().contains("com.qihoo.magic"));

        // a crash on any thread is cached in SQLite, then passed on
        Thread crashing = new Thread(() -> { throw new IllegalStateException("rc-crash-probe"); });
        crashing.start();
        // join returns only after the thread has died, and the uncaught exception handler runs
        // before that, so passedOn is already set.
        crashing.join();
        assertEquals("rc-crash-probe", passedOn.getMessage());
        CachedLog log = null;
        // Null column and condition fetch the cached logs; the probe message picks out the one
        // this test produced.
        for (CachedLog each : BugCachedDao.getInstance(app).findByColCond(null, null)) {
            if (each.getContent().contains("rc-crash-probe")) log = each;
        }
        assertNotNull(log);
        // The cached entry is JSON whose type field marks a crash thrown in Java code.
        assertEquals("java", new JSONObject(log.getContent()).getString("type"));
    }
}
