/*
 * Bridge of static native methods through which the Java side drives the game's native code: SDK
 * setup, login results, payment callbacks, render pause and resume, device parameters and exit.
 * SDK and system happenings are pushed through onEventFromJava as an EventType code plus a string
 * payload. Native state, such as whether resources have finished loading, is read back as strings.
 */
package com.fenbetra.mbzj;

public class NativeConnector {
	// 1. SDK 自身发起事件
    public static class EventType
    {
        /**
         * Codes are chained by +1 from 0, so they run 0 to 9 in declaration order
         * (kEventTypeNetworkStateChanged is 9); inserting a code in the middle shifts every later
         * value.
         */
        public static int kEventTypeSDKPaySucc = 0;
        public static int kEventTypeSDKInitSucc = kEventTypeSDKPaySucc+1;
        public static int kEventTypeSDKSoudStartOrStop = kEventTypeSDKInitSucc+1;
        public static int kEventTypeSDKActivityChanged = kEventTypeSDKSoudStartOrStop+1;
        public static int kEventTypeSDKAvailabilityChanged = kEventTypeSDKActivityChanged+1;
        public static int kEventTypeSDKIsViewAppearOrDisappear = kEventTypeSDKAvailabilityChanged+1;
        public static int kEventTypeTOASTIMG  = kEventTypeSDKIsViewAppearOrDisappear+1;
        public static int kEventTypeShareResult = kEventTypeTOASTIMG+1;
        public static int kEventTypeVedioBack = kEventTypeShareResult+1;
        public static int kEventTypeNetworkStateChanged = kEventTypeVedioBack+1;
    }
    
    /* 初始化 */
	public static native void initSDK(String jsonString);

	/* 暂停渲染 */
	public static native void pauseLogo();

	/* 继续渲染 */
	public static native void resumeLogo();

	public static native void setAppName(String name);

	/* 用户账号 */
	public static native void callLogin(String ret, String code, String uid,
			String token, String nickName, String userName, String ext,
			int isFirst, String idfa, String openudid, String session);

	/* 结束渲染 */
	public static native void exitSDK();

	/* 游戏内切换账号 */
	public static native void needRelogin();

	public static native String getCompileTag();

	public static native void nativeOnLowMemory();

	/* 取消登录 */
	public static native void cancelLogin(boolean isShowLogin);

	public static native void triggerCrash();

	/* 支付回调 */
	public static native void payCallBack(int num, String planid, String realid,
			String packageId);

	public static native void newMessageComming(boolean sts);

	/**
	 * Generic event channel: eventType is one of the EventType codes and data is free text, for
	 * example the JSON object that NetworkStateManager sends.
	 */
	public static native void onEventFromJava(int eventType, String data);

	/**
	 * Device and install details go across in one call; installTime is a long, while the other
	 * times such as activityTime are passed as strings.
	 */
	public static native void paramCollect(String deviceModel, String macAddr,
			boolean isRoot, boolean isVerifiedMd5, String network, String appVer, String appChannel, int nation,
			String udid, String osVer, String osName, String ip, String activityTime, String pushDevId,
			long installTime);

	public static native void exitApplication();

	/* 获取资源加载状态 */
	public static native String getIsFinishLoadingRes();

}
