/*
 * Shows four order lists in one screen: business ("sh"), odp, sjhs and ptdd. Each list is a
 * RadioGroup of tabs tied to a ViewPager, with a red underline that slides under the checked tab.
 * The string strsjhs names the visible group. Action-bar presses post EventBus strings, and
 * onEvent swaps the layouts and sets strsjhs. onCheckedChanged and onPageSelected keep tab, page
 * and underline in step for the group strsjhs names. Two network requests write order counts into
 * tab labels and badges. The print button builds its intent from strsjhs and the visible pager's
 * page.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.OrderPrintActivity;
import com.veltanex.leyou_odp.feas.live.activity.LiveListActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilTest;
import com.veltanex.leyou_odp.feas.response.PtddOrderNumEntity;
import com.veltanex.leyou_odp.feas.response.SjhsOrderNumEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表
 */


public class TabOrderListFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    //设备宽度
    private int SCREEN_WIDTH;

    /**
     * 按钮标示show order
     */
    private String strShowOrder = "shorder";
    /**
     * 按钮标示show order
     */
    private boolean isShowBusinessOrder = true;
    /**
     * 按钮标示show order
     */
    private String strsjhs = "sh";

    /**
     * Index of the shown 数据化货水 page (0–3), or -1 until initView runs. It is written by
     * onCheckedChanged, onPageSelected and initView. onEvent reads it for SHOW_SJHS_DJD.
     */
    private int sjhspro = -1;
    /**
     * Page marker for the ptdd pager. initView sets it to 0, and onCheckedChanged, onPageSelected
     * and PtddPagerAdapter.getItem each overwrite it.
     */
    private int ptddpro = -1;

    /**
     * General About
     */
    private ImageView ivOrderPrint;
    /**
     * Container of the "sh" group. onEvent and onResume toggle it together with the other three
     * group layouts so that one group is visible at a time.
     */
    private LinearLayout businessOrderLayout;
    private View viewRoot;
    /**
     * This fragment is the listener of the group, so checking a button here pages mViewPager
     * through onCheckedChanged.
     */
    private RadioGroup rg;
    private RadioButton waitingList;
    private RadioButton waitFh;
    private RadioButton inDelivery;
    private RadioButton completed;
    private ViewPager mViewPager;
    private ImageView mRedlineIV;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Start x of the business underline's last slide, in pixels; currentX is its end. Both take
     * steps of SCREEN_WIDTH / 4. For a 1080 px screen the values are 0, 270, 540 and 810.
     */
    private float preX;
    private float currentX;

    /**
     * ODP
     */
    private LinearLayout odpOrderLayout;
    /**
     * Two-tab group, so the odp underline and its x values use halves of the screen width instead
     * of quarters.
     */
    private RadioGroup odpRg;
    private RadioButton odpDqr;
    private RadioButton odpLsdd;
    private ViewPager odpViewPager;
    private ImageView odpRedlineIV;
    private OdpPagerAdapter odpPagerAdapter;
    /**
     * Same role as preX and currentX, in half-width steps: 0 or 540 on a 1080 px screen.
     */
    private float odpPreX;
    private float odpCurrentX;


    /**
     * 数据化货水
     */
    private RelativeLayout sjhsOrderLayout;
    /**
     * Four-tab group for sjhs. Its checked button and sjhsViewPager are kept matched by
     * onCheckedChanged and onPageSelected.
     */
    private RadioGroup sjhsrg;
    private RadioButton sjhswaitingList;
    private RadioButton sjhswaitFh;
    private RadioButton sjhsinDelivery;
    private RadioButton sjhscompleted;
    /**
     * Badge views found once in initView. showsjhstv looks the badges up again through getView
     * each time rather than reading these fields.
     */
    private TextView newsnum1, newsnum3, newsnum4;
    private ViewPager sjhsViewPager;
    private ImageView sjhsRedlineIV;
    private SjhsPagerAdapter sjhsPagerAdapter;
    /**
     * Underline slide start and end for sjhs, in quarter-width steps like preX and currentX.
     */
    private float sjhspreX;
    private float sjhscurrentX;

    /**
     * 平台订单
     */
    private LinearLayout ptddLayout;
    /**
     * Four-tab group for ptdd. Its counts come from requesPtddRedDot through showPtddtv.
     */
    private RadioGroup ptddRg;
    private RadioButton ptddwaitingList;
    private RadioButton ptddDelivery; //配送中
    private RadioButton ptddWaitFh; // 待发货
    private RadioButton ptddcompleted;
    private ViewPager ptddViewPager;
    private ImageView ptddRedlineIV;
    private PtddPagerAdapter ptddPagerAdapter;
    /**
     * Underline slide start and end for ptdd, in quarter-width steps.
     */
    private float ptddpreX;
    private float ptddcurrentX;

    /**
     * 动作标识符
     */
    public static final String SHOW_ORDER_NUM_REFRESH = "num_refresh"; //仅用作更新订单数量
    /**
     * These strings are EventBus payloads compared with equals in onEvent. Any String posted on
     * the bus reaches onEvent, so each value must stay distinct from every other posted string.
     */
    public static final String SHOW_BUSINESS_ORDER = "TabOrderFragment_showBusinessOrder";
    public static final String SHOW_ODP_ORDER = "TabOrderFragment_showOdpOrder";
    public static final String SHOW_SJHS_ORDER = "TabOrderFragment_showSjhsOrder";
    public static final String SHOW_PTDD = "TabOrderFragment_showPtdd";
    // SJHS
    public static final String REFRESH_PTDD_REDDOT = "SjhsTabOrderFragmentRefresh_red_dot";
    /**
     * Unlike the plain SHOW_* events, these also move the chosen group to a fixed page after
     * making it visible.
     */
    public static final String SHOW_ODP_DQR = "TabOrderFragmentShowOdpDqr";
    public static final String SHOW_SJHS_YWC = "SjhsTabOrderFragmentShowYwc";
    public static final String SHOW_SJHS_PSZ = "SjhsTabOrderFragmentShowPsz";
    public static final String SHOW_SJHS_DFH = "SjhsTabOrderFragmentShowDfh";
    public static final String SHOW_SJHS_DJD = "SjhsTabOrderFragmentShowDjd";


    /**
     * Runs before onCreateView, so SCREEN_WIDTH is set before initView sizes the underlines with
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics fills widthPixels with the current display width in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        SCREEN_WIDTH = metric.widthPixels;

        // The isRegistered check avoids registering twice. onDestroy unregisters, so events keep
        // arriving while the view is torn down and rebuilt; onEvent's isAdded and null checks
        // cover that.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. initView must run before the return because onResume, onEvent
        // and the click handler use the fields it fills.
        viewRoot = inflater.inflate(R.layout.fragment_tab_order_list, null);

        initView(viewRoot);

        //屏蔽业务订单列表
        if (TextUtils.equals("DSD",
                PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE, ""))) {
            // The role is read with a "" default, so a missing role behaves like any non-DSD role
            // and keeps the title bar.
            viewRoot.findViewById(R.id.title_bar_order_list).setVisibility(View.GONE);
        }

        return viewRoot;
    }

    @Override
    public void onResume() {
        // The DSD check repeats on each resume. The ptdd group stays forced even after an event
        // has shown another group.
        super.onResume();

        List<String> strlist = new ArrayList<>();
        strlist.add("可乐GO订单");
        strlist.add("消费者订单");
        strlist.add("平台订单");

        strlist.contains("可乐GO订单");
        strlist.contains("消费者订单");
        strlist.contains("平台订单");


        //屏蔽业务订单列表
        if (TextUtils.equals("DSD",
                PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE, ""))) {
            viewRoot.findViewById(R.id.title_bar_order_list).setVisibility(View.GONE);
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.GONE);

            ptddLayout.setVisibility(View.VISIBLE);
            // Setting strsjhs is what makes onCheckedChanged and onPageSelected animate the ptdd
            // underline and makes the print button send the ptdd order type.
            strsjhs = "ptdd";
        }

    }

    /**
     * The activity is cast to BaseFragmentActivity, so a host of another type fails with
     * ClassCastException. The two "1" flags choose one of four action-bar button sets; for
     * example, SJHS_ORDER "1" with PTDD "0" leads to showOrderlistBtn.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseFragmentActivity) getActivity()).hideRightActionBar();
        ((BaseFragmentActivity) getActivity()).setActionBarBg();

        if (TextUtils.equals("DSD",
                PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE, ""))) {
            ((BaseFragmentActivity) getActivity()).hideOrderDoubleBtn();
            ((BaseFragmentActivity) getActivity()).setActionBarTitle(R.string.title_tab2);
        } else {
            ((BaseFragmentActivity) getActivity()).showOrderDoubleBtn();

            // Only the exact string "1" counts as on. An absent flag reads as "" and takes the
            // else branch.
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
                if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
                    // strShowOrder is passed at its current value: "shorder" at first, later
                    // whatever the last action-bar press stored.
                    showOrderlistAndPtddBtn(strShowOrder);
                } else {
                    showOrderlistBtn(strShowOrder);
                }
            } else {
                if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PTDD, ""))) {
                    showOrderDoubleAndPtddBtn(strShowOrder);
                } else {
                    // With neither flag on, the boolean set by the business and odp presses picks
                    // the initial button state instead of strShowOrder.
                    showOrderDoubleBtn(isShowBusinessOrder);
                }
            }
        }

        ((BaseFragmentActivity) getActivity()).hideQRcode();
    }

    /**
     * 通知ListFragment刷新
     *
     * @param event
     */
    @Subscribe
    public void onEvent(String event) {

        // Only the sjhs counts are refreshed here. The counts are shown in views, so the view
        // must still exist.
        if (event.equals(TabOrderListFragment.SHOW_ORDER_NUM_REFRESH) && this.isAdded() && getView() != null) {
            //仅用作更新订单数量
            requestNetWork(false);
        }

        // Each SHOW_* block hides the other three layouts and records the group in strsjhs, which
        // later tab and page callbacks read. @Subscribe with no thread mode delivers on the
        // posting thread, so these view changes need posts from the main thread.
        if (event.equals(TabOrderListFragment.SHOW_BUSINESS_ORDER) && this.isAdded() && getActivity() != null) {
            //展示可乐订单
            businessOrderLayout.setVisibility(View.VISIBLE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.GONE);
            ptddLayout.setVisibility(View.GONE);

            // strsjhs must match a group name tested in onCheckedChanged, onPageSelected and the
            // print switch. "sh", "odp", "sjhs" and "ptdd" are the values those checks use.
            strsjhs = "sh";
        }

        if (event.equals(TabOrderListFragment.SHOW_ODP_ORDER) && this.isAdded() && getActivity() != null) {
            //展示消费者订单
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.VISIBLE);
            sjhsOrderLayout.setVisibility(View.GONE);
            ptddLayout.setVisibility(View.GONE);

            strsjhs = "odp";
        }

        if (event.equals(TabOrderListFragment.SHOW_SJHS_ORDER) && this.isAdded() && getActivity() != null) {
            //展示数据化货水
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.VISIBLE);
            ptddLayout.setVisibility(View.GONE);

            strsjhs = "sjhs";
        }
        // PTDD
        if (event.equals(TabOrderListFragment.SHOW_PTDD) && this.isAdded() && getActivity() != null) {

            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.GONE);
            ptddLayout.setVisibility(View.VISIBLE);

            strsjhs = "ptdd";
        }

        if (event.equals(TabOrderListFragment.REFRESH_PTDD_REDDOT) && this.isAdded() && getActivity() != null) {
            // Refreshes the ptdd counts without showing progress.
            requesPtddRedDot(false);
        }


        // Here the 消费者订单 tab is forced to its first page.
        if (event.equals(TabOrderListFragment.SHOW_ODP_DQR) && this.isAdded() && getActivity() != null) {
            businessOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.VISIBLE);
            ptddLayout.setVisibility(View.GONE);

            // strsjhs is set before setChecked, so the resulting onCheckedChanged call already
            // animates the odp underline rather than another group's.
            strsjhs = "odp";
            odpDqr.setChecked(true);
        }

        if (event.equals(TabOrderListFragment.SHOW_SJHS_YWC) && this.isAdded() && getActivity() != null) {
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.VISIBLE);
            ptddLayout.setVisibility(View.GONE);


            strsjhs = "sjhs";
            // The first button is checked before the jump. The later setCurrentItem(3) then fires
            // onPageSelected, which checks the fourth button and slides the underline to 3/4 of
            // the width.
            sjhswaitingList.setChecked(true);
            sjhsViewPager.setCurrentItem(3);
        }

        if (event.equals(TabOrderListFragment.SHOW_SJHS_PSZ) && this.isAdded() && getActivity() != null) {
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.VISIBLE);
            ptddLayout.setVisibility(View.GONE);


            strsjhs = "sjhs";
            sjhswaitingList.setChecked(true);
            // Same sequence as the YWC case, ending on page 2. onPageSelected then checks the
            // third button and moves the underline to half the width.
            sjhsViewPager.setCurrentItem(2);
        }

        if (event.equals(TabOrderListFragment.SHOW_SJHS_DJD) && this.isAdded() && getActivity() != null) {
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.GONE);
            sjhsOrderLayout.setVisibility(View.VISIBLE);
            ptddLayout.setVisibility(View.GONE);


            strsjhs = "sjhs";
            sjhswaitingList.setChecked(true);
            // With strsjhs already "sjhs", this jump and the checkWhat, by way of onCheckedChanged
            // and onPageSelected, set sjhspro for the test below.
            sjhsViewPager.setCurrentItem(0);

            // "sjhs_order" is posted only when the shown sjhs page is index 0.
            if (sjhspro == 0) {
                // Plain string post. It also reaches this onEvent, where it matches none of the
                // constants and has no effect.
                EventBus.getDefault().post("sjhs_order");
            }
        }
    }


    /**
     * 初始化view
     *
     * @param v
     */
    private void initView(View v) {

        // Every lookup below expects the fragment_tab_order_list layout; a null v leaves all view
        // fields unset.
        if (v != null) {

            // Tapping the live icon opens LiveListActivity with no extras.
            ImageView iv_live_icon = (ImageView) v.findViewById(R.id.iv_live_icon);
            iv_live_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接跳转到直播列表页面
                    Intent intent = new Intent(getActivity(), LiveListActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            // Print button. Its click handler is attached at the end of this method, once all four
            // pagers exist.
            ivOrderPrint = (ImageView) v.findViewById(R.id.iv_order_print);
            businessOrderLayout = (LinearLayout) v.findViewById(R.id.bussiness_order_list);

            //初始化可乐订单
            rg = (RadioGroup) v.findViewById(R.id.tab_rg_menu);
            waitingList = (RadioButton) v.findViewById(R.id.tab_waiting_list);
            waitFh = (RadioButton) v.findViewById(R.id.tab_wait_fh);
            inDelivery = (RadioButton) v.findViewById(R.id.tab_in_delivery);
            completed = (RadioButton) v.findViewById(R.id.tab_completed);
            mViewPager = (ViewPager) v.findViewById(R.id.pager);
            //红线
            mRedlineIV = (ImageView) v.findViewById(R.id.tab_menu_red_line);
            // A quarter of the screen width, so the underline covers one of four tabs. On 1080 px
            // it is 270 px, the same step onCheckedChanged uses.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRedlineIV.setLayoutParams(lp);
            mRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

            //监听RadioGroup的选择切换
            rg.setOnCheckedChangeListener(this);
            //选中待接收
            waitingList.setChecked(true);

            // The setChecked just above already ran onCheckedChanged, whose setCurrentItem had no
            // adapter to act on. The explicit setCurrentItem(0) after setAdapter is what positions
            // the pager.
            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // A limit of 3 with 4 pages keeps every page alive from any position.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(0);
            // The listener is added after setCurrentItem(0), so the initial positioning does not
            // call onPageSelected.
            mViewPager.addOnPageChangeListener(this);


            // The shared layout's back button is hidden because this screen is a tab, not a pushed
            // page.
            View actionBarLeft = v.findViewById(R.id.action_bar_back);
            actionBarLeft.setVisibility(View.GONE);

            //初始化ODP订单
            odpOrderLayout = (LinearLayout) v.findViewById(R.id.odp_order_list);
            odpRg = (RadioGroup) v.findViewById(R.id.odp_tab_rg_menu);
            odpDqr = (RadioButton) v.findViewById(R.id.order_list_odp_dqr);
            odpLsdd = (RadioButton) v.findViewById(R.id.order_list_odp_lsdd);
            odpViewPager = (ViewPager) v.findViewById(R.id.odp_pager);
            //红线
            odpRedlineIV = (ImageView) v.findViewById(R.id.odp_tab_menu_red_line);
            // Half the width for the two odp tabs: 540 px on a 1080 px screen.
            LinearLayout.LayoutParams templp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            odpRedlineIV.setLayoutParams(templp);
            odpRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

            //监听RadioGroup的选择切换
            odpRg.setOnCheckedChangeListener(this);
            //选中待接收
            odpDqr.setChecked(true);

            // All four adapters share the same child FragmentManager.
            odpPagerAdapter = new OdpPagerAdapter(getChildFragmentManager());
            odpViewPager.setAdapter(odpPagerAdapter);
            // A limit of 2 with 2 pages keeps both odp pages alive.
            odpViewPager.setOffscreenPageLimit(2);
            odpViewPager.setCurrentItem(0);
            odpViewPager.addOnPageChangeListener(this);


            //初始化水数据订单
            sjhsOrderLayout = (RelativeLayout) v.findViewById(R.id.sjhs_order_list);
            sjhsrg = (RadioGroup) v.findViewById(R.id.tab_rg_sjhs);
            sjhswaitingList = (RadioButton) v.findViewById(R.id.sjhs_waiting_list);
            sjhswaitFh = (RadioButton) v.findViewById(R.id.sjhs_wait_fh);
            sjhsinDelivery = (RadioButton) v.findViewById(R.id.sjhs_in_delivery);
            sjhscompleted = (RadioButton) v.findViewById(R.id.sjhs_completed);
            // Badge views for the sjhs tabs. showsjhstv sets their visibility and text from the
            // counts.
            newsnum1 = (TextView) v.findViewById(R.id.news_num1);
            newsnum3 = (TextView) v.findViewById(R.id.news_num3);
            newsnum4 = (TextView) v.findViewById(R.id.news_num4);
            sjhsViewPager = (ViewPager) v.findViewById(R.id.sjhs_pager);
            //红线
            sjhsRedlineIV = (ImageView) v.findViewById(R.id.sjhs_menu_red_line);
            LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            sjhsRedlineIV.setLayoutParams(slp);
            sjhsRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

            //监听RadioGroup的选择切换
            sjhsrg.setOnCheckedChangeListener(this);
            //选中待接收
            sjhswaitingList.setChecked(true);
            // sjhsViewPager was found earlier, so the onCheckedChanged fired by setChecked just
            // above could page it. The adapter must still be set here before the pager shows
            // anything.
            sjhsPagerAdapter = new SjhsPagerAdapter(getChildFragmentManager());
            sjhsViewPager.setAdapter(sjhsPagerAdapter);
            sjhsViewPager.setOffscreenPageLimit(3);
            sjhsViewPager.setCurrentItem(0);
            // Set by hand because the page listener is attached only on the next line, so
            // onPageSelected will not set it for page 0.
            sjhspro = 0;
            sjhsViewPager.addOnPageChangeListener(this);


            //初始化平台订单
            ptddLayout = (LinearLayout) v.findViewById(R.id.ptdd_list);
            ptddRg = (RadioGroup) v.findViewById(R.id.tab_rg_ptdd);
            ptddwaitingList = (RadioButton) v.findViewById(R.id.ptdd_waiting_list);
            ptddDelivery = (RadioButton) v.findViewById(R.id.ptdd_in_delivery);
            ptddWaitFh = (RadioButton) v.findViewById(R.id.ptdd_wait_fh);
            ptddcompleted = (RadioButton) v.findViewById(R.id.ptdd_completed);
            ptddViewPager = (ViewPager) v.findViewById(R.id.ptdd_pager);
            //红线
            ptddRedlineIV = (ImageView) v.findViewById(R.id.ptdd_menu_red_line);
            // Quarter width again for the four ptdd tabs.
            LinearLayout.LayoutParams pdlp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            ptddRedlineIV.setLayoutParams(pdlp);
            ptddRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

            //监听RadioGroup的选择切换
            ptddRg.setOnCheckedChangeListener(this);
            //选中待接收
            ptddwaitingList.setChecked(true);
            ptddPagerAdapter = new PtddPagerAdapter(getChildFragmentManager());
            ptddViewPager.setAdapter(ptddPagerAdapter);
            ptddViewPager.setOffscreenPageLimit(3);
            ptddViewPager.setCurrentItem(0);
            // Set by hand because the page listener is added after the initial setCurrentItem(0).
            ptddpro = 0;
            ptddViewPager.addOnPageChangeListener(this);

            // Finds the same action_bar_back id as before and hides it again.
            View actionBarLefts = v.findViewById(R.id.action_bar_back);
            actionBarLefts.setVisibility(View.GONE);

            // ORDER_TYPE comes from strsjhs and ORDER_STATUS from the visible pager's page: 0
            // gives "DJD", 1 "DFH", 2 "PSZ", 3 "YWC". For example, strsjhs "sjhs" on page 2 sends
            // the HAO_SHUI type with "PSZ".
            ivOrderPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderPrintActivity.class);
                    if (!TextUtils.isEmpty(strsjhs)) {
                        switch (strsjhs) {
                            case "sh":
                                if ("DSD".equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.APP_ROLE, ""))) {
                                    intent.putExtra("OrderPrintActivity_ORDER_TYPE", "OrderPrintActivity_ORDER_TYPE_COLA");
                                } else {
                                    intent.putExtra("OrderPrintActivity_ORDER_TYPE", "OrderPrintActivity_ORDER_TYPE_COLA");
                                }
                                // The business pager's page is read at click time, so a swipe just
                                // before the tap is reflected in the status sent.
                                switch (mViewPager.getCurrentItem()) {
                                    case 0:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
                                        break;
                                    case 1:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
                                        break;
                                    case 2:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
                                        break;
                                    case 3:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case "sjhs":

                                // The sjhs group sends its own order type and takes its status
                                // from sjhsViewPager.
                                intent.putExtra("OrderPrintActivity_ORDER_TYPE", "OrderPrintActivity_ORDER_HAO_SHUI");
                                switch (sjhsViewPager.getCurrentItem()) {
                                    case 0:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
                                        break;
                                    case 1:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
                                        break;
                                    case 2:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
                                        break;
                                    case 3:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case "ptdd":
                                // The ptdd group's status comes from ptddViewPager, whose tabs are
                                // ordered wait list, wait fh, in delivery, completed.
                                intent.putExtra("OrderPrintActivity_ORDER_TYPE", "OrderPrintActivity_ORDER_PLAT");
                                switch (ptddViewPager.getCurrentItem()) {
                                    case 0:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DJD");
                                        break;
                                    case 1:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "DFH");
                                        break;
                                    case 2:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "PSZ");
                                        break;
                                    case 3:
                                        intent.putExtra("OrderPrintActivity_ORDER_STATUS", "YWC");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                // Any other group name, such as "odp", adds no extras and only
                                // shows a "default" crouton. The activity below still starts.
                                UiUtils.showCrouton(getActivity(), "default");
                                break;
                        }
                    }
                    // Starts the print activity in every case, with or without extras.
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * One listener serves all four RadioGroups; checkedId alone tells which button changed. Each
     * case pages its pager and shifts its x pair. When the page changes, setCurrentItem fires
     * onPageSelected, which re-checks the same, already checked button without a new callback.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.tab_waiting_list://待接单
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_wait_fh://待发货
                preX = currentX;
                mViewPager.setCurrentItem(1);
                // Multiplication comes first in int arithmetic, so 1081 * 1 / 4 gives 270 before
                // it widens to float.
                currentX = SCREEN_WIDTH * 1 / 4;
                break;
            case R.id.tab_in_delivery://配送中
                preX = currentX;
                mViewPager.setCurrentItem(2);
                currentX = SCREEN_WIDTH * 2 / 4;
                break;
            case R.id.tab_completed://已完成
                preX = currentX;
                mViewPager.setCurrentItem(3);
                currentX = SCREEN_WIDTH * 3 / 4;
                break;

            case R.id.order_list_odp_dqr:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(0);
                odpCurrentX = 0;
                break;
            case R.id.order_list_odp_lsdd:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(1);
                // Half-width step for the second odp tab: 1080 * 1 / 2 gives 540.
                odpCurrentX = SCREEN_WIDTH * 1 / 2;
                break;

            case R.id.sjhs_waiting_list:
                sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(0);
                // sjhspro follows the checked sjhs tab (0 to 3), which onEvent reads for
                // SHOW_SJHS_DJD.
                sjhspro = 0;
                sjhscurrentX = 0;
                break;
            case R.id.sjhs_wait_fh:
                sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(1);
                sjhscurrentX = SCREEN_WIDTH * 1 / 4;
                sjhspro = 1;
                break;
            case R.id.sjhs_in_delivery:
                sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(2);
                sjhspro = 2;
                sjhscurrentX = SCREEN_WIDTH * 2 / 4;
                break;
            case R.id.sjhs_completed:
                sjhspreX = sjhscurrentX;
                sjhsViewPager.setCurrentItem(3);
                sjhspro = 3;
                sjhscurrentX = SCREEN_WIDTH * 3 / 4;
                break;

            case R.id.ptdd_waiting_list:
                ptddpreX = ptddcurrentX;
                ptddViewPager.setCurrentItem(0);
                ptddpro = 0;
                ptddcurrentX = 0;
                break;
            case R.id.ptdd_wait_fh:
                ptddpreX = ptddcurrentX;
                ptddViewPager.setCurrentItem(1);
                ptddpro = 1;
                ptddcurrentX = SCREEN_WIDTH * 1 / 4;
                break;
            case R.id.ptdd_in_delivery:
                ptddpreX = ptddcurrentX;
                ptddViewPager.setCurrentItem(2);
                ptddpro = 2;
                ptddcurrentX = SCREEN_WIDTH * 2 / 4;
                break;
            case R.id.ptdd_completed:
                ptddpreX = ptddcurrentX;
                ptddViewPager.setCurrentItem(3);
                ptddpro = 3;
                ptddcurrentX = SCREEN_WIDTH * 3 / 4;
                break;
            default:
                break;
        }

        // Only the underline of the group named by strsjhs is animated. A check in a hidden group
        // updates that group's x values without moving its line.
        if (TextUtils.equals(strsjhs, "sh")) {
            TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
            // setFillAfter keeps the line drawn at currentX after the 300 ms slide. Its layout
            // position stays at 0, so each slide starts from the previous end, preX.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mRedlineIV.setAnimation(animation);
        }

        if (TextUtils.equals(strsjhs, "odp")) {
            TranslateAnimation animation = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            odpRedlineIV.setAnimation(animation);
        }

        if (TextUtils.equals(strsjhs, "sjhs")) {
            TranslateAnimation animation = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            sjhsRedlineIV.setAnimation(animation);
        }
        if (TextUtils.equals(strsjhs, "ptdd")) {
            TranslateAnimation animation = new TranslateAnimation(ptddpreX, ptddcurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            ptddRedlineIV.setAnimation(animation);
        }
    }

    /**
     * The underline moves only when a page is selected, not during a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shared by all four pagers. The position alone does not say which pager fired, so each branch
     * relies on strsjhs naming the visible group.
     */
    @Override
    public void onPageSelected(int position) {

        // The adapter's cached instance for the position is notified first. Checking the matching
        // button then fires onCheckedChanged, whose setCurrentItem to the same page does nothing,
        // and the underline slides.
        if (TextUtils.equals(strsjhs, "sh")) {
            //通知选中的Fragment
            mPagerAdapter.getItem(position).onFragmentSelected();

            if (position == 0) {
                preX = currentX;
                waitingList.setChecked(true);
                currentX = 0;
            }
            if (position == 1) {
                preX = currentX;
                waitFh.setChecked(true);
                currentX = SCREEN_WIDTH * 1 / 4;
            }
            if (position == 2) {
                preX = currentX;
                inDelivery.setChecked(true);
                currentX = SCREEN_WIDTH * 2 / 4;
            }
            if (position == 3) {
                preX = currentX;
                completed.setChecked(true);
                currentX = SCREEN_WIDTH * 3 / 4;
            }
            TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            mRedlineIV.setAnimation(animation);
        }

        // Same pattern for the two odp pages. Position 1 maps to the half-width x.
        if (TextUtils.equals(strsjhs, "odp")) {
            //通知选中的Fragment
            odpPagerAdapter.getItem(position).onFragmentSelected();

            if (position == 0) {
                odpPreX = odpCurrentX;
                odpDqr.setChecked(true);
                odpCurrentX = 0;
            }
            if (position == 1) {
                odpPreX = odpCurrentX;
                odpLsdd.setChecked(true);
                odpCurrentX = SCREEN_WIDTH * 1 / 2;
            }

            TranslateAnimation animation = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            odpRedlineIV.setAnimation(animation);
        }

        // Besides the tab and underline, this branch keeps sjhspro equal to the selected position.
        if (TextUtils.equals(strsjhs, "sjhs")) {
            //通知选中的Fragment
            sjhsPagerAdapter.getItem(position).onFragmentSelected();

            if (position == 0) {
                sjhspreX = sjhscurrentX;
                sjhswaitingList.setChecked(true);
                sjhscurrentX = 0;
                sjhspro = 0;
            }
            if (position == 1) {
                sjhspreX = sjhscurrentX;
                sjhswaitFh.setChecked(true);
                sjhscurrentX = SCREEN_WIDTH * 1 / 4;
                sjhspro = 1;
            }
            if (position == 2) {
                sjhspreX = sjhscurrentX;
                sjhsinDelivery.setChecked(true);
                sjhscurrentX = SCREEN_WIDTH * 2 / 4;
                sjhspro = 2;
            }
            if (position == 3) {
                sjhspreX = sjhscurrentX;
                sjhscompleted.setChecked(true);
                sjhscurrentX = SCREEN_WIDTH * 3 / 4;
                sjhspro = 3;
            }

            TranslateAnimation animation = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            sjhsRedlineIV.setAnimation(animation);
        }


        // Same tab and underline sync for ptdd. Note that the ptdd "wait fh" button sits at page 1
        // and the delivery button at page 2.
        if (TextUtils.equals(strsjhs, "ptdd")) {
            //通知选中的Fragment
            ptddPagerAdapter.getItem(position).onFragmentSelected();

            if (position == 0) {
                ptddpreX = ptddcurrentX;
                ptddwaitingList.setChecked(true);
                ptddcurrentX = 0;
                ptddpro = 0;
            }
            if (position == 1) {
                ptddpreX = ptddcurrentX;
                ptddWaitFh.setChecked(true);
                ptddcurrentX = SCREEN_WIDTH * 1 / 4;
                ptddpro = 2;
            }
            if (position == 2) {
                ptddpreX = ptddcurrentX;
                ptddDelivery.setChecked(true);
                ptddcurrentX = SCREEN_WIDTH * 2 / 4;
                ptddpro = 3;
            }
            if (position == 3) {
                ptddpreX = ptddcurrentX;
                ptddcompleted.setChecked(true);
                ptddcurrentX = SCREEN_WIDTH * 3 / 4;
                ptddpro = 4;
            }

            TranslateAnimation animation = new TranslateAnimation(ptddpreX, ptddcurrentX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            ptddRedlineIV.setAnimation(animation);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Nothing is loaded here. The counts come from requestNetWork and requesPtddRedDot.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * Either way it posts SHOW_BUSINESS_ORDER, which this registered fragment handles in onEvent
     * to swap layouts. Posting instead of calling directly also informs other subscribers. The
     * sjhs counts refresh only when SJHS_ORDER is "1".
     */
    @Override
    public void actionBarBusinessPressed() {
        super.actionBarBusinessPressed();
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
            strShowOrder = "shorder";
            this.requestNetWork(false);
            EventBus.getDefault().post(TabOrderListFragment.SHOW_BUSINESS_ORDER);
        } else {
            isShowBusinessOrder = true;
            EventBus.getDefault().post(TabOrderListFragment.SHOW_BUSINESS_ORDER);
        }

        // The print button is visible only for the business group. The other presses set it
        // INVISIBLE, which keeps its space in the layout.
        ivOrderPrint.setVisibility(View.VISIBLE);

    }

    @Override
    protected void actionBarOdpPressed() {
        // Mirrors the business press for the odp group and records "odporder" or false, depending
        // on the SJHS_ORDER flag.
        super.actionBarOdpPressed();
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SJHS_ORDER, ""))) {
            strShowOrder = "odporder";
            this.requestNetWork(false);
            EventBus.getDefault().post(TabOrderListFragment.SHOW_ODP_ORDER);
        } else {
            isShowBusinessOrder = false;
            EventBus.getDefault().post(TabOrderListFragment.SHOW_ODP_ORDER);
        }
        ivOrderPrint.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void actionBarSjhsPressed() {
        // No flag check here: the sjhs counts always refresh before the sjhs layout is shown.
        super.actionBarSjhsPressed();
        strShowOrder = "sjhsorder";
        this.requestNetWork(false);
        EventBus.getDefault().post(TabOrderListFragment.SHOW_SJHS_ORDER);
        ivOrderPrint.setVisibility(View.INVISIBLE);
    }

    /**
     * PTDD
     */
    @Override
    protected void actionBarPtddPressed() {
        // Refreshes the ptdd counts rather than the sjhs ones before showing the ptdd layout.
        super.actionBarPtddPressed();
        strShowOrder = "ptdd";
        this.requesPtddRedDot(false);
        EventBus.getDefault().post(TabOrderListFragment.SHOW_PTDD);
        ivOrderPrint.setVisibility(View.INVISIBLE);
    }

    /**
     * Every parameter comes from preferences and defaults to "" when missing. USER_NAME fills both
     * colaNum and customerId. The call is asynchronous, so the counts reach the views only when
     * the callback runs.
     */
    private void requestNetWork(boolean isShowProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

        // Progress is shown before enqueue. Both callbacks hide it, so it clears on success and on
        // failure.
        setProgressShown(isShowProgress);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        RetrfitUtilTest.getRetrfitInstance(getContext()).create(API.ApiHSOrderNum.class)
                .getCall(params).enqueue(new MyRetrfitCallback<SjhsOrderNumEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SjhsOrderNumEntity sjhsOrderNumEntity) {
                setProgressShown(false);//不显示对话框
                // The code is compared as a string; TextUtils.equals treats a null code as not
                // equal to "0".
                if (TextUtils.equals(sjhsOrderNumEntity.code, "0")) {
                    // received fills badge 1, delivered badge 2 and delivery badge 3. The empty
                    // newstr keeps the plain title text.
                    showsjhstv(sjhsOrderNumEntity.result.received, sjhsOrderNumEntity.result.delivered,
                            sjhsOrderNumEntity.result.delivery, "");

                } else {
                    // A non-"0" code passes the success flag and message to
                    // UiUtils.updateAndLogin.
                    UiUtils.updateAndLogin(sjhsOrderNumEntity.success, sjhsOrderNumEntity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);//不显示对话框
                // On an API or HTTP failure, the failure message is shown as a crouton.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Uses RetrfitUtil rather than RetrfitUtilTest and sends only userId. Unlike requestNetWork,
     * the progress state is set after enqueue.
     */
    private void requesPtddRedDot(boolean isShowProgress) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiOrderNumEntity.class)
                .getCall(params).enqueue(new MyRetrfitCallback<PtddOrderNumEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PtddOrderNumEntity data) {
                setProgressShown(false);//不显示对话框
                if (TextUtils.equals(data.code, "0")) {
                    // DJD fills ptddwaitingList, DFH ptddWaitFh and PSZ ptddDelivery. The empty
                    // newstr keeps the plain title.
                    showPtddtv(data.data.DJD, data.data.DFH, data.data.PSZ, "");
                } else {
                    // A non-"0" code goes to UiUtils.updateAndLogin, as in requestNetWork.
                    UiUtils.updateAndLogin(data.success, data.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);//不显示对话框
                UiUtils.showCrouton(getActivity(), message);
            }
        });
        setProgressShown(isShowProgress);
    }


    /**
     * Only delegates. The counts arrive through the Retrofit callbacks instead.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object data) {
        super.onHttpSuccess(type, data);

    }


    /**
     * getView() is dereferenced directly, so this must run while the view exists. Each count is
     * one of: empty, which gives the bare label; over 99, which gives "(99+)"; "0", which gives
     * the bare label; or any other value, shown as "(n)". A non-numeric count throws
     * NumberFormatException from parseInt.
     */
    protected void showPtddtv(String djdNum, String dfhNum, String pszNum, String newstr) {
        TextView mTitle = (TextView) getView().findViewById(R.id.action_bar_order_list_ptdd);
        if (mTitle != null) {
            if (!TextUtils.isEmpty(newstr)) {
                // Example: "150" gives "平台订单(99+)", "7" gives "平台订单(7)" and "0" gives the plain
                // label. Padding is applied only when a count was given.
                if (Integer.parseInt(newstr) > 99) {
                    mTitle.setText("平台订单" + "(99+)");
                } else if (Integer.parseInt(newstr) == 0) {
                    mTitle.setText("平台订单");
                } else {
                    mTitle.setText("平台订单" + "(" + newstr + ")");
                }
                mTitle.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                mTitle.setText("平台订单");
            }
        }

        if (ptddwaitingList != null) {
            if (!TextUtils.isEmpty(djdNum)) {
                // Example: djdNum "120" gives "待接单(99+)" and "3" gives "待接单(3)". A negative value
                // such as "-2" shows as "(-2)".
                if (Integer.parseInt(djdNum) > 99) {
                    ptddwaitingList.setText("待接单" + "(99+)");
                } else if (Integer.parseInt(djdNum) == 0) {
                    ptddwaitingList.setText("待接单");
                } else {
                    ptddwaitingList.setText("待接单" + "(" + djdNum + ")");
                }
                ptddwaitingList.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                ptddwaitingList.setText("待接单");
            }
        }

        if (ptddWaitFh != null) {
            if (!TextUtils.isEmpty(dfhNum)) {
                if (Integer.parseInt(dfhNum) > 99) {
                    ptddWaitFh.setText("待发货" + "(99+)");
                } else if (Integer.parseInt(dfhNum) == 0) {
                    ptddWaitFh.setText("待发货");
                } else {
                    ptddWaitFh.setText("待发货" + "(" + dfhNum + ")");
                }
                ptddWaitFh.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                ptddWaitFh.setText("待发货");
            }
        }

        if (ptddDelivery != null) {
            if (!TextUtils.isEmpty(pszNum)) {
                if (Integer.parseInt(pszNum) > 99) {
                    ptddDelivery.setText("配送中" + "(99+)");
                } else if (Integer.parseInt(pszNum) == 0) {
                    ptddDelivery.setText("配送中");
                } else {
                    ptddDelivery.setText("配送中" + "(" + pszNum + ")");
                }
                ptddDelivery.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                ptddDelivery.setText("配送中");
            }
        }
    }


    /**
     * Title and badges are fetched through getView each call, so this too needs a live view.
     * Unlike showPtddtv, the title has no zero case: "0" shows "(0)".
     */
    protected void showsjhstv(String yjjNum, String dfhNum, String pszNum, String newstr) {
        TextView mTitle = (TextView) getView().findViewById(R.id.action_bar_order_list_sjhs);
        TextView newsnum1Title = (TextView) getView().findViewById(R.id.news_num1);
        TextView newsnum2Title = (TextView) getView().findViewById(R.id.news_num2);
        TextView newsnum3Title = (TextView) getView().findViewById(R.id.news_num3);
        TextView newsnum4Title = (TextView) getView().findViewById(R.id.news_num4);


        if (mTitle != null) {
            if (!TextUtils.isEmpty(newstr)) {
                if (Integer.parseInt(newstr) > 99) {
                    mTitle.setText("消费者订单" + "(99+)");
                } else {
                    mTitle.setText("消费者订单" + "(" + newstr + ")");
                }

                mTitle.setPadding(UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5), UiUtils.dip2px(getActivity(), 10), UiUtils.dip2px(getActivity(), 5));
            } else {
                mTitle.setText("消费者订单");
            }
        }

        if (newsnum1Title != null) {
            // && short-circuits, so an empty count never reaches parseInt. A badge shows only for
            // a count above 0: "5" shows "5", "100" shows "99+", and "0" hides it.
            if (!TextUtils.isEmpty(yjjNum) && Integer.parseInt(yjjNum) > 0) {
                if (Integer.parseInt(yjjNum) > 99) {
                    newsnum1Title.setVisibility(View.VISIBLE);
                    newsnum1Title.setText("99+");
                } else {
                    newsnum1Title.setVisibility(View.VISIBLE);
                    newsnum1Title.setText(yjjNum);
                }
            } else {
                newsnum1Title.setVisibility(View.GONE);
            }
        }

        if (newsnum2Title != null) {
            if (!TextUtils.isEmpty(dfhNum) && Integer.parseInt(dfhNum) > 0) {
                if (Integer.parseInt(dfhNum) > 99) {
                    newsnum2Title.setVisibility(View.VISIBLE);
                    newsnum2Title.setText("99+");
                } else {
                    newsnum2Title.setVisibility(View.VISIBLE);
                    newsnum2Title.setText(dfhNum);
                }
            } else {
                newsnum2Title.setVisibility(View.GONE);
            }
        }

        if (newsnum3Title != null) {
            if (!TextUtils.isEmpty(pszNum) && Integer.parseInt(pszNum) > 0) {
                if (Integer.parseInt(pszNum) > 99) {
                    newsnum3Title.setVisibility(View.VISIBLE);
                    newsnum3Title.setText("99+");
                } else {
                    newsnum3Title.setVisibility(View.VISIBLE);
                    newsnum3Title.setText(pszNum);
                }
            } else {
                newsnum3Title.setVisibility(View.GONE);
            }
        }

        // Badge 4 is always hidden. No count is passed for it.
        if (newsnum4Title != null) {
            newsnum4Title.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. After this point onEvent receives nothing.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates one page per position on first request and caches it, so the getItem call in
     * onPageSelected returns that same instance rather than a new one. Any position above 2 maps
     * to the fourth page.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        WaitingListFragment tab1Fragement;
        WaitFhFragment tab2Fragement;
        InDeliveryFragment tab3Fragement;
        CompletedFragment tab4Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new WaitingListFragment();
                }
                return tab1Fragement;
            }
            if (position == 1) {
                if (tab2Fragement == null) {
                    tab2Fragement = new WaitFhFragment();
                    // Pages 1 to 3 get a "status" argument ("DFH", "PSZ" or "YWC"); page 0 gets
                    // none.
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "DFH");
                    tab2Fragement.setArguments(bundle);
                }
                return tab2Fragement;
            }
            if (position == 2) {
                if (tab3Fragement == null) {
                    tab3Fragement = new InDeliveryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "PSZ");
                    tab3Fragement.setArguments(bundle);
                }
                return tab3Fragement;
            }
            if (tab4Fragement == null) {
                tab4Fragement = new CompletedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("status", "YWC");
                tab4Fragement.setArguments(bundle);
            }
            return tab4Fragement;

        }

        @Override
        public int getCount() {
            // Four pages match the four business tabs and the quarter-width underline steps.
            return 4;
        }
    }

    /**
     * Position 0 gives the dqr list; any other position gives the lsdd list.
     */
    private class OdpPagerAdapter extends FragmentStatePagerAdapter {

        OdpDqrListFragment tab1Fragement;
        OdpLsddListFragment tab2Fragement;

        public OdpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new OdpDqrListFragment();
                }
                return tab1Fragement;
            }
            if (tab2Fragement == null) {
                tab2Fragement = new OdpLsddListFragment();
            }
            return tab2Fragement;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    /**
     * Same lazy cache as MyPagerAdapter, but the sjhs pages receive no arguments.
     */
    private class SjhsPagerAdapter extends FragmentStatePagerAdapter {

        SjhsDjdListFragment tab1Fragement;
        SjhsDfhListFragment tab2Fragement;
        SjhsPszListFragment tab3Fragement;
        SjhsYwcListFragment tab4Fragement;

        public SjhsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new SjhsDjdListFragment();
                }
                return tab1Fragement;
            }
            if (position == 1) {
                if (tab2Fragement == null)
                    tab2Fragement = new SjhsDfhListFragment();
                return tab2Fragement;
            }
            if (position == 2) {
                if (tab3Fragement == null)
                    tab3Fragement = new SjhsPszListFragment();
                return tab3Fragement;
            }

            if (tab4Fragement == null)
                tab4Fragement = new SjhsYwcListFragment();
            return tab4Fragement;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Besides caching pages, each call overwrites ptddpro (0, 2, 3 or 4 for positions 0 to 3).
     * That includes calls the pager makes while building offscreen pages.
     */
    private class PtddPagerAdapter extends FragmentStatePagerAdapter {

        PtddWaitingListFragment tab1Fragement;
        PtddDfhListFragment dfhFragment;
        PtddPszListFragment tab3Fragement;
        PtddYwcListFragment tab4Fragement;

        public PtddPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new PtddWaitingListFragment();
                }

                ptddpro = 0;
                return tab1Fragement;
            }
            if (position == 1) {
                if (dfhFragment == null)
                    dfhFragment = new PtddDfhListFragment();
                ptddpro = 2;
                return dfhFragment;
            }
            if (position == 2) {
                if (tab3Fragement == null)
                    tab3Fragement = new PtddPszListFragment();
                ptddpro = 3;
                return tab3Fragement;
            }

            if (tab4Fragement == null)
                tab4Fragement = new PtddYwcListFragment();
            ptddpro = 4;
            return tab4Fragement;

        }

        @Override
        public int getCount() {
            // Four pages match the four ptdd tabs.
            return 4;
        }
    }


}
