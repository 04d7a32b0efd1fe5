/*
 * Shows return-to-stock orders in three swipeable tabs, one StockBackListFragment per status
 * filter, with a search box that sends its keyword to every tab. onCreate builds the pager and tab
 * strip through initView and setupViewPager. The visible tab's list is refreshed in onResume and
 * whenever a tab is selected. The activity stays registered with the default EventBus from
 * onCreate until onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 回库管理列表页
 */
public class StockBackManageActivity extends BaseHttpFragmentActivity {
    // 搜索框
    private EditText etSearchKey;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles and status filters are parallel arrays: index i of mTitles labels the page built
     * from mTitleType[i], and the empty string is the filter used for the all-orders tab.
     */
    private String[] mTitles = {"全部", "待客户确认", "已完成"};
    private String[] mTitleType = {"", "1", "2"};
    private int mPos;
    private MyViewPagerAdapter adapter;
    /**
     * Filled once in setupViewPager in page order; every cast to StockBackListFragment elsewhere
     * in this class depends on each entry being that type.
     */
    private List<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_back_manage);
        setActionBarTitle("回库管理");
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of three keeps every page held by the pager, so switching tabs
        // does not rebuild a fragment and all of them can take the search keyword.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
        // 搜索框
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; returning false for other
                // actions lets the field apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (SoftKeyboardUtils.isSoftShowing(getActivity())) {
                        SoftKeyboardUtils.hideSoftKeyboard(getActivity());
                    }
                    // A blank keyword shows a notice and still returns true, so the action is
                    // consumed without any tab being touched.
                    if (TextUtils.isEmpty(etSearchKey.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请指定搜索关键词");
                        return true;
                    }
                    setProgressShown(true);
                    etSearchKey.setSelection(etSearchKey.getText().toString().length());
                    // The same keyword goes to all three fragments, so every status tab is
                    // filtered by it, not only the visible one.
                    for (int i = 0; i < mTitleType.length; i++) {
                        ((StockBackListFragment) mFragments.get(i)).setKeyWord(etSearchKey.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitleType.length; i++) {
            StockBackListFragment fragment = StockBackListFragment.newInstance(mTitleType[i]);
            mFragments.add(fragment);
        }
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                mPos = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume this is page 0; later resumes, such as returning from another
        // screen, reload whichever tab was left open.
        int position = viewPager.getCurrentItem();    //获取当前页面位置
        ((StockBackListFragment) mFragments.get(position)).refreshList();//更新对应页面栏列表
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int curPosition) {
            viewPager.setCurrentItem(curPosition, false);
            ((StockBackListFragment) mFragments.get(curPosition)).refreshList();//更新对应页面栏列表
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
    }
}
