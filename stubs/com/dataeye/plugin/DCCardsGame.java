// Stand-in for DataEye analytics: logs what it is given and sends nothing.
package com.dataeye.plugin;

import android.util.Log;

public class DCCardsGame {
    private static final String TAG = "DataEye";

    public static void play(String roomId, String roomType, String coinType, long lostOrGainCoin, long taxCoin, long leftCoin) {
        Log.i(TAG, "cards play " + roomId + " " + roomType + " " + coinType + " " + lostOrGainCoin + " " + taxCoin + " " + leftCoin);
    }

    public static void gain(String roomId, String roomType, String coinType, long gainCoin, long leftCoin) {
        Log.i(TAG, "cards gain " + roomId + " " + roomType + " " + coinType + " " + gainCoin + " " + leftCoin);
    }

    public static void lost(String roomId, String roomType, String coinType, long lostCoin, long leftCoin) {
        Log.i(TAG, "cards lost " + roomId + " " + roomType + " " + coinType + " " + lostCoin + " " + leftCoin);
    }
}
