/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; entry point. setup opens the room
 * screen (LiveActivity) for the live with the hook's layout and answers the callback with the live id.
 */
package com.aliyun.standard.liveroom.lib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.roompaas.base.exposable.Callback;

public class LivePrototype {
    public enum Role { AUDIENCE }

    public static class OpenLiveParam {
        public String liveId;
        public String nick;
        public Role role;
        public int liveShowMode;
    }

    private static LivePrototype instance;
    private LiveHook liveHook = new LiveHook();

    public static synchronized LivePrototype getInstance() {
        if (instance == null) {
            instance = new LivePrototype();
        }
        return instance;
    }

    public void setLiveHook(LiveHook hook) {
        this.liveHook = hook != null ? hook : new LiveHook();
    }

    LiveHook getLiveHook() {
        return liveHook;
    }

    public void setup(Context context, OpenLiveParam param, Callback<String> callback) {
        if (context == null || param == null || TextUtils.isEmpty(param.liveId)) {
            callback.onError("no live");
            return;
        }
        if (liveHook.getLiveLayoutRes() == 0) {
            callback.onError("no live layout");
            return;
        }
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(LiveActivity.EXTRA_LIVE_ID, param.liveId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callback.onSuccess(param.liveId);
    }
}
