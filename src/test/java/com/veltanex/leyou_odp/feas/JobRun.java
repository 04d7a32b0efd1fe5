package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilRebate;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilTest;

import java.lang.reflect.Field;

/**
 * Opens the screens of the jobs the way the app does: from the start (launcher, login, main screen, an entry of the
 * 我的 menu).
 */
final class JobRun {

    private JobRun() {
    }

    /** The RetrfitUtil* singletons keep their first caller's context, and FileProvider its first caller's folders; each test
     *  has a new application (and new folders), so they start afresh. */
    static void freshRetrofit() throws Exception {
        for (Class<?> util : new Class<?>[]{RetrfitUtil.class, RetrfitUtilConverterClean.class, RetrfitUtilConverterCleanTest.class,
                RetrfitUtilRebate.class, RetrfitUtilCustomerMeeting.class, RetrfitUtilTest.class}) {
            Field retrofit = util.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        }
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    /** The main screen of the DSD boss after logging in from the launcher. */
    static FragmentActivity main() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.BOSS, StartRun.BOSS_PASSWORD);
        Activity main = next();
        idle(2000);
        return (FragmentActivity) main;
    }

    /** Opens an entry of the 我的 menu from the start: logs in from the launcher and taps the entry; screen: the class it opens, under the app's package. */
    static Activity open(String menuKey, String screen) throws Exception {
        openMenu(main(), menuKey);
        Activity opened = next();
        assertEquals("com.veltanex.leyou_odp.feas." + screen, opened.getClass().getName());
        return opened;
    }

    /** Taps an entry of the 我的 menu: selects the 我的 tab, scrolls its menu to the row named by the key and taps the row. */
    static void openMenu(FragmentActivity main, String key) throws Exception {
        RecyclerView menu = (RecyclerView) ShopRun.tab(main, 3).findViewById(R.id.rv_mine_menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
            menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_menu_name);
            if (name != null && key.equals(String.valueOf(name.getText()))) {
                row.itemView.findViewById(R.id.child_view).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + key + " in the 我的 menu");
    }

    /** The texts a fragment of the activity (at any depth) shows, with its lists' rows, by its class's simple name; null if none. */
    static String textsOf(FragmentActivity activity, String fragment) {
        return find(activity.getSupportFragmentManager(), fragment);
    }

    private static String find(FragmentManager fm, String name) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(name) && f.getView() != null) {
                return texts(f.getView()) + rows(f.getView());
            }
            String inner = find(f.getChildFragmentManager(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text view showing the text under a view, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (made by its list's adapter) that shows the text, in any list under the view; null if none. */
    static View row(View view, String text) {
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (row != null && withText(row, text) != null) {
                    return row;
                }
            }
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            View found = withText(view, text);
            while (found != null && found.getParent() != view) {
                found = (View) found.getParent();
            }
            return found;
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the rows of the lists under a view (as their adapters make them). */
    static String rows(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A finger on the list row, as it stands on screen under the view, that shows the text: on the view with the id in that row. */
    static void touchRow(View under, String text, int id) throws Exception {
        StartRun.touchFound(() -> {
            View v = withText(under, text);
            while (!(v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.findViewById(id);
        });
    }

    /** Taps the list row that shows the text: the view with the id in that row, or (id 0) the row itself. */
    static void tapRow(Activity activity, String text, int rowId) throws Exception {
        waitFor(() -> row(activity.getWindow().getDecorView(), text) != null);
        View v = row(activity.getWindow().getDecorView(), text);
        (rowId != 0 ? v.findViewById(rowId) : v).performClick();
    }

    /** An empty list's 暂无数据 is shown where the list's rows begin (within its own height of the list's top), not at the screen's foot. */
    static void atListTop(View empty, View list) {
        int[] e = new int[2], l = new int[2];
        empty.getLocationInWindow(e);
        list.getLocationInWindow(l);
        assertTrue("暂无数据 at y " + e[1] + ", the list's top at " + l[1], empty.isShown() && Math.abs(e[1] - l[1]) <= empty.getHeight());
    }

    /** A finger drags wheel i of the picker that shows its 确定 (the wheels stand below its bar) on by rows (back when negative). */
    static View turnWheel(Activity activity, int i, int rows) {
        View ok = withText(activity.getWindow().getDecorView(), "确定");
        View wheel = ((ViewGroup) ((ViewGroup) ok.getParent().getParent()).getChildAt(1)).getChildAt(i);
        float y = wheel.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10, action == 0 ? y : y - rows * wheel.getHeight() / 5f, 0));
        }
        return ok;
    }
}
