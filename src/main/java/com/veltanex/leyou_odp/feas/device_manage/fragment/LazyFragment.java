/*
 * Delays loading until a fragment has its view and is visible to the user, based on the
 * setUserVisibleHint signal. onCreateView inflates the layout once, calls initView and dispatches
 * visibility if the hint is already true. Later hint changes are passed on only when the state
 * actually switches between hidden and visible. Each dispatch calls onFragmentLoad or
 * onFragmentLoadStop and then passes the same state to visible child LazyFragments. Subclasses
 * supply the layout id and initView and may override the two hooks.
 */
package com.veltanex.leyou_odp.feas.device_manage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.tools.D;

import java.util.List;

public abstract class LazyFragment extends BaseHttpFragment {
    protected View rootView;
    private static final String TAG = "LazyFragment-->";
    private boolean isInitView = false;
    private boolean currentVisibleStatus = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        D.logv(TAG, "onCreateView");
        // The inflated view is kept and reused if onCreateView runs again, but initView still runs
        // every time.
        if (rootView == null) {
            rootView = inflater.inflate(setContentView(), container, false);
        }
        initView(rootView);
        isInitView = true;
        // Handles a hint set to true before the view existed, because setUserVisibleHint returned
        // early in that case.
        if (getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to load into, so only the superclass records the
        // hint.
        if (!isInitView) {
            return;
        }
        // Comparing with currentVisibleStatus ignores repeated calls with the same value, so
        // onFragmentLoad fires once for each change from hidden to visible.
        if (!currentVisibleStatus && isVisibleToUser) {
            dispatchUserVisibleHint(true);
        } else if (currentVisibleStatus && !isVisibleToUser) {
            dispatchUserVisibleHint(false);
        }
    }

    private void dispatchUserVisibleHint(boolean isVisibleToUser) {
        D.logv(TAG, "dispatchUserVisibleHint");
        // Set before the hooks run so that later hint changes are compared against the new state.
        currentVisibleStatus = isVisibleToUser;
        if (isVisibleToUser) {
            onFragmentLoad();
            disPatChChildVisibleState(true);
        } else {
            onFragmentLoadStop();
            disPatChChildVisibleState(false);
        }
    }

    public void onFragmentLoad() {
        D.logv(TAG, "onFragmentLoad");
    }

    public void onFragmentLoadStop() {
        D.logv(TAG, "onFragmentLoadStop");
    }

    protected abstract int setContentView();

    protected abstract void initView(View rootView);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 对子Fragment中的LazyFragment分发可见状态
     */
    private void disPatChChildVisibleState(boolean visible) {
        D.logv(TAG, "disPatChChildVisibleState");
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragmentManager == null) return;
        for (Fragment fragment : fragments) {
            // Only children that are shown and have the user-visible hint set get the new state.
            if (fragment instanceof LazyFragment && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                ((LazyFragment) fragment).dispatchUserVisibleHint(visible);
            }
        }
    }
}
