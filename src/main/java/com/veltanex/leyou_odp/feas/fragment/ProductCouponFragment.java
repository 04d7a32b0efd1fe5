/*
 * Shows two tabs of rebate coupon lists in a ViewPager under a RadioGroup, with a red underline
 * that slides between the two halves of the screen. initView runs on every onResume: it sizes the
 * underline, checks the first tab and requests the list with type "0" through RSAUploadTask.
 * onHttpSuccess puts two lists from the response into Bundles and builds a new pager adapter whose
 * child fragments take those Bundles as arguments. Tab clicks and page swipes both update preX and
 * currentX, the underline's start and end offsets in pixels.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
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

public class ProductCouponFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * The same key is used for the lists in both Bundles; each tab fragment gets its own Bundle.
     */
    public static final String KEY = "key";
    /**
     * The views and context of this instance.
     */
    private RadioButton firstBtn;
    private RadioButton secondBtn;
    private Context context;
    private RadioGroup rg;

    private ImageView mRedlineIV;

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private View view;

    /**
     * Argument Bundles for the tab fragments; they are filled in onHttpSuccess before the adapter
     * that hands them out is created.
     */
    private Bundle expireBundle = new Bundle();
    private Bundle unUsedBundle = new Bundle();
    private Bundle usedBundle = new Bundle();

    /**
     * Pixel width of the display, measured in initView; the underline width and the second tab's
     * offset are derived from it.
     */
    private int SCREEN_WIDTH;//屏幕宽度
    /**
     * Underline x offsets: 0 for the first tab, and half the screen width for the second.
     */
    private float preX = 0;
    private float currentX = 0;
    private List<AggrementFlEntity.Fl> expireList;
    public List<AggrementFlEntity.Fl> unUsedList;
    public List<AggrementFlEntity.Fl> usedList;

    public static ProductCouponFragment newInstance() {
        Bundle args = new Bundle();
        ProductCouponFragment fragment = new ProductCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化布局
        view = inflater.inflate(R.layout.fragment_cashcoupon,null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, views, listeners and the network request are set up
        // again each time the fragment comes back to the foreground.
        initView();
    }

    private void initView() {

        context = getActivity();

        //顶部标签栏
        rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) view.findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) view.findViewById(R.id.tab_rb_2);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        //获取红色线控件
        mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);

        //获得屏幕宽度
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH=dm.widthPixels;

        // One tab's width, for example 540 px on a 1080 px screen.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(SCREEN_WIDTH/2, LinearLayout.LayoutParams.WRAP_CONTENT);

        mRedlineIV.setLayoutParams(lp);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));

        rg.setOnCheckedChangeListener(this);
        // The listener is attached on the line above, so this call already runs onCheckedChanged
        // and moves the underline to offset 0.
        firstBtn.setChecked(true);

        requestNetwork();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.tab_rb_1:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;

                break;

            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                // Integer division: 1080 gives 540, and an odd width such as 1081 also gives 540.
                currentX = 1*SCREEN_WIDTH/2;


                break;
        }

        //滑动effect
        Animation mAnimation = new TranslateAnimation(
                preX ,
                currentX , 0, 0);
        // TranslateAnimation does not move the view's layout, so fill-after keeps the underline
        // drawn at its end offset.
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(300);//数值越大越慢
        mRedlineIV.setAnimation(mAnimation);

    }

    private void requestNetwork() {

        Map<String, String> params = new HashMap<String, String>();
        // Request parameter for this protocol type, sent as the string "0".
        params.put("type", "0");
        RSAUploadTask rSAUploadTask = new RSAUploadTask(
                Protocol.ProtocolType.REBATEGSBPROLIST, params, AggrementFlEntity.class);
        setProgressShown(true);
        rSAUploadTask.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);

        if(type == Protocol.ProtocolType.REBATEGSBPROLIST){//请求结果
            AggrementFlEntity data = (AggrementFlEntity) result;
            // Only a success value of "1" counts; any other value goes with the message to
            // UiUtils.updateAndLogin.
            if(TextUtils.equals("1", data.success)){
                //请求成功
                if(data.result != null){
                    unUsedList = data.result.used;//未使用
                    // The cast requires the parsed list to be an ArrayList.
                    unUsedBundle.putParcelableArrayList(KEY,(ArrayList)unUsedList);

                    firstBtn.setText(context.getString(R.string.activity_xyfl_qb));

                    expireList = data.result.expire;//过期

                    expireBundle.putParcelableArrayList(KEY,(ArrayList)expireList);

                    secondBtn.setText(context.getString(R.string.activity_yhq_ygq));

                    // Each successful response builds a new adapter on the child fragment manager,
                    // with fresh tab fragments.
                    mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                    mViewPager.setAdapter(mPagerAdapter);
                    // A limit of 2 keeps both pages alive while the other is shown.
                    mViewPager.setOffscreenPageLimit(2);
                    mViewPager.setCurrentItem(0);
                    // 监听当前页面的改变过程，包括调用setCurrentItem或者用户左右滑动切换
                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                            //当前页的偏移百分比、偏移的像素。
                        }

                        @Override
                        public void onPageSelected(int position) {

                            // instantiateItem returns the fragment the pager holds, so
                            // onFragmentSelected reaches the fragment already on screen.
                            ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();

                            // Checking the radio button also runs onCheckedChanged, which updates
                            // preX and currentX before this block sets them again.
                            if(position == 0){
                                preX = currentX;
                                firstBtn.setChecked(true);
                                currentX = 0;
                            }

                            if(position == 1){
                                preX = currentX;
                                secondBtn.setChecked(true);
                                currentX = 1*SCREEN_WIDTH/2;
                            }

                            Animation mAnimation = new TranslateAnimation(
                                    preX ,
                                    currentX , 0, 0);
                            mAnimation.setFillAfter(true);
                            mAnimation.setDuration(300);//数值越大越慢
                            mRedlineIV.setAnimation(mAnimation);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else{
                    // With no result, the pager gets no adapter and only a message is shown.
                    UiUtils.showCrouton(getActivity(), getString(R.string.activity_yhq_isempty));
                }

            }else{
                UiUtils.updateAndLogin(data.success, data.message, getActivity());
            }
        }
    }

    @Override
    protected void getDataFromServer() {

    }

    //viewpager适配器
    private class MyPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Cached so getItem returns the same fragment instance for as long as this adapter exists.
         */
        WsyFlFragment tab1Fragement;

        YgqFlFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Any position other than 0 gives the second tab; with getCount at 2, that is position
            // 1.
            if(position == 0){
                if(tab1Fragement == null){
                    tab1Fragement = new WsyFlFragment();
                    tab1Fragement.setArguments(unUsedBundle);
                }
                return tab1Fragement;
            }else{
                if(tab2Fragement == null){
                    tab2Fragement = new YgqFlFragment();
                    tab2Fragement.setArguments(expireBundle);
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
