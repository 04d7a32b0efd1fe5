/*
 * Holds static steps that several test classes repeat. prepare() readies the backend, the seed
 * data, the network client and the Picasso provider before any screen opens. tapItem and
 * waitForText poll through StartRun.waitFor, because the app's lists and texts fill in only when
 * its asynchronous calls answer. sign() feeds the signature view raw touch events, as a finger
 * would.
 */
package com.veltanex.leyou_odp.feas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/** Test steps shared by the restock, bills and management tests: a fresh start, list rows, signing. */
final class BillsRun {

    /**
     * Private, so the class serves only as a holder of static steps.
     */
    private BillsRun() {
    }

    /** The stand-in and a fresh start, with the storage permission the screens ask for and the providers the host creates. */
    static void prepare() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host creates the providers the manifest declares (Picasso's gives Picasso its context)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Taps the row of a list (an expandable one too) whose texts, as its adapter makes them, contain the text. */
    static void tapItem(AdapterView<?> list, String text) throws Exception {
        // The adapter may fill in later, so the list is polled until a row carrying the text
        // exists.
        StartRun.waitFor(() -> position(list, text) >= 0);
        int i = position(list, text);
        // Clicks with a view the adapter makes anew, not a child on screen, so a row scrolled out
        // of view can still be tapped; position and id both come from the same index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private static int position(AdapterView<?> list, String text) {
        // getAdapter() is checked on every round, so a list with no adapter yet gives -1, which
        // keeps tapItem's wait going. The first matching row wins: when two rows carry the text,
        // only the upper one is ever tapped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (StartRun.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity activity, String text) throws Exception {
        try {
            StartRun.waitFor(() -> StartRun.texts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            // Rethrown with every text the screen holds, so a failure shows what was there
            // instead.
            throw new AssertionError("no \"" + text + "\" in:\n" + StartRun.texts(activity.getWindow().getDecorView()), e);
        }
    }

    /** Draws a stroke on the signature screen and saves it. */
    static void sign(Activity qm) {
        // The drawing surface is the frame's first child.
        View board = ((FrameLayout) qm.findViewById(R.id.fl_qm_board)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and follow 10 ms apart, drawing a stroke from
        // (10,10) through (60,40) to (120,30).
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
        // Saved only after the up event has ended the stroke.
        qm.findViewById(R.id.tv_qm_save).performClick();
    }
}
