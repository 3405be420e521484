/*
 * Singleton broadcast receiver that reports the current network type to native code whenever
 * connectivity changes. init must be given an activity first; without it, registerReceiver and
 * unRegisterReceiver do nothing and the no-argument getNetworkType returns "null". Each broadcast
 * is handled on the Cocos GL thread, where the active network is classified as wifi, 2g, 3g or 4g,
 * "null" when there is none, or left as Java null, and sent as a JSON event through
 * NativeConnector.
 */
package com.fenbetra.mbzj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStateManager extends BroadcastReceiver {
	/**
	 * Created eagerly, so getInstance always returns this one object, and registerReceiver
	 * registers this same instance.
	 */
	private static final NetworkStateManager sNetMgr = new NetworkStateManager();
	
	private Activity mActivity;
	
	private NetworkStateManager()
	{
	}
	
	public static NetworkStateManager getInstance()
	{
		return sNetMgr;
	}
	
	public void init(Activity act)
	{
		mActivity = act;
	}
	
	public void registerReceiver()
	{
		if(mActivity != null)
		{
			IntentFilter fit = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			mActivity.registerReceiver(sNetMgr, fit);
		}
	}
	
	public void unRegisterReceiver()
	{
		if(mActivity != null)
		{
			mActivity.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// onReceive is called on the main thread; the classification and native call are posted to
		// the GL thread, relying on GameActivity.instance being set.
		GameActivity.instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
		        String atype = getNetworkType(context);
		        JSONObject jo = new JSONObject();
		        try {
		        	// putOpt skips the key when the value is null, so an unclassified connection
		        	// is sent as the empty object "{}".
		        	jo.putOpt("network_state",atype);
		        } catch (JSONException e) {
					e.printStackTrace();
		        }
                NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeNetworkStateChanged,jo.toString());
			}
		});
	}
	
	public String getNetworkType()
	{
		// Same string that getNetworkType(Context) reports when no network is active.
		String ret = "null";
		if(mActivity == null)
		{
			Log.e("cocos", "Error please check if the mgr is initialized");
		}
		else
		{
			ret = getNetworkType(mActivity);
		}
		
		return ret;
	}
	
	public String getNetworkType(Context context)
	{
		String netType = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network and is reported as the string "null".
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = "null";
		} else {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi"; // wifi
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes not listed below, such as HSPA, leave netType as Java null, as
				// does any connection type other than wifi or mobile.
				int subType = networkInfo.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_CDMA
						|| subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					netType = "2g";
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					netType = "3g";
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = "4g";
				}
			}
		}
		
		return netType;
	}
}
