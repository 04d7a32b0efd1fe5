/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; entry point. setup asks the live
 * service for the state of the live (GET LIVE_STATUS_URL?liveId=, answered by the backend stand-in through the JVM's
 * proxy setting), then opens the room screen (LiveActivity) for the live in that state with the hook's layout and
 * answers the callback with the live id (or the error when the state cannot be had).
 */
package com.aliyun.standard.liveroom.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.roompaas.base.exposable.Callback;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class LivePrototype {
    static final String LIVE_STATUS_URL = "http://roompaas.example/live/status";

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

    public void setup(final Context context, final OpenLiveParam param, final Callback<String> callback) {
        if (context == null || param == null || TextUtils.isEmpty(param.liveId)) {
            callback.onError("no live");
            return;
        }
        if (liveHook.getLiveLayoutRes() == 0) {
            callback.onError("no live layout");
            return;
        }
        final Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(LiveActivity.EXTRA_LIVE_ID, param.liveId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(LIVE_STATUS_URL + "?liveId=" + URLEncoder.encode(param.liveId, "UTF-8")).openStream()) {
                JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if (!"0".equals(answer.optString("code"))) {
                    throw new IllegalStateException(answer.optString("message"));
                }
                intent.putExtra(LiveActivity.EXTRA_LIVE_STATUS, answer.getString("data"));
                main.post(() -> {
                    context.startActivity(intent);
                    callback.onSuccess(param.liveId);
                });
            } catch (Exception e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }, "live-room-stand-in").start();
    }
}
