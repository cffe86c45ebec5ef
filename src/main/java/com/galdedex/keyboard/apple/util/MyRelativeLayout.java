/*
 * RelativeLayout that logs at info level on attach to and detach from a window, after the
 * superclass handling.
 */
package com.galdedex.keyboard.apple.util;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    private static final String TAG = "MyRelativeLayout";

    /**
     * Only a Context constructor exists, so this view is built in code; XML inflation needs an
     * AttributeSet constructor.
     */
    public MyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "On Attach");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "On Detached");
    }
}
