/*
 * Shows ODP orders as two pages, to confirm and history, in a ViewPager tied to a two-button
 * RadioGroup with a red underline under the checked button. The screen width read in onCreate sets
 * the underline to half the screen in initView and also gives its offsets. Tapping a button moves
 * the pager, and swiping the pager checks the matching button. Both paths record the underline's
 * previous and new x in odpPreX and odpCurrentX and play a 300 ms slide between them. In the
 * shared layout the business section is hidden and the ODP section shown.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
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

/**
 * Listens to both its RadioGroup and its ViewPager, so both report to the object that holds the
 * underline offsets.
 */
public class TabOdpOrderFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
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
    private RadioGroup odpRg;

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
    private ImageView odpRedlineIV;


    private ViewPager odpViewPager;
    private OdpPagerAdapter odpPagerAdapter;
    /*触点*/
    private float odpCurrentX,odpPreX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕分辨率
        DisplayMetrics dm1 = new DisplayMetrics();
        // Needs an attached activity; widthPixels is the full screen width that later sizes and
        // positions the underline.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
        SCREEN_WIDTH = dm1.widthPixels;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both a business section and an ODP section; this fragment uses only the
        // ODP one.
        View view = inflater.inflate(R.layout.fragment_tab_order, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (view != null) {

            businessOrderLayout = (LinearLayout)view.findViewById(R.id.bussiness_order_list);
            odpOrderLayout = (LinearLayout)view.findViewById(R.id.odp_order_list);
            /*** odp_dqr ODP待确认订单 odp_lsdd ODP历史订单*/
            odpRg = (RadioGroup) view.findViewById(R.id.odp_tab_rg_menu);
            odpDqr = (RadioButton) view.findViewById(R.id.order_list_odp_dqr);
            odpLsdd = (RadioButton) view.findViewById(R.id.order_list_odp_lsdd);
            odpViewPager = (ViewPager) view.findViewById(R.id.odp_pager);
            odpRedlineIV = (ImageView) view.findViewById(R.id.odp_tab_menu_red_line);
            // Each of the two tabs gets half the screen, e.g. a 1080-pixel width gives a 540-pixel
            // underline.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            odpRedlineIV.setLayoutParams(params);
            odpRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
            odpRg.setOnCheckedChangeListener(this);
            odpDqr.setChecked(true);

            odpPagerAdapter = new OdpPagerAdapter(getChildFragmentManager());
            odpViewPager.setAdapter(odpPagerAdapter);
            // With only two pages, a limit of 2 keeps both page fragments alive once they are
            // created.
            odpViewPager.setOffscreenPageLimit(2);
            odpViewPager.setCurrentItem(0);
            odpViewPager.addOnPageChangeListener(this);
            businessOrderLayout.setVisibility(View.GONE);
            odpOrderLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The old offset is saved before setCurrentItem because that call can run onPageSelected,
     * which also reads odpCurrentX; the new offset is set only afterwards, so both handlers
     * animate from the same start. With width 1080, tapping history moves the underline from 0 to
     * 540.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.order_list_odp_dqr:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(0);
                odpCurrentX = 0.0f;
                break;

            case R.id.order_list_odp_lsdd:
                odpPreX = odpCurrentX;
                odpViewPager.setCurrentItem(1);
                // Computed in int before conversion to float, so an odd width such as 1081 also
                // gives 540.
                odpCurrentX = (SCREEN_WIDTH*1/2);
                break;
        }
        Animation animation = new TranslateAnimation(odpPreX, odpCurrentX, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        odpRedlineIV.setAnimation(animation);
    }


    /**
     * instantiateItem returns the fragment the adapter already holds for that position, or builds
     * one through getItem, and that fragment is told it was selected. Checking the matching button
     * re-enters onCheckedChanged only if it was not already checked, and that call targets the
     * page already shown, so it does not loop back here.
     */
    @Override
    public void onPageSelected(int position) {
        ((BaseFragment) odpPagerAdapter.instantiateItem(odpViewPager, position)).onFragmentSelected();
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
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
    private class OdpPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Each page is built on its first request, and the same instance is returned after that.
         */
        OdpDqrListFragment tab1Fragement;
        OdpLsddListFragment tab2Fragement;


        public OdpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Any position other than 0 gives the history list; getCount limits positions to 0 and
            // 1.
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
