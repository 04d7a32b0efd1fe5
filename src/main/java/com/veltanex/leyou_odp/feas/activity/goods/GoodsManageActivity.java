/*
 * Shows three goods lists ("可乐商品", "平台商品", "自营商品") as ViewPager pages under a sliding tab strip,
 * with a shelf-status dropdown above them. onCreate builds the fragments in setupViewPager, binds
 * the tabs to the pager, then builds the dropdown in initSpinner. Page changes record the visible
 * index in pagePosition. A dropdown pick maps to ALL, ON or OFF and is sent only to the fragment
 * at that index. The dropdown also updates the label and posts a String event. mFragments, mTitles
 * and mTitleType share one index order, and every cast by index depends on it.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.spinner.AbstractSpinerAdapter;
import com.veltanex.leyou_odp.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.fragment.goods_manage.ColaGoodsManageFragment;
import com.veltanex.leyou_odp.feas.fragment.goods_manage.PlatGoodsManageFragment;
import com.veltanex.leyou_odp.feas.fragment.goods_manage.SelfGoodsManageFragment;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品管理
 *
 */
public class GoodsManageActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public static final String KEY = "OrderListIntergralExchgFragment_order_status";
    public static final String STATUS = "pro_upper_and_lower_status";
    public static final String REFRESH_CURRENT_CATEGORY = "GoodsManageActivity_REFRESH_CURRENT_CATEGORY";//刷新当前页
    private ViewPager viewPager;
    private RelativeLayout actionbarLayout;
    private SlidingTabLayout tabLayout;
    private MyViewPagerAdapter adapter;//viewpager适配器
    /**
     * Index-aligned with mTitleType and mFragments: index 0 is the "COLA" page, 1 is "PLAT", 2 is
     * "SELF".
     */
    private String[] mTitles = {"可乐商品", "平台商品", "自营商品"};
    private String[] mTitleType = {"COLA", "PLAT", "SELF"};
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * All three fragments receive this value when they are created. After that, the spinner
     * changes it and pushes it only to the page being viewed.
     */
    private String tpStatus = "ALL";//筛选状态 ALL(默认全部)ON上架  OFF 下架
    private TextView tvShelfStatus;
    /**
     * Starts at 0 to match the ViewPager's first page. The spinner listener reads it to choose
     * which fragment to refresh.
     */
    private int pagePosition=0; //页目前滚动到的位置
    List<String> spinnerList;
    private SpinerPopWindow mSpinerPopWindow;
    public static final String IS_GOODS_STOCK_MANAGE = "IS_GOODS_STOCK_MANAGE";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);

        TextView titleTv = (TextView) findViewById(R.id.action_bar_title);
        titleTv.setText("商品管理");

        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        actionbarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
        tvShelfStatus = findViewById(R.id.tv_shelf_status);

        // With three pages and a limit of three, every page stays within the retained range, so
        // all three fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(mTitles.length);
        // The adapter must be set before the tab layout is bound, because the tabs take their
        // titles from the pager's adapter.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        initSpinner();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, false);
                PlatGoodsManageFragment platGoodsManageFragment;
                // Remembered so that a later dropdown pick refreshes the page now in view rather
                // than page 0.
                pagePosition = position;
                if (position == 0) {
                    ColaGoodsManageFragment colaGoodsManageFragment =
                            (ColaGoodsManageFragment) mFragments.get(0);
                }

                if (position == 1) {
                    platGoodsManageFragment = (PlatGoodsManageFragment) mFragments.get(1);
                }

                if (position == 2) {
                    SelfGoodsManageFragment SelfGoodsManageFragment = (SelfGoodsManageFragment) mFragments.get(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvShelfStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the popup under the status label, passing the option count (3) so the
                // window can size itself.
                UiUtils.showSpinWindow(mSpinerPopWindow, tvShelfStatus, tvShelfStatus, spinnerList.size());
            }
        });


    }

    private void initSpinner() {
        spinnerList = new ArrayList<>();
        spinnerList.add("全部");
        spinnerList.add("已上架");
        spinnerList.add("未上架");

        // Maps the picked index to a status code. For example, index 1 ("已上架") becomes "ON". Any
        // other index falls to the default case and leaves tpStatus as it was.
        AbstractSpinerAdapter.IOnItemSelectListener listener = position -> {
            switch (position) {
                case 0:
                    //全部
                    tpStatus = "ALL";
                    break;
                case 1:
                    tpStatus = "ON";
                    break;
                case 2:
                    tpStatus = "OFF";
                    break;

                default:
                    break;
            }

            // Only the visible page gets the new status, so the other pages keep their old filter
            // until the user returns to them and picks again.
            if (pagePosition == 0) {
                ColaGoodsManageFragment ColaGoodsManageFragment = (ColaGoodsManageFragment) mFragments.get(0);
                ColaGoodsManageFragment.refreshUpperAndLowerStatus(tpStatus);
            }
            if (pagePosition == 1) {
                PlatGoodsManageFragment platGoodsManageFragment = (PlatGoodsManageFragment) mFragments.get(1);
                platGoodsManageFragment.refreshUpperAndLowerStatus(tpStatus);
            }
            if (pagePosition == 2) {
                SelfGoodsManageFragment selfGoodsManageFragment = (SelfGoodsManageFragment) mFragments.get(2);
                selfGoodsManageFragment.refreshUpperAndLowerStatus(tpStatus);
            }

            // The label shows the text of the chosen option, so it always matches the status just
            // sent.
            tvShelfStatus.setText(spinnerList.get(position));
            // Broadcasts a fixed String on the default EventBus, so any subscriber that takes a
            // String event receives it.
            org.greenrobot.eventbus.EventBus.getDefault().post("RebateListPFragmentRefresh");
        };
        mSpinerPopWindow = new SpinerPopWindow(this);//初始化上下架筛选弹窗
        // Index 0 is "全部", the option that matches the default tpStatus of "ALL".
        mSpinerPopWindow.refreshData(spinnerList, 0);
        mSpinerPopWindow.setItemListener(listener);
        mSpinerPopWindow.setOnDismissListener(() -> {
        });
    }

    private void setupViewPager(ViewPager viewPager) {

        // Each fragment gets its type code from mTitleType and the starting status, which is "ALL"
        // at creation.
        ColaGoodsManageFragment colaGoodsManageFragment = ColaGoodsManageFragment.newInstance(mTitleType[0],tpStatus);
        PlatGoodsManageFragment platGoodsManageFragment=PlatGoodsManageFragment.newInstance(mTitleType[1],tpStatus);
        SelfGoodsManageFragment selfGoodsManageFragment=SelfGoodsManageFragment.newInstance(mTitleType[2],tpStatus);

        // The order of these adds fixes each page's index, and both onPageSelected and the spinner
        // listener cast by that index.
        mFragments.add(colaGoodsManageFragment);
        mFragments.add(platGoodsManageFragment);
        mFragments.add(selfGoodsManageFragment);

        // The adapter gets the same fragment list and title array, so tab titles line up with
        // pages by index.
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }
}
