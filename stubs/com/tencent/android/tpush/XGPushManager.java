// Stand-in for XG push. There is no push server here, so a registration always fails.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPush";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        Log.i(TAG, "registerPush");
        callback.onFail(null, -1, "no push server");
    }

    public static void onActivityStarted(Activity activity) {
        Log.i(TAG, "onActivityStarted");
    }

    public static void onActivityStoped(Activity activity) {
        Log.i(TAG, "onActivityStoped");
    }
}
