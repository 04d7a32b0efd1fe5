/*
 * Displays two groups of order lists from one layout. Business orders appear as four status pages
 * and ODP orders as two pages (to confirm, history), each set in a ViewPager paired with a
 * RadioGroup, a red underline and its own pair of underline offsets. The section shown comes from
 * the "myorders" extra of the hosting activity's intent and can later be switched by String events
 * from EventBus, registered in onCreate and unregistered in onDestroy. One onCheckedChanged and
 * one onPageSelected serve both sections: button ids choose the pager, and the business layout's
 * visibility chooses which adapter and underline are used. The screen width read in onCreate must
 * be known before initView sizes the underlines.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabOrderFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * 展示业务管理的订单
     */
    public static final String SHOW_BUSINESS_ORDER = "TabOrderFragment_showBusinessOrder";

    /**
     * 展示ODP商城的订单
     */
    public static final String SHOW_ODP_ORDER = "TabOrderFragment_showOdpOrder";


    /**
     * 展示ODP历史订单
     */
    public static final String SHOW_ODP_ORDER_HIS = "TabOrderFragment_showOdpOrder_his";

    /**
     * 展示ODP确认订单
     */
    public static final String SHOW_ODP_DQR = "TabOrderFragmentShowOdpDqr";


    /*用来存储屏幕的宽度*/
    private int SCREEN_WIDTH;
    /**
     * 业务管理的订单布局
     */
    private LinearLayout  businessOrderLayout;

    /**
     * oDp商城的订单布局
     */
    private LinearLayout odpOrderLayout;
    /**
     * 底部RadioGroup
     */
    private RadioGroup rg;

    /**
     * odp代确认订单
     */
    private RadioButton odpDqr;

    /**
     * 历史订单
     */
    private RadioButton odpLsdd;

    /**
     * 底部横线
     */
    private ImageView mRedlineIV;

    /**
     * odp订单列表
     */
    private RadioGroup odpRg;


    /**
     * odp底部横线
     */
    private ImageView odpRedlineIV;


    /** 等待接单 */
    private RadioButton waitingList;
    /** 待发货 */
    private RadioButton waitFh;
    /** 配送中 */
    private RadioButton inDelivery;
    /** 已完成 */
    private RadioButton completed;


    /**
     * Business pager of four status pages; onPageSelected reads it only while the business layout
     * is visible.
     */
    private ViewPager mViewPager;
    /**
     * ODP pager of two pages; onPageSelected reads it whenever the business layout is not visible.
     */
    private ViewPager odpViewPager;

    private MyPagerAdapter mPagerAdapter;
    private OdpPagerAdapter odpPagerAdapter;
    /*触点*/
    private float currentX,preX;
    /**
     * Offsets of the ODP underline, kept apart from currentX and preX so each section's underline
     * keeps its own position.
     */
    private float odpCurrentX,odpPreX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕分辨率
        DisplayMetrics dm1 = new DisplayMetrics();
        // Needs an attached activity; the pixel width later sizes both underlines and sets their
        // offsets.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
        SCREEN_WIDTH = dm1.widthPixels;

        // 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check comes first because EventBus throws when the same subscriber
            // is registered twice.
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both sections live in this layout; onCreateView and onEvent choose which one is visible.
        View view = inflater.inflate(R.layout.fragment_tab_order, null);
        initView(view);

        // Set by the starting screen, e.g. SureOrderFragment passes SHOW_ODP_ORDER. With no extra
        // this is null, neither branch below matches, and the layouts keep the visibility the XML
        // gives them.
        String orders=getActivity().getIntent().getStringExtra("myorders");
        if (TextUtils.equals(orders,SHOW_ODP_ORDER) || TextUtils.equals(orders,SHOW_ODP_ORDER_HIS)) {
            if (isAdded()&&getActivity()!=null) {
                businessOrderLayout.setVisibility(View.GONE);
                odpOrderLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams;
                // Keeps only the width and height of the group's current params and sets all four
                // margins to zero.
                layoutParams= new LinearLayout.LayoutParams(odpRg.getLayoutParams());
                layoutParams.setMargins(0, 0, 0, 0); // 调用setMargins方法设置动态控件周边边距：第一个参数左边间距，第二个参数顶部间距 ，第三个参数右边间距 ，第四个参数底部间距
                odpRg.setLayoutParams(layoutParams);
            }


        }
        // Changing the page runs onPageSelected(1), which, with the ODP section visible, checks
        // the history button and slides the ODP underline to half the screen width.
        if (TextUtils.equals(orders,SHOW_ODP_ORDER_HIS)) {
            odpViewPager.setCurrentItem(1);
        }


        return view;
    }

    /**
     * EventBus 事件处理
     *
     */
    @Subscribe
    public void onEvent(String name) {

        // Every posted String reaches this method, so strings that match none of the three
        // constants, such as "CnyWebActivityFinish", change nothing. Views are touched only while
        // the fragment is attached to an activity.
        if (name.equals(SHOW_BUSINESS_ORDER)&&isAdded()&&getActivity()!=null) {
            businessOrderLayout.setVisibility(View.VISIBLE);
            odpOrderLayout.setVisibility(View.GONE);
        }

        if (name.equals(SHOW_ODP_ORDER)&&isAdded()&&getActivity()!=null) {
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.VISIBLE);
        }

        // Checking the to-confirm button also goes through onCheckedChanged, which moves the ODP
        // pager back to page 0.
        if (name.equals(SHOW_ODP_DQR)&&isAdded()&&getActivity()!=null) {

            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.VISIBLE);
            odpDqr.setChecked(true);
        }


    }

    /**
     * Wires both sections every time; the caller's flag or a later event decides which section is
     * visible.
     */
    private void initView(View view) {
        if (view != null) {

            businessOrderLayout = (LinearLayout)view.findViewById(R.id.bussiness_order_list);

            /**
             * 内部RadioGroup，分为四个
             * 等待接单waitingList、待发货waitFh、配送中inDelivery、已完成completed、
             */
            rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
            waitingList = (RadioButton) view.findViewById(R.id.tab_waiting_list);
            waitFh = (RadioButton) view.findViewById(R.id.tab_wait_fh);
            inDelivery = (RadioButton) view.findViewById(R.id.tab_in_delivery);
            completed = (RadioButton) view.findViewById(R.id.tab_completed);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);
            mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);
            // Four tabs share the width, so each underline is a quarter of it: 1080 pixels gives
            // 270.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH/4, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRedlineIV.setLayoutParams(params);
            mRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
            rg.setOnCheckedChangeListener(this);
            // The listener is set first, so this check can run onCheckedChanged before the pager's
            // adapter is attached; currentX stays 0, the leftmost tab.
            waitingList.setChecked(true);

            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // With four pages, a limit of 3 keeps every page alive once created, since no page is
            // more than three away from the current one.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(this);

            odpOrderLayout = (LinearLayout)view.findViewById(R.id.odp_order_list);
            /*** odp_dqr ODP待确认订单 odp_lsdd ODP历史订单*/
            odpRg = (RadioGroup) view.findViewById(R.id.odp_tab_rg_menu);
            odpDqr = (RadioButton) view.findViewById(R.id.order_list_odp_dqr);
            odpLsdd = (RadioButton) view.findViewById(R.id.order_list_odp_lsdd);
            odpViewPager = (ViewPager) view.findViewById(R.id.odp_pager);
            odpRedlineIV = (ImageView) view.findViewById(R.id.odp_tab_menu_red_line);
            // Two ODP tabs, so this underline is half the width: 540 for 1080.
            LinearLayout.LayoutParams  odpParams = new LinearLayout.LayoutParams(SCREEN_WIDTH/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            odpRedlineIV.setLayoutParams(odpParams);
            odpRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
            // Both groups share this listener; onCheckedChanged tells them apart by button id.
            odpRg.setOnCheckedChangeListener(this);
            odpDqr.setChecked(true);

            odpPagerAdapter = new OdpPagerAdapter(getChildFragmentManager());
            odpViewPager.setAdapter(odpPagerAdapter);
            odpViewPager.setOffscreenPageLimit(2);
            odpViewPager.setCurrentItem(0);
            odpViewPager.addOnPageChangeListener(this);



        }
    }

    /**
     * Button ids choose both the pager and the offset pair, so business cases leave odpPreX and
     * odpCurrentX untouched and ODP cases leave preX and currentX untouched. Each old offset is
     * saved before setCurrentItem because that call can run onPageSelected, which reads the same
     * fields; the new offset is set after it. Business offsets are index times width over four in
     * int arithmetic: 1080 gives 0, 270, 540 and 810.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_waiting_list:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0.0f;
                break;
            case R.id.tab_wait_fh:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = (SCREEN_WIDTH*1/4);
                break;
            case R.id.tab_in_delivery:
                preX = currentX;
                mViewPager.setCurrentItem(2);
                currentX = (SCREEN_WIDTH*2/4);
                break;
            case R.id.tab_completed:
                preX = currentX;
                mViewPager.setCurrentItem(3);
                currentX = (SCREEN_WIDTH*3/4);
                break;

            case R.id.order_list_odp_dqr:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(0);
                odpCurrentX = 0.0f;
                break;

            case R.id.order_list_odp_lsdd:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(1);
                odpCurrentX = (SCREEN_WIDTH*1/2);
                break;
        }
        // The underline to animate is chosen by which section is visible, not by which group
        // fired; the case above has already updated its own pair of offsets either way.
        if (businessOrderLayout.getVisibility() == View.VISIBLE){
            Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mRedlineIV.setAnimation(animation);
        }
        else {
            Animation animation = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            odpRedlineIV.setAnimation(animation);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both pagers report here, and the position alone cannot tell them apart, so the visible
     * section decides which adapter, buttons and offsets are used. Positions 0 to 3 map to the
     * business buttons, and 0 and 1 to the ODP ones.
     */
    @Override
    public void onPageSelected(int position) {
        if (businessOrderLayout.getVisibility() == View.VISIBLE){
            ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();

            // The old offset is saved before setChecked because checking a button re-enters
            // onCheckedChanged, which saves preX itself and calls setCurrentItem on the page
            // already shown. Both paths then animate from the same start to the same end.
            if(position==0){
                preX = currentX;
                waitingList.setChecked(true);
                currentX = 0.0f;
            }
            if(position==1){
                preX = currentX;
                waitFh.setChecked(true);
                currentX = (SCREEN_WIDTH*1/4);
            }
            if(position==2){
                preX = currentX;
                inDelivery.setChecked(true);
                currentX = (SCREEN_WIDTH*2/4);
            }
            if(position==3){
                preX = currentX;
                completed.setChecked(true);
                currentX = (SCREEN_WIDTH*3/4);
            }

            Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mRedlineIV.setAnimation(animation);
        }
        else {
            ((BaseFragment) odpPagerAdapter.instantiateItem(odpViewPager, position)).onFragmentSelected();

            // Same order as the business branch; with width 1080, selecting page 1 moves the ODP
            // underline from 0 to 540.
            if(position==0){
                odpPreX = odpCurrentX;
                odpDqr.setChecked(true);
                odpCurrentX = 0.0f;
            }
            if(position==1){
                odpPreX = odpCurrentX;
                odpLsdd.setChecked(true);
                odpCurrentX = (SCREEN_WIDTH*1/2);
            }
            Animation animation = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            odpRedlineIV.setAnimation(animation);
        }



    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onCreate.
        super.onDestroy();
        // 反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty: this container loads no server data itself.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * ViewPager 数据适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Each page is built on its first request and kept in these fields; getItem returns the
         * same instance afterwards.
         */
        WaitingListFragment tab1Fragement;
        WaitFhFragment tab2Fragement;
        InDeliveryFragment tab3Fragement;
        CompletedFragment tab4Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Pages 1 to 3 get a "status" argument (DFH, PSZ, YWC) set once at creation, and page
            // 0 gets none. Any position above 2 yields the completed page, and getCount keeps
            // positions within 0 to 3.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new WaitingListFragment();
                }
                return tab1Fragement;
            }
            else if (position == 1) {
                if (tab2Fragement == null) {
                    tab2Fragement = new WaitFhFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "DFH");//待发货
                    tab2Fragement.setArguments(bundle);

                }
                return tab2Fragement;
            }else if (position == 2) {
                if (tab3Fragement == null) {
                    tab3Fragement = new InDeliveryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "PSZ");//配送中
                    tab3Fragement.setArguments(bundle);

                }
                return tab3Fragement;
            }else {
                if (tab4Fragement == null) {
                    tab4Fragement = new CompletedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "YWC");//已完成
                    tab4Fragement.setArguments(bundle);
                }
                return tab4Fragement;
            }

        }
        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * ViewPager 数据适配器
     */
    private class OdpPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * ODP pages are built once and reused, as in the business adapter.
         */
        OdpDqrListFragment tab1Fragement;
        OdpLsddListFragment tab2Fragement;


        public OdpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Position 0 is the to-confirm list; any other position is the history list.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new OdpDqrListFragment();
                }
                return tab1Fragement;
            }
            else{
                if (tab2Fragement == null) {
                    tab2Fragement = new OdpLsddListFragment();
                }
                return tab2Fragement;
            }
        }
        @Override
        public int getCount() {
            return 2;
        }
    }
}
