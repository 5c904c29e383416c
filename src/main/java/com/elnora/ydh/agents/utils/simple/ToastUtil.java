/*
 * Keeps the application context in a static field set by init, so show can raise a short toast
 * from code that has no context of its own.
 */
package com.elnora.ydh.agents.utils.simple;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts without a context at hand: the app calls init once at start.
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
