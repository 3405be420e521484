// Stand-in for DataEye analytics: logs what it is given and sends nothing.
package com.dataeye;

import android.util.Log;

public class DCAccount {
    public static void login(String accountId) {
        Log.i(DCAgent.TAG, "account login " + accountId);
    }

    public static void logout() {
        Log.i(DCAgent.TAG, "account logout");
    }

    public static void setAccountType(int type) {
        Log.i(DCAgent.TAG, "account type " + type);
    }

    public static void setLevel(int level) {
        Log.i(DCAgent.TAG, "account level " + level);
    }
}
