package com.veltanex.leyou_odp.feas;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Every layout of src/main/res inflates in an activity under the app theme. A view class of the list below, which
 * does not exist yet (a stand-in or an own view still to be written, or a file still excluded), is only collected
 * and printed; any other failure fails, a missing class that is not listed too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    private static final Set<String> NOT_YET = new HashSet<>(Arrays.asList(
            "com.ralmetra.ui.views.CloudWebView",
            "com.veltanex.leyou_odp.feas.live.custom.CustomLiveMiddleView",
            "com.veltanex.leyou_odp.feas.live.custom.CustomShoppingView"));

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);
        File dir = new File("src/main/res/layout");
        TreeSet<String> missing = new TreeSet<>();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field f : R.layout.class.getFields()) {
            if (!new File(dir, f.getName() + ".xml").exists()) {
                continue; // a layout of a library
            }
            try {
                inflater.inflate(f.getInt(null), parent, false);
                inflated++;
            } catch (Throwable t) {
                String absent = absentClass(t);
                if (absent != null && NOT_YET.contains(absent)) {
                    missing.add(absent);
                } else {
                    failures.add(f.getName() + ": " + t);
                }
            }
        }
        System.out.println("layouts inflated: " + inflated + "; view classes still missing: " + missing);
        assertTrue(failures.toString(), failures.isEmpty());
        assertTrue("no layout inflated", inflated > 0);
    }

    /** The class name of a ClassNotFoundException/NoClassDefFoundError in the cause chain, else null. */
    private static String absentClass(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof ClassNotFoundException || c instanceof NoClassDefFoundError) {
                String m = String.valueOf(c.getMessage()).replace('/', '.');
                return m.startsWith("Didn't find class \"") ? m.substring(19, m.indexOf('"', 19)) : m.split(" ")[0];
            }
        }
        return null;
    }
}
