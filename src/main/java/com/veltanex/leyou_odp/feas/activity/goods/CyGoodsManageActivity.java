/*
 * Product management screen with three tabs, one fragment each for the COLA, PLAT and SELF product
 * categories, plus a shelf-status filter in the action bar. setupViewPager builds the fragments in
 * a fixed order, which is the order of mTitles and the index used everywhere else. onPageSelected
 * records the current tab in pagePosition. The spinner listener reads pagePosition to send the
 * chosen status to that tab's fragment only. tpStatus is the filter shared by the fragment
 * constructors and the spinner.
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
import com.veltanex.leyou_odp.feas.fragment.goods_manage.CyColaGoodsManageFragment;
import com.veltanex.leyou_odp.feas.fragment.goods_manage.CyPlatGoodsManageFragment;
import com.veltanex.leyou_odp.feas.fragment.goods_manage.CySelfGoodsManageFragment;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品管理
 */
public class CyGoodsManageActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    private MyViewPagerAdapter adapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout actionbarLayout;

    private TextView tvShelfStatus;
    private SpinerPopWindow mSpinerPopWindow;
    List<String> spinnerlist;

    /**
     * 刷新当前分类标识
     */
    public static final String REFRESH_CURRENT_CATEGORY = "GoodsManageActivity_REFRESH_CURRENT_CATEGORY";
    public static final String IS_GOODS_STOCK_MANAGE = "IS_GOODS_STOCK_MANAGE";

    /**
     * 商品上下标识
     */
    public static final String KEY= "OrderListIntergralExchgFragment_order_status";
    public static final String STATUS="pro_upper_and_lower_status";

    /**
     * Index i of this array, of mTitleType and of mFragments all describe the same tab.
     */
    private String[] mTitles = {"可乐商品", "平台商品", "自营商品"};
    private String[] mTitleType = {"COLA", "PLAT", "SELF"};
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * One of "ALL", "ON" or "OFF"; it is "ALL" when the fragments are created, since
     * setupViewPager runs before any spinner choice.
     */
    private String tpStatus = "ALL";
    /**
     * Index into mFragments for the visible tab, kept current by onPageSelected.
     */
    private int pagePosition = 0; //viewpager的位置


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);
        TextView tvTitle = findViewById(R.id.action_bar_title);
        tvTitle.setText("商品管理");
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        actionbarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
        tvShelfStatus = (TextView) findViewById(R.id.tv_shelf_status);

        // Keeps all three fragments alive off screen, so the spinner listener can call any of them
        // through mFragments.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        // Must follow setupViewPager, because the tab strip takes its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
        initSpinner();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, false);
                // Only this assignment affects later behaviour: the spinner filter goes to the
                // fragment at this index.
                pagePosition = position;
                if (position == 0) {
                    CyColaGoodsManageFragment fragment3 = (CyColaGoodsManageFragment) mFragments.get(0);
                }
                if (position == 1) {
                    CyPlatGoodsManageFragment fragment2 = (CyPlatGoodsManageFragment) mFragments.get(1);
                }
                if (position == 2) {
                    CySelfGoodsManageFragment fragment = (CySelfGoodsManageFragment) mFragments.get(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tvShelfStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner list size is passed along with the label view on every open.
                UiUtils.showSpinWindow(mSpinerPopWindow, tvShelfStatus,tvShelfStatus, spinnerlist.size());
            }
        });
    }


    /**
     * Builds the three-entry shelf-status spinner, whose positions map to the status codes below.
     */
    private void initSpinner() {
        spinnerlist = new ArrayList<>();
        spinnerlist.add("全部");
        spinnerlist.add("已上架");
        spinnerlist.add("未上架");
        AbstractSpinerAdapter.IOnItemSelectListener listener = new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // For example, choosing "已上架" (pos 1) while the third tab is shown sets tpStatus
                // to "ON" and calls refreshUpperAndLowerStatus("ON") on CySelfGoodsManageFragment.
                switch (pos) {
                    case 0:
                        tpStatus = "ALL";
                        break;
                    case 1:
                        tpStatus = "ON";
                        break;
                    case 2:
                        tpStatus = "OFF";
                        break;
                }
                // Only the visible tab's fragment is refreshed; the other two are not told of the
                // new status.
                if (pagePosition == 0) {
                    CyColaGoodsManageFragment fragment3 = (CyColaGoodsManageFragment) mFragments.get(0);
                    fragment3.refreshUpperAndLowerStatus(tpStatus);
                }
                if (pagePosition == 1) {
                    CyPlatGoodsManageFragment fragment2 = (CyPlatGoodsManageFragment) mFragments.get(1);
                    fragment2.refreshUpperAndLowerStatus(tpStatus);
                }
                if (pagePosition == 2) {
                    CySelfGoodsManageFragment fragment = (CySelfGoodsManageFragment) mFragments.get(2);
                    fragment.refreshUpperAndLowerStatus(tpStatus);
                }
                tvShelfStatus.setText(spinnerlist.get(pos));
                // A plain string event on the default bus, posted after every choice, whichever
                // tab is shown.
                EventBus.getDefault().post("RebateListPFragmentRefresh");
            }
        };
        mSpinerPopWindow = new SpinerPopWindow(CyGoodsManageActivity.this);
        mSpinerPopWindow.refreshData(spinnerlist, 0);
        mSpinerPopWindow.setItemListener(listener);
        mSpinerPopWindow.setOnDismissListener(() -> {

        });
    }

    /**
     * The add order fixes indices 0, 1 and 2, which must match mTitles and the casts in the
     * spinner listener; reordering here would make those casts fail.
     */
    private void setupViewPager(ViewPager viewPager) {
        CyColaGoodsManageFragment fragment3 = CyColaGoodsManageFragment.newInstance("COLA", tpStatus);
        CyPlatGoodsManageFragment fragment2 = CyPlatGoodsManageFragment.newInstance("PLAT", tpStatus);
        CySelfGoodsManageFragment fragment = CySelfGoodsManageFragment.newInstance("SELF", tpStatus);
        mFragments.add(fragment3);
        mFragments.add(fragment2);
        mFragments.add(fragment);
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }
}
