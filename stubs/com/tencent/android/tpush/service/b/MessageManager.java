// Stand-in for XG push's message manager: the reports ReportRunnable hands on are logged, not sent.
package com.tencent.android.tpush.service.b;

import android.content.Context;
import android.util.Log;

public class MessageManager {
    private static final String TAG = "MessageManager";

    static void access$2300(MessageManager manager, Context context, Object data) {
        Log.i(TAG, "report messages " + data);
    }

    static void access$2800(MessageManager manager, Context context, long id) {
        Log.i(TAG, "report message " + id);
    }
}
