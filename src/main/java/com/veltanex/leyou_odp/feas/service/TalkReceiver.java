/*
 * Receives JPush broadcasts, logs them, and opens SplashActivity when a custom message arrives or
 * a notification is opened. onReceive dispatches on the intent action; processCustomMessage cleans
 * the JSON extra, parses it through parseObjFromJson into an OrderNotificationEntity and picks the
 * intent to start. Custom messages are acted on only while a user name is saved in preferences,
 * whereas opened notifications are acted on regardless.
 */
package com.veltanex.leyou_odp.feas.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.SplashActivity;
import com.veltanex.leyou_odp.feas.response.OrderNotificationEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PlayMusic;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import java.io.StringReader;

public class TalkReceiver extends BroadcastReceiver {
    private static final String TAG = "TalkReceiver";

    private NotificationManager nm;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            D.loge("com.veltanex", "接收Registration Id===" + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        }else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            D.loge("com.veltanex", "接收到推送下来的自定义消息" + bundle.getString("cn.jpush.android.EXTRA"));
            // An empty saved user name, which is also the default when none is stored, means the
            // custom message is only logged and no screen opens.
            String userName = PreferenceSettings.getSettingString(context,
                    PreferenceSettings.SettingsField.USER_NAME, "");
            if (!TextUtils.isEmpty(userName)) {
                processCustomMessage(context, bundle);
            }
        }else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            D.loge("com.veltanex", "接收到推送下来的通知===" + bundle.getString("cn.jpush.android.EXTRA"));
        }

        // This is a separate if rather than else-if, but the actions are distinct strings, so at
        // most one branch runs per broadcast.
        if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //用户点击打开了通知
            D.loge("com.veltanex", "用户点击打开了通知");
            processCustomMessage(context, bundle);
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        D.loge("com.veltanex", "bundle===" + bundle.toString());
        bundle.getString("cn.jpush.android.TITLE");
        bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // Nested JSON arrives as an escaped string: {"a":"{\"orderList\":\"10\"}"} loses its
        // backslashes, then :"{ becomes :{ and }"} becomes }}, giving {"a":{"orderList":"10"}},
        // which parses as nested objects.
        extra = extra.replace("\\", "");
        extra = extra.replace(":\"{", ":{");
        extra = extra.replace(":\"{", ":{");
        extra = extra.replace("}\"}", "}}");
        D.loge(TAG, "extra====" + extra);
        // Returns null if parsing fails; such a message then opens the start like any message
        // that is not a finished delivery.
        OrderNotificationEntity entity = (OrderNotificationEntity) parseObjFromJson(extra, OrderNotificationEntity.class);
        if (entity == null) {
            entity = new OrderNotificationEntity();
        }
        D.loge(TAG, "entity.orderList====" + entity.orderList);
        // Only the exact string "10" adds the finish_order extra; null, empty or any other value
        // falls through to the plain launch below.
        if (TextUtils.equals("10", entity.orderList)) { //配送完成
            Intent intent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required when starting an activity from a receiver's Context; CLEAR_TOP
            // clears any activities above an existing SplashActivity in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("finish_order", entity.orderList);
            context.startActivity(intent);
        } else { //不是配送完成
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void playMusic(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        D.loge(TAG, "extra====" + extra);
        OrderNotificationEntity entity = (OrderNotificationEntity) parseObjFromJson(extra, OrderNotificationEntity.class);
        D.loge(TAG, "entity.orderList====" + entity.orderList);
        if (TextUtils.isEmpty(entity.orderList)) { //不是完成单，播放提示音
            PlayMusic.playMusic(R.raw.go, context);
        }
    }

    /**
     * 解析json
     */
    protected Object parseObjFromJson(String respJson, Class<?> clazz) {
        D.logv("parseObjFromJson", "parseObjFromJson");
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(respJson));
        // Lenient mode lets the reader accept relaxed JSON, such as unquoted names or
        // single-quoted strings.
        reader.setLenient(true);
        try {
            D.logv("parseObjFromJson", "parseObjFromJson try");
            // Gson maps fields by name; JSON keys that the class lacks are ignored, and fields
            // missing from the JSON keep their defaults.
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
