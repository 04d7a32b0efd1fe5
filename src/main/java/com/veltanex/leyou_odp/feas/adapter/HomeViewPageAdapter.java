/*
 * Supplies carousel pages for a ViewPager. Each page inflates view_imageview_carcusel, loads the
 * ProductName picture into its image view and gets a click handler. instantiateItem adds the page
 * view to the container and returns that view as the page key; isViewFromObject matches that key,
 * and destroyItem removes it. Clicks are routed by the item's type field, either to an in-app web
 * page or to a mini-program launch, and the Context must be an Activity for either route.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CnyWebActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.WXLaunchMiniUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HomeViewPageAdapter<T> extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    List<T> mListDatas;


    public HomeViewPageAdapter(Context mContext, List<T> mListDatas) {
        this.mContext = mContext;
        this.mListDatas = mListDatas;
        inflater = LayoutInflater.from(this.mContext);
        // The lunbo image stands in while loading, for an empty URL and on failure. Pictures are
        // cached both on disk and in memory as RGB_565 bitmaps.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.lunbo)
                .showImageForEmptyUri(R.mipmap.lunbo)
                .showImageOnFail(R.mipmap.lunbo).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        if (mListDatas == null) {
            return 0;
        }
        return mListDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_imageview_carcusel, container, false);
        final ProductNameEntity.ProductName result = (ProductNameEntity.ProductName) mListDatas.get(position);
        ImageView iv = view.findViewById(R.id.iv_post_details_pic);
        ImageLoader.getInstance().displayImage(result.picture, iv, imageOptions);
        // The page is added to the container here, and the same View is returned so the pager can
        // match it and later remove it.
        container.addView(view, 0);
        clickImagAdItem(iv, result);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    private void clickImagAdItem(View iv, ProductNameEntity.ProductName result) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type H with a non-empty url, a web page opens. If the stored CNY_URL setting
                // is non-empty and the url contains it, CnyWebActivity opens and the url is not
                // passed; otherwise CommonWebActivity receives the item title and the trimmed url.
                // Type WX launches a mini program instead, and any other type does nothing on
                // click.
                if (TextUtils.equals("H", result.type) && !TextUtils.isEmpty(result.url)) {
                    if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CNY_URL, ""))
                            && result.url.contains(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CNY_URL, ""))) {
                        // 抽奖活动
                        Intent intent = new Intent(mContext, CnyWebActivity.class);
                        intent.putExtra("title_name", "抽奖");
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else {
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra("title_name", result.title);
                        intent.putExtra("webview_url", result.url.trim());
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                }else if (TextUtils.equals("WX", result.type)){
                    // The mini-program target comes from the item: miniProgramId becomes the user
                    // name, homePages the path, and the program type is fixed at 0.
                    WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                    wxLaunchMiniUtil.appId = "YOUR_WX_APP_ID";
                    wxLaunchMiniUtil.userName = result.miniProgramId;
                    wxLaunchMiniUtil.path = result.homePages;
                    wxLaunchMiniUtil.miniprogramType = "0";
                    wxLaunchMiniUtil.sendReq();
                }
            }
        });
    }
}
