/*
 * Middle overlay of the live room that holds the lottery and sign-in buttons and swaps them with a
 * not-started/ended panel as the live status changes. The constructor inflates the layout and
 * wires each button to a Retrofit request. Every request shows the shared progress container and
 * hides it again in both its success and failure callbacks. Sign-in takes two calls:
 * requestSignData fetches the activity and shows a confirmation dialog, whose confirm button calls
 * requestSignIn. The lottery fetch opens a dialog fragment when draws remain. The inner Component
 * shows the status panel instead of the buttons for NOT_START rooms and switches between the two
 * on start and stop events.
 */
package com.veltanex.leyou_odp.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.live.LiveEvent;
import com.aliyun.roompaas.live.exposable.LiveEventHandler;
import com.aliyun.roompaas.live.exposable.LiveService;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.live.fragment.LiveWinDialogFragment;
import com.veltanex.leyou_odp.feas.live.util.LiveDialogUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveSignEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveWinEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CustomLiveMiddleView extends RelativeLayout implements ComponentHolder {
    private final Component component = new Component();
    private final LinearLayout linearLayout;
    private final CustomLiveNotStartView liveNotStartView;
    /**
     * Host activity. The constructor casts the context, so this view only works when inflated with
     * a FragmentActivity, which showPop needs for its fragment manager and the requests use as
     * callback context.
     */
    private FragmentActivity mContext;
    /**
     * Loading overlay shared by all three requests; it is null if the layout lacks the id, which
     * setProgressShown tolerates.
     */
    protected View mProgressContainer;
    private LiveService liveService;
    private RoomChannel roomChannel;
    View mView;
    public CustomLiveMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (FragmentActivity) context;
        mView = inflate(context, R.layout.view_live_middle, this);
        ImageView mMiddleWinView = findViewById(R.id.view_middle_win);   //抽奖
        ImageView mMiddleSignTV = findViewById(R.id.view_middle_sign);   //签到
        linearLayout = findViewById(R.id.middle_layout);
        liveNotStartView = findViewById(R.id.live_status_view);
        mProgressContainer = findViewById(R.id.progress_container);

        mMiddleWinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWinData();
            }
        });

        mMiddleSignTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignData();
            }
        });
    }

    /**
     * Serializes the lottery data to JSON with Gson, passes the string to the dialog fragment and
     * shows it under the tag winPop on the activity's support fragment manager.
     */
    private void showPop(LiveWinEntity.LiveWinData data) {
        String jsonString = new Gson().toJson(data);
        LiveWinDialogFragment dialogFragment = LiveWinDialogFragment.build(jsonString);
        FragmentManager fm = mContext.getSupportFragmentManager();
        dialogFragment.show(fm, "winPop");
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // Only a NOT_START status swaps the panels here; for other statuses both keep their
            // layout visibility until a start or stop event arrives.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                liveNotStartView.setVisibility(VISIBLE);
                linearLayout.setVisibility(GONE);
            }
        }


        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);

            String playBackKey = liveService.getInstanceId();
            // Handlers are added only when the instance id is non-empty; otherwise the panels stay
            // as onInit set them.
            if (!TextUtils.isEmpty(playBackKey)){
                // Only the start and stop callbacks act; every other player and pusher callback is
                // left empty.
                liveService.addEventHandler(new LiveEventHandler() {

                    @Override
                    public void onPlayerError() {}

                    @Override
                    public void onPlayerError(ErrorInfo errorInfo) {}

                    @Override
                    public void onPlayerEnd() {}

                    @Override
                    public void onRenderStart() {}

                    @Override
                    public void onPlayerCurrentPosition(long l) {}

                    @Override
                    public void onPlayerBufferedPosition(long l) {}

                    @Override
                    public void onPlayerVideoSizeChanged(int width, int height) {}

                    @Override
                    public void onPlayerDownloadSpeedChanged(long downloadSpeed) {}

                    @Override
                    public void onPlayerStatusChange(int status) {}

                    @Override
                    public void onLoadingBegin() {}

                    @Override
                    public void onLoadingProgress(int percent) {}

                    @Override
                    public void onLoadingEnd() {}

                    @Override
                    public void onPrepared() {}

                    @Override
                    public void onLiveStarted(LiveCommonEvent event) { //开播事件
                        // Start and stop mirror each other, so after either event exactly one of
                        // the buttons row and the status panel is visible.
                        liveNotStartView.setVisibility(GONE);
                        linearLayout.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent event) { //下播事件
                        liveNotStartView.setVisibility(VISIBLE);
                        linearLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onLiveCreated(LiveCommonEvent event) {}

                    @Override
                    public void onLiveStreamStarted(LiveCommonEvent event) {}

                    @Override
                    public void onLiveStreamStopped(LiveCommonEvent event) {}

                    @Override
                    public void onPusherEvent(LiveEvent liveEvent) {}

                    @Override
                    public void onPusherEvent(LiveEvent liveEvent, Map<String, Object> map) {}
                });
            }
        }

        /**
         * Passes every event straight to the base component; no key is handled here.
         */
        @Override
        public void onEvent(String key, Object... values) {
            super.onEvent(key, values);
        }
    }

    /**
     * Fetches the sign-in activity for the room whose id is stored under ZB_ID, or an empty string
     * if unset. The type is 0 here and 1 in requestWinData, and each also uses its own API
     * interface.
     */
    private void requestSignData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("id", PreferenceSettings.getSettingString(mContext, SettingsField.ZB_ID, ""));

        API.ApiRequestActivityView request =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestActivityView.class);

        Call<LiveSignEntity> call = request.getCall(params);

        call.enqueue(new MyRetrfitCallback<LiveSignEntity>(mContext) {
            @Override
            public void onApiSuccess(final LiveSignEntity info) {
                setProgressShown(false);

                String tips, reward;

                // Example: prizeType "0" shows the plain prompt with an empty reward. Any other
                // value, null included, uses the prompt with the reward suffix and takes prizeInfo
                // as the reward text.
                if (TextUtils.equals(info.data.prizeType, "0")) {
                    tips = "直播开始了，赶快签到叭~";
                    reward = "";
                } else {
                    tips = "直播开始了，赶快签到叭~ 签到可得";
                    reward = info.data.prizeInfo;
                }


                LiveDialogUtil.showDialogSignCallBack(mContext, tips, reward, new LiveDialogUtil.UtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {
                        // The final info from this response is captured and forwarded on confirm.
                        // prizeInfo is passed even when prizeType was "0", so the success dialog
                        // then receives that value.
                        requestSignIn(info.data.prizeInfo, info.data.couponId, info.data.correlationId);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String errmsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errmsg);

            }
        });

    }

    /**
     * Fetches the lottery entry for the same ZB_ID room. On success lotteryNum is parsed as an
     * int: for example "0" shows a no-draws notice and returns, while "3" opens showPop.
     */
    private void requestWinData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("id", PreferenceSettings.getSettingString(mContext, SettingsField.ZB_ID, ""));

        API.ApiRequestActivityWin request =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestActivityWin.class);

        Call<LiveWinEntity> call = request.getCall(params);

        call.enqueue(new MyRetrfitCallback<LiveWinEntity>(mContext) {
            @Override
            public void onApiSuccess(final LiveWinEntity info) {
                setProgressShown(false);

                if (Integer.parseInt(info.data.lotteryNum) == 0) {
                    UiUtils.showCrouton(mContext, "暂无抽奖次数");
                    return;
                }


                showPop(info.data);


            }

            @Override
            public void onApiOrHttpFailure(String errmsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errmsg);

            }
        });

    }

    /**
     * Second step of sign-in, called only from the confirm dialog. It posts the coupon and
     * correlation ids from the activity response, with the room id as mainInfoId. On success it
     * shows the reward string captured from the first call.
     */
    private void requestSignIn(String reward, String couponId, String correlationId) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("couponId", couponId);
        params.put("correlationId", correlationId);
        params.put("mainInfoId", PreferenceSettings.getSettingString(mContext, SettingsField.ZB_ID, ""));

        API.ApiRequestSign request =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestSign.class);

        Call<BaseEntity> call = request.getCall(params);

        call.enqueue(new MyRetrfitCallback<BaseEntity>(mContext) {
            @Override
            public void onApiSuccess(final BaseEntity info) {
                setProgressShown(false);
                LiveDialogUtil.showDialogSignSuccessCallBack(mContext,reward);

            }

            @Override
            public void onApiOrHttpFailure(String errmsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errmsg);

            }
        });

    }

    /**
     * Each request calls this with true before enqueueing and with false as the first step of both
     * callbacks, so neither a failure nor a success leaves the overlay showing.
     */
    protected void setProgressShown(boolean shown) {
        if (mProgressContainer == null) {
            return;
        }
        if (shown) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
        }
    }
}
