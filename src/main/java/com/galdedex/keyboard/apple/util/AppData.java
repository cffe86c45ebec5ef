/*
 * Stores the keyboard's on/off options as booleans in the private SharedPreferences file named
 * apple_keyboard. Each option has a setter that writes through commit and a getter with its own
 * default. Every call fetches the preferences from the given Context, so all callers share state
 * through that one file.
 */
package com.galdedex.keyboard.apple.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppData {
    private static final String TAG = "AppData";
    /**
     * Changing this name or any key below makes earlier stored values unreachable, and the getters
     * then fall back to their defaults.
     */
    private static final String PREFS_NAME = "apple_keyboard";
    private static final String POPUP_ON_KEY_PRESS = "popup_on_key_press";
    private static final String SOUND_ON_KEY_PRESS = "sound_on_key_press";
    private static final String VIBRATE_ON_KEY_PRESS = "vibrate_on_key_press";
    private static final String AUTO_CAPITALISATION = "auto_capitalisation";
    private static final String DOUBLE_SPACE_FULL_STOP = "double_space_full_stop";

    public static void setPopupOnKeyPress(Context context, boolean isPopupOnKeyPress) {
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(POPUP_ON_KEY_PRESS, isPopupOnKeyPress);
        // commit writes to storage synchronously before returning; its boolean result is ignored,
        // so a failed write goes unreported.
        editor.commit();
    }

    public static boolean isPopupOnKeyPress(Context context) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, so popups are on until a value is written.
        return spPreferences.getBoolean(POPUP_ON_KEY_PRESS, true);
    }
    
    public static void setSoundOnKeyPress(Context context, boolean isSoundOnKeyPress) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(SOUND_ON_KEY_PRESS, isSoundOnKeyPress);
        editor.commit();
    }

    public static boolean isSoundOnKeyPress(Context context) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Also defaults to true until a value is stored.
        return spPreferences.getBoolean(SOUND_ON_KEY_PRESS, true);
    }
    
    public static void setVibrateOnKeyPress(Context context, boolean isVibrateOnKeyPress) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(VIBRATE_ON_KEY_PRESS, isVibrateOnKeyPress);
        editor.commit();
    }

    public static boolean isVibrateOnKeyPress(Context context) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike the other options, vibration defaults to false, so it stays off until it is set
        // explicitly.
        return spPreferences.getBoolean(VIBRATE_ON_KEY_PRESS, false);
    }
    
    public static void setDoubleSpaceFullStop(Context context, boolean isDoubleSpaceFullStop) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(DOUBLE_SPACE_FULL_STOP, isDoubleSpaceFullStop);
        editor.commit();
    }

    public static boolean isDoubleSpaceFullStop(Context context) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true when unset.
        return spPreferences.getBoolean(DOUBLE_SPACE_FULL_STOP, true);
    }
    
    public static void setAutoCapitalisation(Context context, boolean isAutoCapitalisation) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreferences.edit();
        editor.putBoolean(AUTO_CAPITALISATION, isAutoCapitalisation);
        editor.commit();
    }

    public static boolean isAutoCapitalisation(Context context) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true when unset; GenerateSettings reads this getter and the others to set
        // each row's enabled state.
        return spPreferences.getBoolean(AUTO_CAPITALISATION, true);
    }
}
