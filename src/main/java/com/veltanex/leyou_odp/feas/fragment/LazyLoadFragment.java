/*
 * Base fragment that inflates its layout once, reuses the view and runs lazyLoad one time, when
 * the view is initialized and the fragment is marked visible, whichever happens last. Subclasses
 * supply the layout id, the view setup in init and the data load in lazyLoad.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadFragment extends BaseHttpFragment {

    protected View rootView;

    private boolean isInitView = false;
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once, so later onCreateView calls return the same root view.
        if (rootView == null) {
            rootView = inflater.inflate(setContentView(), container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        isInitView = true;
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isVisible = true;
            isCanLoadData();
        }else{
            isVisible = false;
        }
    }

    /**
     * Both flags are cleared after loading, so lazyLoad runs again only after another
     * onViewCreated and another visible hint.
     */
    private void isCanLoadData(){
        if(isInitView && isVisible){
            lazyLoad();
            isInitView = false;
            isVisible = false;
        }
    }

    protected abstract void init();
    protected abstract void lazyLoad();
    protected abstract int setContentView();
}
