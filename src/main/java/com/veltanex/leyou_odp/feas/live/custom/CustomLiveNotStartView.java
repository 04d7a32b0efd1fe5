/*
 * Status panel with two states: a not-started notice showing the scheduled time and a live-ended
 * notice. The constructor reads the time text once from the ZB_TIME preference, empty if unset.
 * The inner Component selects the not-started state when the room is NOT_START at init. After a
 * successful room entry with a non-empty instance id, it switches to the ended state on a stop
 * event. Whether the whole panel is visible is decided by CustomLiveMiddleView, which hides it on
 * start and shows it on stop.
 */
package com.veltanex.leyou_odp.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

public class CustomLiveNotStartView extends RelativeLayout implements ComponentHolder {

    private final Component component = new Component();
    private final LinearLayout liveEnd;
    private final LinearLayout liveNoStart;
    View mView;
    public CustomLiveNotStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, R.layout.view_live_no_start, this);

        TextView start_time = findViewById(R.id.tv_live_start_time);
        liveEnd = findViewById(R.id.live_end);
        liveNoStart = findViewById(R.id.live_no_start);

        // Set only here, so a later change to the stored time shows up only when the view is
        // created again.
        start_time.setText(PreferenceSettings.getSettingString(context, SettingsField.ZB_TIME, ""));

    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);

            // For other statuses both children keep their layout visibility.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {  //直播间状态：未开始(NOT_START)
                liveNoStart.setVisibility(VISIBLE);
                liveEnd.setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);

            String playBackKey = liveService.getInstanceId();

            if (!TextUtils.isEmpty(playBackKey)) {
                //下播后切换为直播结束提示
                liveService.addEventHandler(new SampleLiveEventHandler() {

                    // Left empty because on start the middle view hides this whole panel, so
                    // neither child needs changing.
                    @Override
                    public void onLiveStarted(LiveCommonEvent event) {
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent event) {
                        // No handler here returns to the not-started state, so after a stop the
                        // ended notice stays in place even if the live starts again.
                        liveNoStart.setVisibility(GONE);
                        liveEnd.setVisibility(VISIBLE);
                    }
                });
            }
        }

        @Override
        public void onEvent(String key, Object... values) {
            super.onEvent(key, values);
        }
    }
}
