/*
 * Starts a room activity, packing room id, title, nick, extras and one serializable object into an
 * Intent.
 */
package com.aliyun.roompaas.roombase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * room router
 */
public class RoomRouter {

    /**
     * router to room page inner
     */
    public static void open(Class<?> classTo, Context context, String roomId, String roomTitle, String nick, Bundle extras, Serializable serializable) {
        Intent intent = new Intent(context, classTo);
        intent.putExtra(Const.PARAM_KEY_ROOM_ID, roomId);
        intent.putExtra(Const.PARAM_KEY_ROOM_TITLE, roomTitle);
        intent.putExtra(Const.PARAM_KEY_NICK, nick != null ? nick : "");
        if (extras != null) {
            // Added after the fixed keys, so matching bundle keys replace them.
            intent.putExtras(extras);
        }
        // Lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (serializable != null) {
            // The key appends the class simple name, so the reader must rebuild it.
            intent.putExtra(Const.PARAM_KEY_EXTRA_SERIALIZABLE + serializable.getClass().getSimpleName(), serializable);
        }
        context.startActivity(intent);
    }
}
