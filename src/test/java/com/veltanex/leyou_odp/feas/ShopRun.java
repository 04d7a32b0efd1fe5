/*
 * Helpers for tests of the main screen's tabs and for reading shop data straight from the
 * backend's Store. store and cart read the backend directly, without going through the app, so a
 * test can check what a UI action stored there. tab, views and inRow find views inside the
 * fragment and list trees. payThroughSdk finishes a Pingpp payment by running its PaymentActivity
 * in place and handing the result back to the screen that asked for it.
 */
package com.veltanex.leyou_odp.feas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.MainScreenArea;
import backend.Store;

/** The goods-ordering tabs of the main screen (订货 1, 购物车 2) and the shop's state in the backend stand-in. */
final class ShopRun {

    private ShopRun() {
    }

    /**
     * startForTests returns the server already running in this JVM, so every call gives the same
     * Store.
     */
    static Store store() throws Exception {
        return BackendServer.startForTests().store;
    }

    /** The cart lines of a user (by account) in the stand-in. */
    static JsonArray cart(String account) throws Exception {
        // The account is resolved to its user record, and that record's id text is the key for the
        // cart lookup.
        return MainScreenArea.cart(store(), Store.text(store().userByAccount(account), "id"));
    }

    /** Taps a tab of the main screen's bottom bar; the view of the fragment the tab shows. */
    static View tab(FragmentActivity main, int position) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(position);
        // This is the tag a FragmentPagerAdapter gives each page fragment. Because position is
        // used both as the menu item id above and as the page index here, tab only works while the
        // bar's item ids equal their positions.
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        // The pager creates its pages only when the looper runs, so both the fragment and its view
        // are waited for.
        StartRun.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The visible views with the id under a view. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, so matches inside
     * hidden containers are never returned.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** In the list row that shows the name (a text view with nameId), the view with the id. */
    static View inRow(View root, int nameId, String name, int id) {
        for (View label : views(root, nameId)) {
            if (((TextView) label).getText().toString().equals(name)) {
                // The search climbs from the label's parent toward the root and returns the first
                // ancestor that holds the id. That gives the nearest enclosing row; only when no
                // ancestor holds it does the search try the next label with the name, and if none
                // succeeds it throws.
                for (View row = (View) label.getParent(); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                    View v = row.findViewById(id);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        throw new AssertionError("no row showing " + name);
    }

    /**
     * Waits until the screen hands the payment to the payment SDK part (Pingpp starts its PaymentActivity for a
     * result; the newest started intent comes first), runs that screen and gives its answer back to the screen.
     */
    static void payThroughSdk(Activity screen) throws Exception {
        // The newest started-for-result intent is checked, and the wait lasts until it targets
        // PaymentActivity.
        StartRun.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null
                && shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        Intent toSdk = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The SDK screen is run with the very intent the app sent. Its result code and result
        // intent are delivered back through receiveResult as the activity's onActivityResult.
        ActivityController<PaymentActivity> sdk = Robolectric.buildActivity(PaymentActivity.class, toSdk).setup();
        shadowOf(screen).receiveResult(toSdk, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());
        // Runs whatever the result handler posted to the main looper.
        StartRun.idle(0);
    }
}
