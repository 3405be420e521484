/*
 * Single shared bridge between the game's native side and the channel SDK. It forwards init,
 * login, logout, role data and payments to ChannelSdk, then posts each result back to native code
 * through NativeConnector on the GL thread. init must run first, because it stores the Activity
 * that login, payment and the exit dialog use, and it also prepares OrderManager. Each payment is
 * recorded as an Order tagged with the last submitted role id, and its state follows the pay
 * result. The lifecycle methods only report the activity event to the SDK.
 */
package com.fenbetra.mbzj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import channelsdk.ChannelSdk;

/**
 * 渠道SDK管理: 登录、支付、角色数据。 Native calls run on the GL thread.
 */
public class SDKManager {
	private static final String TAG = "SDKManager";
	private static final String TALKINGDATA_APP_ID = "YOUR_TALKINGDATA_APP_ID";
	private static final String CHANNEL = "southease_en";
	private static final SDKManager sInstance = new SDKManager();

	private Activity mActivity;
	/**
	 * Holds the role id from the last submitRole call and stays empty until then; doPay copies it
	 * onto each new order.
	 */
	private String mRoleId = "";

	private SDKManager()
	{
	}

	public static SDKManager getInstance()
	{
		return sInstance;
	}

	public void initTalkingData(Application app)
	{
		TCAgent.init(app, TALKINGDATA_APP_ID, CHANNEL);
	}

	public void init(Activity act)
	{
		mActivity = act;
		OrderManager.getInstance().init(act);
		ChannelSdk.init(act, new ChannelSdk.InitListener() {
			@Override
			public void onSuccess() {
				// Native calls run only on the GL thread, so each SDK result is posted there
				// rather than handled inside the callback.
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeSDKInitSucc, "");
					}
				});
			}
		});
	}

	public void doLogin()
	{
		ChannelSdk.login(mActivity, new ChannelSdk.LoginListener() {
			@Override
			public void onSuccess(final ChannelSdk.Account account) {
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// Only uid, token and nickname come from the account. The other login
						// fields are sent as "0", empty strings or 0, along with the channel name.
						NativeConnector.callLogin("0", "", account.uid, account.token, account.nickName, "",
								CHANNEL, 0, "", "", "");
					}
				});
			}

			@Override
			public void onCancel() {
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						NativeConnector.cancelLogin(true);
					}
				});
			}
		});
	}

	public void switchAccount()
	{
		// Logs out of the SDK first and then tells native that a new login is needed; onLogout
		// logs out without telling native.
		ChannelSdk.logout();
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeConnector.needRelogin();
			}
		});
	}

	public void onLogout()
	{
		ChannelSdk.logout();
	}

	public void setLoginDataFromCpp(String p_uid, String p_roleid, String p_aid, String p_session, String p_roleName,
			String p_roleLevel, String p_hostID, String p_hostName, String p_vipLevel, String p_accessToken)
	{
		// Only the user, role and server fields are forwarded; p_aid, p_session, p_vipLevel and
		// p_accessToken are not used.
		submitRole(p_uid, p_roleid, p_roleName, p_roleLevel, p_hostID, p_hostName);
	}

	public void submitUserInfoFromCpp(String userId, String roleId, String nickName, String lvstr,
			String serstr, String serverName, int trigger)
	{
		// trigger is not used, so this builds the same JSON as setLoginDataFromCpp through
		// submitRole.
		submitRole(userId, roleId, nickName, lvstr, serstr, serverName);
	}

	public void submitDataFromCpp(String jsonStr)
	{
		// Passes native's JSON through unchanged and leaves mRoleId alone, so later orders keep
		// the role id from the last submitRole call.
		ChannelSdk.submitRoleData(jsonStr);
	}

	private void submitRole(String uid, String roleId, String roleName, String roleLevel, String serverId,
			String serverName)
	{
		mRoleId = roleId;
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			jo.put("roleId", roleId);
			jo.put("roleName", roleName);
			jo.put("roleLevel", roleLevel);
			jo.put("serverId", serverId);
			jo.put("serverName", serverName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChannelSdk.submitRoleData(jo.toString());
	}

	public void doPay(final String p_id, final String p_orderId, String p_orderDesc, String p_orderEtc,
			final String p_price, String p_callbackUrl, String p_gameGrade, String p_gameVipGradeStr)
	{
		Log.i(TAG, "doPay " + p_id + " " + p_orderId + " " + p_price);
		Order order = new Order();
		order.orderId = p_orderId;
		order.pId = p_id;
		order.role_id = mRoleId;
		order.state = OrderState.orderStateNone;
		// The order is recorded as orderStateNone before the SDK sees it, so it exists even if the
		// pay callback never arrives.
		OrderManager.getInstance().addOrder(order);

		ChannelSdk.pay(mActivity, p_orderId, p_id, p_price, new ChannelSdk.PayListener() {
			@Override
			public void onResult(int result) {
				// Only a success is reported to native, and every result other than success or
				// cancel counts as a failure.
				if (result == ChannelSdk.PAY_SUCCESS) {
					OrderManager.getInstance().updateOrderState(p_orderId, OrderState.orderStatePayed);
					final String packageName = mActivity.getPackageName();
					runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// The price string is parsed as a double and truncated, so "6.99"
							// reaches native as 6.
							NativeConnector.payCallBack((int) Double.parseDouble(p_price), p_id, p_orderId,
									packageName);
						}
					});
				} else if (result == ChannelSdk.PAY_CANCEL) {
					OrderManager.getInstance().updateOrderState(p_orderId, OrderState.orderStateCanceled);
				} else {
					OrderManager.getInstance().updateOrderState(p_orderId, OrderState.orderStatePayFail);
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key is taken over; returning false leaves every other key to the caller.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// The back key never exits directly. The dialog asks first, and only its confirm button
		// asks native to exit; cancel just closes the dialog.
		new AlertDialog.Builder(mActivity)
			.setTitle("提示")
			.setMessage("确定要退出游戏吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					runOnGLThread(new Runnable() {
						@Override
						public void run() {
							NativeConnector.exitApplication();
						}
					});
				}
			})
			.setNegativeButton("取消", null)
			.create()
			.show();
		return true;
	}

	private void runOnGLThread(Runnable runnable)
	{
		// Posts through whatever GameActivity.instance holds when each result arrives.
		GameActivity.instance.runOnGLThread(runnable);
	}

	public void onStart()
	{
		ChannelSdk.onActivityEvent("onStart");
	}

	public void onResume()
	{
		ChannelSdk.onActivityEvent("onResume");
	}

	public void onPause()
	{
		ChannelSdk.onActivityEvent("onPause");
	}

	public void onStop()
	{
		ChannelSdk.onActivityEvent("onStop");
	}

	public void onRestart()
	{
		ChannelSdk.onActivityEvent("onRestart");
	}

	public void onDestroy()
	{
		ChannelSdk.onActivityEvent("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the request and result codes reach the SDK; the result Intent is not passed on.
		ChannelSdk.onActivityEvent("onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent)
	{
		ChannelSdk.onActivityEvent("onNewIntent " + intent);
	}
}
