/*
 * Keeps the chosen Bluetooth printer in two public static fields so any class can read the current
 * choice. init copies the stored name and address out of a private preferences file, and
 * setBtPrinter updates the fields and the file together. Call init once at start, before anything
 * reads the fields; until then they hold empty strings.
 */
package com.vellarex.rn.printet.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The printing library's settings: the chosen Bluetooth printer, kept in the library's
 * preferences and loaded by {@link #init(Context)} at start.
 */
public class AppInfo {

    /**
     * Preferences file and keys; init and setBtPrinter must use the same names or a saved choice
     * is never found again.
     */
    private static final String PREFS = "printet_bt_printer";
    private static final String KEY_ADDRESS = "bt_address";
    private static final String KEY_NAME = "bt_name";

    /** MAC address of the chosen printer; empty while none is chosen. */
    public static String btAddress = "";
    /**
     * Display name of the chosen printer; empty while none is chosen.
     */
    public static String btName = "";

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        btAddress = sp.getString(KEY_ADDRESS, "");
        btName = sp.getString(KEY_NAME, "");
    }

    /** Chooses the printer and keeps the choice for the next start. */
    public static void setBtPrinter(Context context, String name, String address) {
        // Null becomes an empty string, so the fields are never null after this call.
        btName = name == null ? "" : name;
        btAddress = address == null ? "" : address;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next start reads the new choice.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ADDRESS, btAddress).putString(KEY_NAME, btName).apply();
    }
}
