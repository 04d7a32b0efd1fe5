/*
 * Shows restock orders in four tabs, each a RestockListFragment filtered by one status code from
 * mTitleType, with a search box that reloads the visible tab. setupViewPager builds the fragments
 * and sets mShowingFragment to the first one. onPageSelected keeps that reference pointing at the
 * selected page. A search, a tab switch and onResume each call refreshList with the trimmed search
 * text. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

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

public class GoodsRestockManageActivity extends BaseHttpFragmentActivity {
    private EditText etSearchKey;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter adapter;
    /**
     * Tab titles line up by index with mTitleType, so both arrays must keep the same length and
     * order: fragments are built from mTitleType and labelled from mTitles.
     */
    private String mTitles[] = new String[]{"全部", "待补货", "补货中", "已完成"};
    //状态:"" 全部, 1 待补货, 2 补货中, 3 已完成
    private String mTitleType[] = new String[]{"", "1", "2", "3"};
    private List<Fragment> mFragments;
    /**
     * Starts as the index 0 fragment and follows the selected page; the search action calls it
     * directly, so it must be set before any search runs.
     */
    private RestockListFragment mShowingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_stock_back_manage);
        this.setActionBarTitle("补货管理");
        // EventBus needs the @Subscribe method onEvent below to accept this registration.
        EventBus.getDefault().register(this);

        this.initView();
    }

    private void initView() {
        etSearchKey = (EditText) this.findViewById(R.id.et_search_key);
        tabLayout = (SlidingTabLayout) this.findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);

        // A limit equal to the tab count (4) keeps every fragment alive while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);

        etSearchKey.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    if (SoftKeyboardUtils.isSoftShowing(GoodsRestockManageActivity.this)) {
                        SoftKeyboardUtils.hideSoftKeyboard(GoodsRestockManageActivity.this);
                    }

                    String strSearch = etSearchKey.getText().toString().trim();
                    // An empty query shows a message and returns true without refreshing the list.
                    if (TextUtils.isEmpty(strSearch)) {
                        UiUtils.showCrouton(GoodsRestockManageActivity.this, "请指定搜索关键词");
                        return true;
                    }

                    // The progress indicator is shown here, before the showing fragment reloads
                    // with the query.
                    setProgressShown(true);

                    mShowingFragment.refreshList(strSearch);
                    return true;
                }
                // Any action other than search returns false, so normal editor handling goes on.
                return false;

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < mTitleType.length; i++) {
            RestockListFragment mRestockListFragment = RestockListFragment.newInstance(mTitleType[i]);
            mFragments.add(mRestockListFragment);
        }
        mShowingFragment = (RestockListFragment) mFragments.get(0);
        adapter = new MyViewPagerAdapter(GoodsRestockManageActivity.this, getSupportFragmentManager(),
                mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            RestockListFragment mRestockListFragment = (RestockListFragment) mFragments.get(position);
            mShowingFragment = mRestockListFragment;
            // A tab switch reloads the new tab with the current text, trimmed so "  abc " becomes
            // "abc". Unlike the search action, this also runs when the text is empty.
            mShowingFragment.refreshList(etSearchKey.getText().toString().trim());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the pager's current item rather than mShowingFragment, so the visible tab is
        // reloaded after returning to the screen.
        int index = viewPager.getCurrentItem();
        ((RestockListFragment) mFragments.get(index)).refreshList(etSearchKey.getText().toString().trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Accepts String events on this registered subscriber and ignores them.
     */
    @Subscribe
    public void onEvent(String s) {
    }
}
