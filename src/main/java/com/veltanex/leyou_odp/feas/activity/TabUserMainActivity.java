/*
 * Runs the main screen: a pager of three fragments (home, orders, mine) switched by three bottom
 * tab views and framed by a shared action bar. On create it reads launch extras to decide whether
 * to overlay a coupon fragment and whether to open the CNY or ad activity, either right away or
 * after the coupon overlay is dismissed. The order page's fragment and its action-bar buttons are
 * chosen from stored settings (APP_ROLE, SJHS_ORDER, PTDD). Tab clicks, onNewIntent and EventBus
 * string events repeat that choice and record the selected order view in strShowOrder. The
 * order-view buttons answer by posting string events for the order fragments and, for some views,
 * fetching order counts. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and back must be pressed twice within 1.5 seconds to finish and end the process.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.AllProductFragment;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.CouponViewFragment;
import com.veltanex.leyou_odp.feas.fragment.TabOdpOrderFragment;
import com.veltanex.leyou_odp.feas.fragment.TabOrderFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.HomePageFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.TabMineFragment;
import com.veltanex.leyou_odp.feas.fragment.tabs.TabOrderListFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilTest;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.response.SjhsOrderNumEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.TabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabUserMainActivity extends BaseHttpFragmentActivity implements View.OnClickListener {


    /**
     * When this string is posted on EventBus, onEvent finishes the activity.
     */
    public static final String EVENT_EXIT = "event_exit";
    private TextView tab1, tab2, tab3;
    private MainFragmentAdapter adapter;
    private Toast mExitToast;
    private View actionBarLayout;
    //防止1.5秒内重复点击退出
    private boolean mToExitYcard = false;//是否退出当前页
    private static final int MSG_EXIT = 1;
    /**
     * Index of the current page (0 home, 1 orders, 2 mine). Only tab clicks, onNewIntent and the
     * SHOW_SJHS_FIN event set it, and actionBarGoPressed reads it to pick the screen to open.
     */
    private int position = 0;
    /**
     * Extra key read in onNewIntent. Only the value "focusIndex2" is acted on, and it switches to
     * the order tab.
     */
    public static final String INTENT_PAGE = "intent_page";
    /**
     * Passed to showOrderDoubleBtn when neither SJHS_ORDER nor PTDD is "1". The business and ODP
     * buttons set it when SJHS_ORDER isn't "1", and onNewIntent sets it to false.
     */
    private boolean isShowBusinessOrder = true;
    /**
     * Event strings handled in onEvent: the first refetches order counts, the second jumps to the
     * order tab.
     */
    public static final String SHOW_SJHS_XHD = "SjhsTabOrderFragmentShowXhd";
    public static final String SHOW_SJHS_FIN = "SjhsTabOrderFragmentfin";
    public static final String SHOW_AD = "showAd";
    /**
     * Bundle key under which the coupon gift list is handed to CouponViewFragment.
     */
    public static final String COUPON_URL = "coupon_url";
    private FrameLayout containerLayout;
    private CouponViewFragment couponF;
    /**
     * True only when the launch intent carries a non-empty "COUPONKEY" list.
     */
    private boolean isShowCoupon;
    /**
     * Read from launch extras. They choose which activity opens after the coupon overlay closes,
     * or at once when there is no coupon. Page 1 is checked before page 2.
     */
    private boolean isOpenPage1, isOpenPage2;
    private TabViewPager viewPager;
    /**
     * onCreate replaces this list with the extra, so it may become null when the extra is absent.
     */
    private List<LoginEntity.Gift> giftList = new ArrayList<>();
    private static final int REQUEST_PHONE_STATE = 1001;
    /**
     * Names the selected order view ("shorder", "odporder", "sjhsorder" or "ptdd") and is passed
     * to the order-list button helpers.
     */
    private String strShowOrder = "shorder";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_user_main1);
        // Action bar starts in the home-tab state: no back button, the tab1 title and the QR code
        // button, matching setDefaultFragment.
        hideBackActionBar();
        setActionBarTitle(R.string.title_tab1);
        showQRcode();

        containerLayout = (FrameLayout) findViewById(R.id.activity_main_webview_layout);
        isOpenPage1 = getIntent().getBooleanExtra(CnyActivity.IS_OPENPAGE1, false);
        isOpenPage2 = getIntent().getBooleanExtra(AdActivity.IS_OPENPAGE2, false);
        // getParcelableArrayListExtra returns null when the extra is missing, hence the null check
        // below.
        giftList = getIntent().getParcelableArrayListExtra("COUPONKEY");
        if (giftList != null && giftList.size() > 0) {
            isShowCoupon = true;
        }


        //如果isOpenPage1为true 那么优惠券页面点掉后直接跳转到K逗新年页面
        //如果isOpenPage2为true 那么优惠券页面点掉后直接跳转到广告页面

        if (isShowCoupon) {
            showCouponView();
        } else {
            if (isOpenPage1) {
                gotoCnyActivity();
            } else if (isOpenPage2) {
                gotoAdActivity();
            } else {
                // With nothing to overlay, the container is hidden and stops taking clicks and
                // focus, so it doesn't sit over the pager.
                containerLayout.setVisibility(View.GONE);
                containerLayout.setClickable(false);
                containerLayout.setFocusable(false);
            }

        }


        // Registered before the pager exists, so onEvent can run from here on. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        viewPager = (TabViewPager) findViewById(R.id.vp_main_container);
        adapter = new MainFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, every page stays within range of any other, so
        // fragments already created are kept when tabs switch.
        viewPager.setOffscreenPageLimit(2);// 预先加载2个fragment
        actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setVisibility(View.VISIBLE);


        tab1 = (TextView) findViewById(R.id.title_tab1);
        tab2 = (TextView) findViewById(R.id.title_tab2);
        tab3 = (TextView) findViewById(R.id.title_tab3);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        // Only tab1 is highlighted; tabs 2 and 3 keep the look set in the layout.
        setDefaultFragment();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the pager holds, restored ones included, so
                // onFragmentSelected reaches the fragment the pager already shows.
                ((BaseFragment) adapter.instantiateItem(viewPager, position)).onFragmentSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An optional "oneMsg" launch extra is shown in a home dialog when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("oneMsg"))) {
            UiUtils.showHomeDialog(getActivity(), getIntent().getStringExtra("oneMsg"));
        }
    }

    private void gotoCnyActivity() {
        if (isOpenPage1) {
            Intent cnyIntent = new Intent(this, CnyActivity.class);
            UiUtils.startActivity(this, cnyIntent);
        }
    }

    private void gotoAdActivity() {
        if (isOpenPage2) {
            Intent intent = new Intent(this, AdActivity.class);
            // Forwards three extras from the launch intent as they are; any that are missing are
            // passed on as null.
            intent.putExtra(AdActivity.PIC_URL, getIntent().getStringExtra(AdActivity.PIC_URL));
            intent.putExtra(AdActivity.OPEN_CONTENT, getIntent().getStringExtra(AdActivity.OPEN_CONTENT));
            intent.putExtra(AdActivity.BTN_STR, getIntent().getStringExtra(AdActivity.BTN_STR));
            UiUtils.startActivity(this, intent);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // onNewIntent doesn't call setIntent, so getIntent() elsewhere in the class still returns
        // the launch intent, not this one.
        if (TextUtils.equals(intent.getStringExtra(INTENT_PAGE), "focusIndex2")) {
            // Tab1 is greyed and tab2 highlighted directly here, without resetTabState.
            setTabState(tab1, R.mipmap.title_tab1, getColors(R.color.common_text_gray));
            setTabState(tab2, R.mipmap.title_tab2_press, getColors(R.color.common_text_red));
            viewPager.setCurrentItem(1);
            position = 1;
            setActionBarTitle(R.string.title_tab2);
            hideRightActionBar();
            setActionBarBg();
            isShowBusinessOrder = false;
            // Marks the ODP order view as selected before the button helpers receive strShowOrder.
            strShowOrder = "odporder";
            // Same branching as the order tab in onClick. The DSD role hides the order buttons.
            // Otherwise SJHS_ORDER "1" picks the order-list buttons (with PTDD if its flag is
            // "1"), PTDD alone picks double-plus-PTDD, and neither picks the plain double buttons.
            if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE,""))) {
                hideOrderDoubleBtn();
                setActionBarTitle(R.string.title_tab2);
            } else {
                if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.SJHS_ORDER,""))) {
                    if(TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PTDD,""))){
                        showOrderlistAndPtddBtn(strShowOrder);
                    } else {
                        showOrderlistBtn(strShowOrder);
                    }
                } else if(TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PTDD,""))){
                    showOrderDoubleAndPtddBtn(strShowOrder);
                } else {
                    showOrderDoubleBtn(isShowBusinessOrder);
                }
            }
            hideQRcode();
        }
        intent.removeExtra(INTENT_PAGE);
    }


    /**
     * 设置默认fragment
     */
    private void setDefaultFragment() {
        setTabState(tab1, R.mipmap.title_tab1_press, getColors(R.color.common_text_red));
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
     * position. The cached fields just stop this adapter instance from building a second one.
     */
    private class MainFragmentAdapter extends FragmentPagerAdapter {
        HomePageFragment homePageFragment;
        TabOrderFragment tabOrderFragment;
        TabOrderListFragment tabOrderlistFragment;
        TabOdpOrderFragment tabOdpOrderFragment;
        TabMineFragment tabMineFragment;

        MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                }

                return homePageFragment;
            } else if (position == 1) {
                // DSD role gives TabOdpOrderFragment. Otherwise SJHS_ORDER or PTDD set to "1"
                // gives TabOrderListFragment, and anything else gives TabOrderFragment. Settings
                // are read only when getItem runs, so changing them later doesn't swap a page
                // already created.
                if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE,""))) {
                    if(tabOdpOrderFragment == null) {
                        tabOdpOrderFragment = new TabOdpOrderFragment();
                    }
                    return tabOdpOrderFragment;
                } else {
                    if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER,""))
                            || TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PTDD,""))) {
                        if (tabOrderlistFragment == null) {
                            tabOrderlistFragment = new TabOrderListFragment();
                        }
                        return tabOrderlistFragment;
                    } else {
                        if (tabOrderFragment == null) {
                            tabOrderFragment = new TabOrderFragment();
                        }
                        return tabOrderFragment;
                    }
                }
            } else {
                if (tabMineFragment == null) {
                    tabMineFragment = new TabMineFragment();
                    // The mine fragment gets the launch intent's extras as its arguments, which
                    // may be null.
                    tabMineFragment.setArguments(getIntent().getExtras());
                }

                return tabMineFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three tabs and positions 0 to 2.
            return 3;
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every tab is reset to its normal icon and colour first, then the clicked one is
        // highlighted.
        resetTabState();
        switch (v.getId()) {
            case R.id.title_tab1://首页
                setTabState(tab1, R.mipmap.title_tab1_press, getColors(R.color.common_text_red));
                viewPager.setCurrentItem(0);
                position = 0;
                setActionBarTitle(R.string.title_tab1);
                hideRightActionBar();
                setActionBarBg();
                // The home tab hides the order buttons and brings back the QR code button hidden
                // by the other tabs.
                hideOrderDoubleBtn();
                showQRcode();
                break;
            case R.id.title_tab2://订单
                setTabState(tab2, R.mipmap.title_tab2_press, getColors(R.color.common_text_red));
                viewPager.setCurrentItem(1);
                position = 1;
                hideRightActionBar();
                setActionBarBg();
                // Mirrors the order-button branching in onNewIntent, but keeps whatever
                // strShowOrder was last set to.
                if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE,""))) {
                    hideOrderDoubleBtn();
                    setActionBarTitle(R.string.title_tab2);
                } else {
                    if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
                        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PTDD,""))){
                            showOrderlistAndPtddBtn(strShowOrder);
                        } else {
                            showOrderlistBtn(strShowOrder);
                        }
                        // Order counts are fetched only for the SJHS_ORDER layout, the one whose
                        // buttons show counters.
                        requestNetWork(false);
                    } else if(TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
                        showOrderDoubleAndPtddBtn(strShowOrder);
                    } else {
                        showOrderDoubleBtn(isShowBusinessOrder);
                    }
                }
                hideQRcode();
                break;
            case R.id.title_tab3://我的
                setTabState(tab3, R.mipmap.title_tab3_press, getColors(R.color.common_text_red));
                viewPager.setCurrentItem(2);
                position = 2;
                // The mine tab has no title. Its right action-bar icon is the settings image,
                // which actionBarGoPressed turns into opening SetUpActivity at position 2.
                setActionBarTitle("");
                hideRightActionBar();
                setActionBarBgT();
                hideOrderDoubleBtn();
                rightActionBarEvent(ContextCompat.getDrawable(getActivity(), R.mipmap.shezhi));
                hideQRcode();

                break;
            default:
                break;
        }
    }


    /**
     * Receives every String posted on the default EventBus. Without a threadMode it runs on the
     * posting thread. The checks are separate ifs, but the constants differ, so only one matches a
     * given string.
     */
    @Subscribe
    public void onEvent(String type) {
        if (type.equals(EVENT_EXIT)) {
            this.finish();
        }
        if (type.equals(SHOW_SJHS_XHD)) {
            // getActivity is checked before touching views or starting requests.
            if (getActivity() != null) {
                requestNetWork(false);
            }
        }
        if (type.equals(SHOW_AD)) {
            if (getActivity() != null) {
                if (isOpenPage2) {
                    gotoAdActivity();
                }
            }
        }
        if (type.equals(SHOW_SJHS_FIN)) {
            D.loge("com.veltanex.TabUserMainActivity","推送跳转");

            if (getActivity() != null) {
                setTabState(tab1, R.mipmap.title_tab1, getColors(R.color.common_text_gray));
                setTabState(tab2, R.mipmap.title_tab2_press, getColors(R.color.common_text_red));
                viewPager.setCurrentItem(1);
                position = 1;
                hideRightActionBar();
                setActionBarBg();

                // A push jump opens the SJHS view, then applies the same button branching as a
                // tab-2 click.
                strShowOrder = "sjhsorder";
                if (TextUtils.equals("DSD", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE,""))) {
                    hideOrderDoubleBtn();
                    setActionBarTitle(R.string.title_tab2);
                } else {

                    if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
                        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.PTDD,""))){
                            showOrderlistAndPtddBtn(strShowOrder);
                        } else {
                            showOrderlistBtn(strShowOrder);
                        }
                        requestNetWork(false);
                        // In the SJHS layout the order fragment is also told, through this string
                        // event, which sub-list to show.
                        EventBus.getDefault().post("SjhsTabOrderFragmentShowDjd");
                    } else if(TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
                        showOrderDoubleAndPtddBtn(strShowOrder);
                    } else {
                        showOrderDoubleBtn(isShowBusinessOrder);
                    }
                }
            }
        }


    }

    /**
     * The coupon fragment is added over the pager inside the container. commitAllowingStateLoss
     * lets the add run even after the state is saved, at the cost of not being restored.
     */
    private void showCouponView() {
        containerLayout.setVisibility(View.VISIBLE);
        couponF = new CouponViewFragment();
        Bundle mBundle = new Bundle();
        // Reads the list from the launch intent again rather than from giftList; it is the same
        // extra.
        mBundle.putParcelableArrayList(COUPON_URL, getIntent().getParcelableArrayListExtra("COUPONKEY"));
        couponF.setArguments(mBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_main_webview_layout, couponF);
        transaction.commitAllowingStateLoss();
        // The callback removes the overlay and then opens the CNY page, or else the ad page, in
        // the same order as onCreate. The container stays visible but no longer takes clicks or
        // focus.
        CouponViewFragment.CallBack callBack = new CouponViewFragment.CallBack() {
            @Override
            public void hindFragment() {
                // The isAdded check makes a call after the fragment has been removed do nothing.
                if (couponF.isAdded()) {
                    containerLayout.setClickable(false);
                    containerLayout.setFocusable(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(couponF);
                    transaction.commitAllowingStateLoss();
                    if (isOpenPage1) {
                        gotoCnyActivity();
                    } else if (isOpenPage2) {
                        gotoAdActivity();
                    }

                }

            }
        };

        couponF.setCallBack(callBack);
    }

    @Override
    protected void shopqrcode() {
        super.shopqrcode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                UiUtils.startActivity(this, new Intent(this, QRscanActivity.class));
            }
        } else {
            UiUtils.startActivity(this, new Intent(this, QRscanActivity.class));
        }
    }

    /**
     * 设置底部导航栏状态
     */
    private void setTabState(TextView tab, int drawId, int color) {
        // The relative drawable setter needs API 17, so on older versions only the text colour
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawId, 0, 0);
        }
        tab.setTextColor(color);
    }

    /**
     * 重置底部导航栏状态
     */
    private void resetTabState() {
        setTabState(tab1, R.mipmap.title_tab1, getColors(R.color.common_text_color));
        setTabState(tab2, R.mipmap.title_tab2, getColors(R.color.common_text_color));
        setTabState(tab3, R.mipmap.title_tab3, getColors(R.color.common_text_color));
    }

    /**
     * Resolves a colour resource through ContextCompat so it works on every API level.
     */
    private int getColors(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }


    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        if (position == 0) {//首页
            if (UiUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(getActivity(), SearchOrderActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }
        if (position == 1) {//订单
            if (UiUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(getActivity(), SearchShopActivity.class);
            AllProductFragment.isIntent = true;
            UiUtils.startActivity(getActivity(), intent);
        }
        if (position == 2) {//我的
            if (UiUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(getActivity(), SetUpActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }

    }

    @Override
    protected void actionBarLeftGoPressed() {
        super.actionBarLeftGoPressed();
        Intent mIntent = new Intent(getActivity(), MessageNotificationActivity.class);
        UiUtils.startActivity(getActivity(), mIntent);
    }

    @Override
    public void onBackPressed() {
        // Clearing the pending message keeps the exit window exact. Example: presses at 0 s and
        // 1.0 s exit; presses at 0 s and 2.0 s do not, since the flag was cleared at 1.5 s, so the
        // second one shows the toast again and starts a new window.
        mCancelExitHandler.removeMessages(MSG_EXIT);
        if (mToExitYcard) {

            super.onBackPressed();
            UiUtils.deletePhotoDirectory(this);
            // Ends the whole process right after the photo directory is deleted, not just this
            // activity.
            System.exit(0);//终止当前进程
        } else {
            mToExitYcard = true;
            mCancelExitHandler.sendEmptyMessageDelayed(MSG_EXIT, 1500);
            if (mExitToast == null) {
                mExitToast = Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_SHORT);
            }
            mExitToast.show();
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Its only job is to clear the exit flag.
     */
    private Handler mCancelExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_EXIT) {
                mToExitYcard = false;
            }
        }
    };

    @Override
    protected void actionBarBusinessPressed() {
        super.actionBarBusinessPressed();

        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
            strShowOrder = "shorder";
            requestNetWork(false);
            EventBus.getDefault().post("TabOrderFragment_showBusinessOrder");
        } else {
            isShowBusinessOrder = true;
            EventBus.getDefault().post("TabOrderFragment_showBusinessOrder");
        }
    }

    @Override
    protected void actionBarOdpPressed() {
        super.actionBarOdpPressed();

        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
            strShowOrder = "odporder";
            requestNetWork(false);
            EventBus.getDefault().post("TabOrderFragment_showOdpOrder");
        } else {
            isShowBusinessOrder = false;
            EventBus.getDefault().post("TabOrderFragment_showOdpOrder");
        }
    }


    @Override
    protected void actionBarSjhsPressed() {
        super.actionBarSjhsPressed();
        strShowOrder = "sjhsorder";
        requestNetWork(false);
        EventBus.getDefault().post("TabOrderFragment_showSjhsOrder");
    }

    @Override
    protected void actionBarPtddPressed() {
        super.actionBarPtddPressed();
        strShowOrder = "ptdd";
        EventBus.getDefault().post("TabOrderFragment_showPtdd");
    }

    /**
     * Sends the stored user name and code as parameters. On success, code "0" updates the
     * counters; any other code passes success and message to UiUtils.updateAndLogin. A failure
     * shows the message as a crouton, and both callbacks hide the progress indicator.
     */
    private void requestNetWork(boolean isShow) {
        Map<String, String> paramsHttp = new HashMap<>();
        paramsHttp.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        paramsHttp.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE,""));
        RetrfitUtilTest.getRetrfitInstance(mContext).create(API.ApiHSOrderNum.class).getCall(paramsHttp).enqueue(new MyRetrfitCallback<SjhsOrderNumEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SjhsOrderNumEntity data) {
                setProgressShown(false);
                if (TextUtils.equals("0", data.code)) {
                    showsjhstv("111","222","333","444","555","666");
                } else {
                    UiUtils.updateAndLogin(data.success, data.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object reponseEntity) {
        super.onHttpSuccess(type, reponseEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no events are delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 100){
            if(grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    UiUtils.showCrouton(getActivity(), "请打开App的相机权限");
                    UiUtils.toSelfSetting(this);
                }
            }
        }

        if(requestCode == 101){
            if(grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    UiUtils.showCrouton(getActivity(), "请打开App的定位权限");
                    UiUtils.toSelfSetting(this);
                }
            }
        }
        if(requestCode == 104){
            if(grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    UiUtils.showCrouton(getActivity(), "请打开App的存储权限");
                    UiUtils.toSelfSetting(this);
                }
            }
        }
    }
}
