// Stand-in for DataEye analytics: logs what it is given and sends nothing.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
    static final String TAG = "DataEye";

    public static void setReportMode(int mode) {
        Log.i(TAG, "setReportMode " + mode);
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initConfig(Context context, String appId, String channel) {
        Log.i(TAG, "initConfig " + appId + " " + channel);
    }

    public static void setUploadInterval(int seconds) {
        Log.i(TAG, "setUploadInterval " + seconds);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onKillProcessOrExit() {
        Log.i(TAG, "onKillProcessOrExit");
    }
}
