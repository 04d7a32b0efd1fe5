/*
 * Full-screen ad with a hint text, an action button and a countdown skip button. The ad entity
 * comes from the "entity" argument and supplies the texts, the countdown length and the image. The
 * action button opens a screen chosen by the ad's type. The host closes the fragment through
 * CallBack.hindFragment, called on skip, after some actions, and when the countdown ends while the
 * page is resumed.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.activity.MyContractActivity;
import com.veltanex.leyou_odp.feas.activity.TaskListlActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.AdCountDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ContractAdFragment extends BaseHttpFragment {
    private DisplayImageOptions optionsThumbNail;
    private AdCountDownView btSkip;
    private Button btGoto;

    private ImageView imgSplash;
    private TextView tvSplashHint;
    /**
     * Read in setArguments and used without null checks in onViewCreated and in the button
     * handler, so it must be set before the view is created.
     */
    private BaPingEntity.DataBean.Other entity;
    private CallBack callback;
    /**
     * Set false in onPause and true in onResume, so a countdown that ends in the background does
     * not close the page.
     */
    private boolean isVisable = true;//页面是否处于前台

    public interface CallBack {
        void hindFragment();
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // A null bundle leaves entity null.
            entity = (BaPingEntity.DataBean.Other) args.getSerializable("entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ad_contract, null);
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
        btGoto = view.findViewById(R.id.bt_goto);
        imgSplash = view.findViewById(R.id.img_splash_img);
        tvSplashHint = view.findViewById(R.id.tv_splash_hint);
        // The button label and hint text come straight from the entity.
        btGoto.setText(entity.openButton);
        tvSplashHint.setText(entity.openContent);
        // An empty or null showTime gives 10. Otherwise it is parsed, so "5" gives 5, and a
        // non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(entity.showTime)) {
            btSkip.setCountdownTime(10);
        } else {
            btSkip.setCountdownTime(Integer.parseInt(entity.showTime));
        }

        // With no picture the image stays empty, and the countdown still runs because it is
        // started unconditionally further down.
        if (!TextUtils.isEmpty(entity.picture)) {
            Log.i("urllllll", entity.picture);
            ImageLoader.getInstance().displayImage(entity.picture, imgSplash, optionsThumbNail, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Failure also starts the countdown, so the page closes even without an image.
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
                // There is no null check here, so setCallBack must be called before skip can be
                // tapped.
                callback.hindFragment();
            }
        });
        btGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action button reacts to the type. A null type throws. "IMG", "P", "WX"
                // and unknown types do nothing and keep the page open.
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
                        // Sets IS_SHOW_NOW to false and empties FROM_STORE_LIST before the task
                        // list opens.
                        PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_SHOW_NOW, false);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
                        getActivity().startActivity(new Intent(getActivity(), TaskListlActivity.class));
                        callback.hindFragment();
                        break;
                    case "P":
                        break;
                    case "WX":
                        break;
                    case "AG":
                        UiUtils.startActivity(getActivity(), new Intent(getActivity(), MyContractActivity.class));
                        callback.hindFragment();
                        break;
                }

            }
        });
        // Started right away, as well as from the load callbacks and from onResume.
        btSkip.startCountDown();
        btSkip.setAddCountDownListener(new AdCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                // Closes the page only while it is resumed and a callback is set.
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
        // Restarts the countdown when the page returns to the foreground. btSkip is already bound
        // because onViewCreated runs first.
        btSkip.startCountDown();
    }

    @Override
    protected void getDataFromServer() {

    }
}
