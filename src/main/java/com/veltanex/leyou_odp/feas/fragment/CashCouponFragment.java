/*
 * Shows a two-tab coupon screen: a radio group above a ViewPager, with a red indicator line that
 * slides between the two halves of the screen. Each resume finds the views again, sizes the
 * indicator to half the screen width, checks the first tab and sends a REBATEGSBLIST request.
 * onHttpSuccess then fills two bundles from the response and only after that attaches a pager
 * adapter whose pages read those bundles. Tab checks and page swipes are kept in step, since each
 * moves the other, and both animate the indicator from preX to currentX.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AggrementFlEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCouponFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener {


    /**
     * Key under which each coupon list is stored in the bundles handed to the pages.
     */
    public static final String KEY = "key";
    /**
     * The context and the two buttons of this instance; initView sets them each time it resumes.
     */
    private Context context;
    private RadioGroup rg;
    private RadioButton firstBtn;
    private RadioButton secondBtn;

    private ViewPager mViewPager;

    /**
     * Screen width in pixels, read in initView; half of it is both the indicator's width and the
     * second tab's x offset.
     */
    private int SCREEN_WIDTH;

    private MyPagerAdapter mPagerAdapter;

    private ImageView mRedlineIV;
    private View view;
    /**
     * These bundles are created once per fragment instance, so a later response overwrites the KEY
     * entry in the same bundle objects that earlier pages were given.
     */
    private Bundle expireBundle=new Bundle();
    private Bundle unUsedBundle=new Bundle();
    private Bundle usedBundle=new Bundle();


    public List<AggrementFlEntity.Fl> usedList;
    public List<AggrementFlEntity.Fl> unUsedList;
    private List<AggrementFlEntity.Fl> expireList;

    /**
     * currentX is the indicator's target x and preX is where the previous animation ended. For
     * example, on a 1080 px screen, switching to the second tab animates from 0 to 540.
     */
    private float currentX;
    private float preX;

    /**
     * Returns a fragment with an empty argument bundle; the pages get their data from the
     * response, not from these arguments.
     */
    public static CashCouponFragment newInstance() {
        Bundle bundle = new Bundle();
        CashCouponFragment cashCouponFragment = new CashCouponFragment();
        cashCouponFragment.setArguments(bundle);
        return cashCouponFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView reads it later, on each resume, rather than here.
        view = inflater.inflate(R.layout.fragment_cashcoupon, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();

    }

    /**
     * Runs on every onResume, so the listener is registered, the first tab is checked and the
     * request is sent again each time the fragment comes back to the front.
     */
    private void initView() {
        context = getActivity();
        rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) view.findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) view.findViewById(R.id.tab_rb_2);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);

        // 根据自己的屏幕，重新设置红色指示线的长度，因为后面需要移动这布局，所以在此设置
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        // Width is half the screen, for example 540 px on a 1080 px screen, so the line covers
        // exactly one tab.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(lp);
        mRedlineIV.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.task_list_actionbar_color));
        // Registered before the first button is checked. If another tab was checked, that check is
        // reported and moves the pager to page 0 and the indicator to x 0.
        rg.setOnCheckedChangeListener(CashCouponFragment.this);
        firstBtn.setChecked(true);

        // The result arrives asynchronously in onHttpSuccess, which builds the pager.
        requestNetwork();


    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An id other than the two tabs leaves preX and currentX as they are, so the animation
        // starts and ends at the same place.
        switch (i) {
            case R.id.tab_rb_1:
                preX=currentX;
                mViewPager.setCurrentItem(0);
                currentX=0;
                break;
            case R.id.tab_rb_2:
                preX=currentX;
                mViewPager.setCurrentItem(1);
                currentX=SCREEN_WIDTH*1/2;
                break;
        }
        // The translation is relative to the line's laid-out place at the left edge, so the
        // offsets act as absolute positions in the row. fillAfter keeps the line drawn at currentX
        // after the 300 ms run.
        Animation animation=new TranslateAnimation(preX,currentX,0,0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }


    /**
     * 接口请求
     */
    private void requestNetwork() {
        Map<String, String> keyValue = new HashMap<>();
        // Sends type "0" as the only parameter; the response is parsed into AggrementFlEntity.
        keyValue.put("type", "0");
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.REBATEGSBLIST, keyValue, AggrementFlEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object result) {
        super.onHttpSuccess(protocolType, result);
        if (protocolType == Protocol.ProtocolType.REBATEGSBLIST) {
            AggrementFlEntity entity = (AggrementFlEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                if(entity.result!=null){


                // The first tab's list is taken from result.used. The cast on the next line needs
                // the parsed list to be an ArrayList, or a ClassCastException is thrown.
                unUsedList = entity.result.used;
                unUsedBundle.putParcelableArrayList(KEY, (ArrayList<? extends Parcelable>) unUsedList);
                firstBtn.setText(context.getString(R.string.activity_xyfl_qb));

                expireList = entity.result.expire;
                expireBundle.putParcelableArrayList(KEY, (ArrayList<? extends Parcelable>) expireList);
                secondBtn.setText(context.getString(R.string.activity_yhq_ygq));


                // A new adapter is made on each successful response. The bundles are filled first
                // because getItem reads them when it builds the pages.
                mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mPagerAdapter);
                // A limit of 2 keeps both pages alive, so switching tabs does not destroy them.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.setCurrentItem(0);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                        ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();

                        if (position == 0) {
                            preX=currentX;
                            // setChecked re-enters onCheckedChanged, which sets the same target.
                            // preX and currentX therefore end with the same values either way, for
                            // example 0 and 540 when moving to page 1.
                            firstBtn.setChecked(true);
                            currentX=0;
                        }
                        if (position == 1) {
                            preX=currentX;
                            secondBtn.setChecked(true);
                            currentX=SCREEN_WIDTH*1/2;
                        }
                        Animation animation=new TranslateAnimation(preX,currentX,0,0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        mRedlineIV.setAnimation(animation);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

            }else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.activity_yhq_isempty));
                }
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }


    /**
     * 适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Cached page fragments, so each position keeps returning the same instance.
         */
        WsyFlFragment tab1Fragement;
        YgqFlFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gives WsyFlFragment with unUsedBundle, and any other position gives
         * YgqFlFragment with expireBundle. Arguments are set only when the fragment is first
         * created.
         */
        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new WsyFlFragment();
                    tab1Fragement.setArguments(unUsedBundle);
                }
                return tab1Fragement;
            } else  {
                if (tab2Fragement == null) {
                    tab2Fragement = new YgqFlFragment();
                    tab2Fragement.setArguments(expireBundle);
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two radio buttons.
            return 2;
        }
    }

    /**
     * Left empty: loading goes through requestNetwork from initView.
     */
    @Override
    protected void getDataFromServer() {

    }


}
