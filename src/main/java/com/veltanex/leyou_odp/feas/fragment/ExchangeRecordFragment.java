/*
 * Hosts two tabbed child fragments of exchange records, one titled 快乐会 and one whose title carries
 * a count. After the pager is built, it fetches that count and writes it into the second tab
 * title.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QplusNumRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.TabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordFragment extends BaseHttpFragment{

    private SlidingTabLayout tabLayout;
    private TabViewPager pager;
    /**
     * Titles and fragments are paired by index: index 0 is the 快乐会 list and index 1 the counted
     * tab.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_exchange_record_list_layout,null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        pager = (TabViewPager)rootView.findViewById(R.id.pager_inner);
        tabLayout = (SlidingTabLayout)rootView.findViewById(R.id.tab_layout);
        // initView runs on every onCreateView and these lists are fields, so recreating the view
        // appends another pair of titles and fragments.
        mTitles.add("快乐会");
        // The "(0)" count is shown until requestNums succeeds, and stays if it fails.
        mTitles.add("可口可乐+(0)");
        fragments.add(new ExchangeRecordKLHFragment());
        fragments.add(new ExchangeRecordQPlusFragment());
        // The child fragment manager scopes the tab fragments to this fragment's lifecycle.
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), fragments, mTitles);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        // Marks the first tab as selected so its title styling matches the pager's initial page.
        tabLayout.onPageSelected(0);
        requestNums();
    }

    private void  requestNums(){
        // The count request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecordQPlusNum.class).getCall(map).enqueue(new MyRetrfitCallback<QplusNumRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QplusNumRespEntity response) {
                setProgressShown(false);
                // Index 1 is the second tab, and the count is inserted as text, e.g. 5 gives
                // "可口可乐+(5)".
                tabLayout.getTitleView(1).setText("可口可乐+(" + response.data + ")");
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                // On failure only a message is shown, and the title keeps its earlier count.
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }
}
