/*
 * Drives the app through StartRun's helpers in one fixed order. The backend comes first, then the
 * launch, and each next() takes the screen the step before opened, so the steps must follow the
 * order in which the app opens its screens. Each write stores one screen under the same folder,
 * with a numbered name so the files sort in the order they were visited.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static com.veltanex.leyou_odp.feas.StartRun.launch;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.write;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start of the program (README: "Start"): starts the backend stand-in, then the app at its launcher
 * SplashActivity as Android would on a first run, follows the screens it opens (agreement, login, main screen and
 * its four tabs) and writes what each shows, its texts and a PNG, under target/start/. Not a test of its own: the
 * README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * A relative path, so the folder is made under whatever directory the start command runs from.
     */
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        StartRun.backend();
        // Granted before the launch, so the app already holds the permission when its first screen
        // asks.
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        Activity agreement = next();
        write(agreement, out, "01-agreement");
        // The agree tap waits until 9000 ms of idle time have run; the login and tab steps below
        // also idle before they write.
        idle(9000);
        agreement.findViewById(R.id.bt_agree).performClick();

        next();                                   // the launcher again, now with the agreement accepted
        Activity login = next();                  // after the update check and the splash time
        write(login, out, "02-login");
        ((EditText) login.findViewById(R.id.et_login_name)).setText(StartRun.BOSS);
        ((EditText) login.findViewById(R.id.et_login_psd)).setText(StartRun.BOSS_PASSWORD);
        login.findViewById(R.id.bt_login).performClick();

        Activity main = next();
        idle(3000);
        write(main, out, "03-main");
        // Listed in the bottom bar's order: pass i selects item id i, so the i-th name labels what
        // the i-th selection shows.
        String[] tabs = {"04-tab-order", "05-tab-goods", "06-tab-cart", "07-tab-mine"};
        for (int i = 0; i < tabs.length; i++) {
            ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(i);
            // Gives the newly selected tab a second before its screen is written.
            idle(1000);
            write(main, out, tabs[i]);
        }
        System.out.println("AppStart: screens written to " + out.getAbsolutePath());
    }
}
