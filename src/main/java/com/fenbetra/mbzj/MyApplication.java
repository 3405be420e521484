/*
 * Application subclass whose only added startup work is a log line and initialising TalkingData
 * event analytics through SDKManager, before any activity is created.
 */
package com.fenbetra.mbzj;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Tests", "MyApplication oncreate");
		// 初始化Talking Data事件分析
        SDKManager.getInstance().initTalkingData(this);
	}
	
	@Override

	public void onTerminate() {
		super.onTerminate();
	}
	
}
