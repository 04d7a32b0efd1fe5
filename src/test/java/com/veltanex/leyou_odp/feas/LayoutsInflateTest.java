/*
 * Inflates every layout resource whose XML file is in the app's own layout folder, inside a
 * Robolectric AppCompatActivity under the app theme. Ids come by reflection from the R.layout
 * fields, and ids with no matching file are skipped. Each failure is recorded rather than stopping
 * the run, and the test fails with the whole list, or when nothing inflated at all.
 */
package com.veltanex.leyou_odp.feas;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Every layout of src/main/res inflates in an activity under the app theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the activity is created under AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating against a parent without attaching to it gives the layout its parent's layout
        // params without adding any views.
        FrameLayout parent = new FrameLayout(activity);
        // The path is relative, so it only matches when the test runs from the module directory;
        // otherwise every field is skipped.
        File dir = new File("src/main/res/layout");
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
                // Throwable is caught, so errors as well as exceptions are recorded against the
                // layout's name.
                failures.add(f.getName() + ": " + t);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        // Fails a run that inflated nothing, such as one where no file was found under the
        // relative path.
        assertTrue("no layout inflated", inflated > 0);
    }
}
