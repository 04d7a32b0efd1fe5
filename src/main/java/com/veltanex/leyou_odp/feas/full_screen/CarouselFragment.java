/*
 * Full-screen carousel of small ads shown as a banner with an indicator from the layout, plus a
 * skip button. The ad list comes from the "entity" argument. onViewCreated sizes the pages from
 * the screen width and builds a pager that neither loops nor autoplays. Tapping a web-type ad
 * opens it in the web page screen. Skip calls the host callback only while the page is resumed.
 */
package com.veltanex.leyou_odp.feas.full_screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.NetViewHolderSmallAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.indicator.CircleIndicatorView;

import java.util.List;
import java.util.Objects;

public class CarouselFragment extends BaseHttpFragment {
    BannerViewPager<BaPingEntity.DataBean.SmallAd, NetViewHolderSmallAd> mBannerViewPager;
    private DisplayImageOptions optionsThumbNail;
    private ImageButton btSkip;
    private CircleIndicatorView indicator;
    /**
     * Serializable list taken from the arguments. It is both the banner's data and the lookup
     * table for page clicks by position.
     */
    private List<BaPingEntity.DataBean.SmallAd> adList;
    private CallBack callback;
    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }
    public interface CallBack {
        void hindFragment();
    }
    /**
     * Cleared in onPause and set in onResume; it gates the skip button.
     */
    private boolean isVisable = true;//页面是否处于前台
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Unchecked cast: the "entity" value must be a serializable List of SmallAd.
            adList = (List<BaPingEntity.DataBean.SmallAd>) args.getSerializable("entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_carousel, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btSkip = view.findViewById(R.id.bt_skip_ad);
        mBannerViewPager = view.findViewById(R.id.bannervp_upper);
        indicator = view.findViewById(R.id.indicator_view);
        mBannerViewPager.stopLoop();
        mBannerViewPager.setCanLoop(false).setAutoPlay(false).setInterval(0);
        // requireNonNull throws if the fragment has no activity. Each page is the screen width
        // minus 20dp on each side, for example 1080px at density 3 gives 1080 - 2×60 = 960px wide
        // and 360px tall.
        int screenWidth = Objects.requireNonNull(getActivity()).getResources().getDisplayMetrics().widthPixels;
        int itemWidth = screenWidth - DensityUtil.dp2px(20) * 2;
        int itemHeight = DensityUtil.dp2px(120);
        // Both looping and autoplay are off, so pages change only when swiped. The indicator drawn
        // is the view from the layout.
        mBannerViewPager.showIndicator(true)
                .setIndicatorView(indicator)
                .setInterval(4000)
                .setCanLoop(false).setAutoPlay(false)
                .setPageStyle(0)
                .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))
                .setIndicatorGravity(4)
                .setScrollDuration(1000)
                .setHolderCreator(new HolderCreator<NetViewHolderSmallAd>() {
                    @Override
                    public NetViewHolderSmallAd createViewHolder() {
                        return new NetViewHolderSmallAd(itemWidth, itemHeight);
                    }
                })
                .setOnPageClickListener(position -> {
                    // position indexes adList directly. Only type "H" with a non-empty URL opens a
                    // page; other taps are ignored.
                    BaPingEntity.DataBean.SmallAd smallAd = adList.get(position);
                    if (TextUtils.equals(smallAd.type, "H") && !TextUtils.isEmpty(smallAd.url)) {
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra("title_name", smallAd.title);
                        intent.putExtra("webview_url", smallAd.url);
                        // mContext is cast to Activity, so it must be an Activity for this tap to
                        // work.
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                })
                .create(adList);
        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.hindFragment();
            }
        });

        // A view keeps a single click listener, so this one replaces the listener set just above.
        // Skip then closes only while resumed and when a callback is set.
        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisable && null != callback) {
                    callback.hindFragment();
                }
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true;
    }
}
