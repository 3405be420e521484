/*
 * Broadcast receiver that only logs package installs and removals, with the intent's data string,
 * and ignores every other action.
 */
package com.fenbetra.mbzj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听应用的安装与卸载。
 */
public class InstalledReceiver extends BroadcastReceiver {
	private static final String TAG = "InstalledReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Log.i(TAG, "package added: " + intent.getDataString());
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			Log.i(TAG, "package removed: " + intent.getDataString());
		}
	}
}
