/*
 * Lets the user pick a coupon for a live order. It requests usable and unusable coupons for the
 * product id, total price and main-info id passed in the intent. The two pager pages and their
 * tabs are built only inside the success callback, so the pager has no adapter until the reply
 * arrives. On failure it stays empty and only the progress indicator is hidden. Before the usable
 * list goes to its fragment, each coupon whose winPrizeId equals the intent's COUPON_ID value is
 * flagged isChoose, and the price, product and main-info extras are passed along.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_odp.feas.live.fragment.LiveUnUseCouponFragment;
import com.veltanex.leyou_odp.feas.live.fragment.LiveUseCouponFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveOrderToDsdCouponActivity extends BaseHttpFragmentActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    public static final String UN_USE_COUPON_LIST = "unUse_coupon_list";
    public static final String USE_COUPON_LIST = "use_coupon_list";
    public static final String COUPON_ID = "coupon_id";
    /**
     * Has the same string value as COUPON_ID, so reading the intent with either key returns the
     * same extra.
     */
    public static final String WIN_PRIZE_ID = "coupon_id";
    public static final String AMOUNT_PRICE = "amount_price";
    public static final String PRODUCT_ID = "product_id";
    public static final String MAIN_INFO_ID = "mainInfoId";

    /**
     * Filled from the response in the success callback; null until then.
     */
    public List<LiveCouponsEntity.Coupons> noUseList;
    private List<LiveCouponsEntity.Coupons> useList;
    private List<String> mTitles;
    /**
     * Created once per activity; the success callback writes each list and extra into these
     * bundles before attaching them to the fragments.
     */
    private Bundle useBundle = new Bundle();
    private Bundle noUseBundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fill_order_yhq);
        setActionBarTitle("选择优惠券");
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Stays empty until the success callback adds the two pages.
        fragmentList = new ArrayList<>();
        requestNetwork();
    }

    private void requestNetwork() {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        // Intent extras are passed straight through as request parameters; a missing extra puts a
        // null value in the map.
        map.put("productId", getIntent().getStringExtra(PRODUCT_ID));
        map.put("totalPrice", getIntent().getStringExtra(AMOUNT_PRICE));
        map.put("mainInfoId", getIntent().getStringExtra(MAIN_INFO_ID));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiLiveOrderUsableCouponList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<LiveCouponsEntity>(this) {
                    @Override
                    public void onApiSuccess(LiveCouponsEntity response) {
                        setProgressShown(false);

                        // A null data object or list falls back to an empty list, so the later
                        // size() calls and serialization never see null.
                        if (response.data != null && response.data.usAbleCoupons != null) {
                            useList = response.data.usAbleCoupons;
                        } else {
                            useList = new ArrayList<>();
                        }


                        String windId = getIntent().getStringExtra(WIN_PRIZE_ID);
                        String windId2 = getIntent().getStringExtra(COUPON_ID);
                        // Preselection runs only when coupons exist and the id is non-empty. Each
                        // matching coupon is flagged, so duplicate winPrizeId values would all be
                        // marked chosen.
                        if (useList != null && useList.size() > 0 && !TextUtils.isEmpty(windId2)) {
                            //遍历判断是否有选中
                            for (int i = 0; i < useList.size(); i++) {
                                if (TextUtils.equals(useList.get(i).winPrizeId, windId2)) {
                                    useList.get(i).isChoose = true;
                                }
                            }
                        }

                        /**可使用的优惠券列表*/
                        useBundle.putSerializable(USE_COUPON_LIST, (Serializable) useList);
                        // Extras the usable-coupons page receives alongside its list.
                        useBundle.putString(AMOUNT_PRICE, getIntent().getStringExtra(AMOUNT_PRICE));
                        useBundle.putString(PRODUCT_ID, getIntent().getStringExtra(PRODUCT_ID));
                        useBundle.putString(MAIN_INFO_ID, getIntent().getStringExtra(MAIN_INFO_ID));

                        if (response.data != null && response.data.noUsAbleCoupons != null) {
                            noUseList = response.data.noUsAbleCoupons;
                        } else {
                            noUseList = new ArrayList<>();
                        }

                        mTitles = new ArrayList<>();
                        // Tab labels carry the counts; for example, 3 usable and 1 unusable
                        // coupons give "可用(3)" and "不可用(1)".
                        mTitles.add("可用(" + (useList == null ? 0 : useList.size()) + ")");
                        mTitles.add("不可用(" + (noUseList == null ? 0 : noUseList.size()) + ")");
                        /**不可使用的优惠券列表*/
                        noUseBundle.putSerializable(UN_USE_COUPON_LIST, (Serializable) noUseList);

                        // Arguments are set before the fragment is added to the pager, so each
                        // page reads its list from its own bundle.
                        LiveUseCouponFragment useYhqFragment = new LiveUseCouponFragment();
                        useYhqFragment.setArguments(useBundle);

                        LiveUnUseCouponFragment noYhqFragment = new LiveUnUseCouponFragment();
                        noYhqFragment.setArguments(noUseBundle);

                        // The order must match mTitles: index 0 is the usable page and index 1 the
                        // unusable page.
                        fragmentList.add(useYhqFragment);
                        fragmentList.add(noYhqFragment);

                        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
                        viewPager.setAdapter(basePagerAdapter);
                        viewPager.setOffscreenPageLimit(2);
                        // setupWithViewPager creates one tab per page, using the adapter's page
                        // titles as tab text.
                        tabLayout.setupWithViewPager(viewPager);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        // No adapter is set and no message is shown, so a failed request leaves
                        // the screen without tabs.
                        setProgressShown(false);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
