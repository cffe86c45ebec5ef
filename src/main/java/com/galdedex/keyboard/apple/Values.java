package com.galdedex.keyboard.apple;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Roboto faces for the keyboard and its screens; Roboto is Android's own sans-serif, so the
 * platform's faces serve.
 */
public class Values {

    public static Typeface getRobotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getRobotoLight(Context context) {
        // The light weight is picked by its own family name, since Typeface has only normal, bold
        // and italic styles.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getRobotoBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
