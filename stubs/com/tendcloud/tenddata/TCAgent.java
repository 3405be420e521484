// Stand-in for TalkingData analytics: logs what it is given and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context, String appId, String channel) {
        Log.i("TalkingData", "init " + appId + " " + channel);
    }
}
