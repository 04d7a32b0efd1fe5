/*
 * Full-screen image ad that closes itself through a host callback. setArguments takes the ad
 * entity. onViewCreated picks an image size that suits the screen and loads it, starts a
 * countdown, and wires the skip and image clicks. Tapping the image can open another screen
 * depending on the ad's type. The host closes the fragment in CallBack.hindFragment, which is
 * called on skip, on some image taps, and when the countdown ends while the page is resumed.
 */
package com.veltanex.leyou_odp.feas.full_screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.activity.MyContractActivity;
import com.veltanex.leyou_odp.feas.activity.TaskListlActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.AdCountDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdFragment extends BaseHttpFragment {
    private DisplayImageOptions optionsThumbNail;
    private AdCountDownView btSkip;
    private ImageView imgSplash;
    /**
     * Ad data read from the "entity" argument. onViewCreated reads it without a null check, so the
     * argument must be set before the view is created.
     */
    private BaPingEntity.DataBean.AdEntity entity;
    private CallBack callback;
    /**
     * Cleared in onPause and set in onResume, so a countdown that ends while the page is in the
     * background does not close it.
     */
    private boolean isVisable = true;//页面是否处于前台

    public interface CallBack {
        void hindFragment();
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Reading the entity here means it is available as soon as arguments are attached. A null
     * bundle leaves the entity null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            entity = (BaPingEntity.DataBean.AdEntity) args.getSerializable("entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ad_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //可以设置广告缓存的一些效果
        optionsThumbNail = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        btSkip = view.findViewById(R.id.bt_skip_ad);
        imgSplash = view.findViewById(R.id.img_splash_img);
        // The countdown is 10 in both branches: showTime only selects the branch, and its value is
        // never parsed.
        if (TextUtils.isEmpty(entity.showTime)) {
            btSkip.setCountdownTime(10);
        } else {
            btSkip.setCountdownTime(Integer.parseInt("10"));
        }
        List<BaPingEntity.DataBean.ImgDto> imgList = entity.imgList;
        String urlNew = "";
        // On a full-screen device the first entry with width 1080 is used, otherwise the first
        // with width 720. For example, widths [720, 1080] on a full-screen device pick the second
        // URL.
        boolean allScreenDevice = SystemUtil.isAllScreenDevice(getActivity());
        if (imgList != null && imgList.size() != 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (allScreenDevice) {
                    if (imgList.get(i).width == 1080) {
                        urlNew = imgList.get(i).url;
                        break;
                    }
                } else {
                    if (imgList.get(i).width == 720) {
                        urlNew = imgList.get(i).url;
                        break;
                    }
                }
            }
            // If no width matches, the first entry's URL is used. An empty or null list leaves
            // urlNew empty, so no image is loaded.
            if (TextUtils.isEmpty(urlNew)) {
                urlNew = imgList.get(0).url;
            }
        }

        if (!TextUtils.isEmpty(urlNew)) {
            Log.i("urllllll", urlNew);
            ImageLoader.getInstance().displayImage(urlNew, imgSplash, optionsThumbNail, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // The countdown is also started when loading fails, so the ad still closes
                    // without an image.
                    btSkip.startCountDown();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    btSkip.startCountDown();

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the callback without a null check, so setCallBack must run before the user
                // can tap skip.
                callback.hindFragment();
            }
        });
        imgSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch throws if type is null. "IMG", "P" and any unlisted type do nothing
                // and leave the ad on screen. Every other case opens its screen first and then
                // closes the ad.
                switch (entity.type) {
                    case "H":
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtra("title_name", entity.title);
                        intent.putExtra("webview_url", entity.url);
                        UiUtils.startActivity(getActivity(), intent);
                        callback.hindFragment();
                        break;
                    case "IMG":
                        break;
                    case "M":
                        // Sets IS_SHOW_NOW to false and FROM_STORE_LIST to an empty string before
                        // the task list opens.
                        PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_SHOW_NOW, false);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
                        getActivity().startActivity(new Intent(getActivity(), TaskListlActivity.class));
                        callback.hindFragment();
                        break;
                    case "P":
                        break;
                    case "WX":
                        UiUtils.openWxMiniProgram(getActivity(), "YOUR_WX_APP_ID"
                                , entity.miniProgramId, entity.homePages, "0");
                        callback.hindFragment();
                        break;
                    case "AG":
                        UiUtils.startActivity(getActivity(), new Intent(getActivity(), MyContractActivity.class));
                        callback.hindFragment();
                        break;
                }

            }
        });
        // Started here right away, as well as from the image-load callbacks and from onResume.
        btSkip.startCountDown();
        btSkip.setAddCountDownListener(new AdCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                // Closes the ad only while the page is resumed and the host has supplied a
                // callback.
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
        // btSkip is bound in onViewCreated, which runs before onResume, so the countdown can
        // restart here after a pause.
        btSkip.startCountDown();
    }

    @Override
    protected void getDataFromServer() {

    }
}
