package com.android.app.Activity;

import android.app.Activity;
import android.util.Log;

/** Stand-in for unknown outside code that the activity calls with itself and a number: it only logs the call. */
public class Viewloge {
    public static void c(Activity activity, int code) {
        Log.d("Viewloge", "c(" + activity.getClass().getSimpleName() + ", " + code + ")");
    }
}
