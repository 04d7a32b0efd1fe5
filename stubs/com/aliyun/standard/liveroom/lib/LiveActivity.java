/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the room screen. It shows the hook's
 * layout and drives every component of it (each view that is a ComponentHolder): onInit with the room's
 * context, then onEnterRoomSuccess. The room is in the state of its live that LivePrototype had from the live
 * service (DOING when none is given); its live service has the live id as instance id; the one live event that
 * arrives is the stop of an ended live (END), right after the room is entered. Declared in the app's manifest.
 */
package com.aliyun.standard.liveroom.lib;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.exposable.LiveEventHandler;
import com.aliyun.roompaas.live.exposable.LiveService;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends FragmentActivity {
    static final String EXTRA_LIVE_ID = "com.aliyun.standard.liveroom.lib.LIVE_ID";
    static final String EXTRA_LIVE_STATUS = "com.aliyun.standard.liveroom.lib.LIVE_STATUS";

    private final List<LiveEventHandler> handlers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LivePrototype.getInstance().getLiveHook().getLiveLayoutRes());
        final String liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        final String status = getIntent().getStringExtra(EXTRA_LIVE_STATUS);
        final LiveStatus liveStatus = status != null ? LiveStatus.valueOf(status) : LiveStatus.DOING;
        final LiveService service = new LiveService() {
            @Override
            public String getInstanceId() {
                return liveId != null ? liveId : "";
            }

            @Override
            public void addEventHandler(LiveEventHandler handler) {
                handlers.add(handler);
            }
        };
        LiveContext context = new LiveContext() {
            @Override
            public LiveStatus getLiveStatus() {
                return liveStatus;
            }

            @Override
            public LiveService getLiveService() {
                return service;
            }
        };
        List<IComponent> components = new ArrayList<>();
        collect(getWindow().getDecorView(), components);
        for (IComponent component : components) {
            component.onInit(context);
        }
        RoomDetail room = new RoomDetail();
        for (IComponent component : components) {
            component.onEnterRoomSuccess(room);
        }
        if (liveStatus == LiveStatus.END) {
            for (LiveEventHandler handler : new ArrayList<>(handlers)) {
                handler.onLiveStopped(new LiveCommonEvent());
            }
        }
    }

    private static void collect(View view, List<IComponent> out) {
        if (view instanceof ComponentHolder) {
            IComponent component = ((ComponentHolder) view).getComponent();
            if (component != null) {
                out.add(component);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
