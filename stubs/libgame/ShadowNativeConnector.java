// Stand-in for libgame.so, the native side of NativeConnector: a Robolectric shadow (named in
// robolectric.properties). Each call is logged under one tag with its arguments.
package libgame;

import android.util.Log;

import com.fenbetra.mbzj.NativeConnector;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeConnector.class)
public class ShadowNativeConnector {
    public static final String TAG = "libgame";

    /**
     * Logs each call as its name followed by its arguments in list form, such as
     * getIsFinishLoadingRes[] or cancelLogin[true], which is the text the tests match.
     */
    private static void received(String name, Object... args) {
        Log.i(TAG, name + Arrays.asList(args));
    }

    @Implementation
    public static void initSDK(String jsonString) {
        received("initSDK", jsonString);
    }

    @Implementation
    public static void pauseLogo() {
        received("pauseLogo");
    }

    @Implementation
    public static void resumeLogo() {
        received("resumeLogo");
    }

    @Implementation
    public static void setAppName(String name) {
        received("setAppName", name);
    }

    @Implementation
    public static void callLogin(String ret, String code, String uid, String token, String nickName, String userName,
            String ext, int isFirst, String idfa, String openudid, String session) {
        received("callLogin", ret, code, uid, token, nickName, userName, ext, isFirst, idfa, openudid, session);
    }

    @Implementation
    public static void exitSDK() {
        received("exitSDK");
    }

    @Implementation
    public static void needRelogin() {
        received("needRelogin");
    }

    @Implementation
    public static String getCompileTag() {
        received("getCompileTag");
        return "stub";
    }

    @Implementation
    public static void nativeOnLowMemory() {
        received("nativeOnLowMemory");
    }

    @Implementation
    public static void cancelLogin(boolean isShowLogin) {
        received("cancelLogin", isShowLogin);
    }

    @Implementation
    public static void triggerCrash() {
        received("triggerCrash");
    }

    @Implementation
    public static void payCallBack(int num, String planid, String realid, String packageId) {
        received("payCallBack", num, planid, realid, packageId);
    }

    @Implementation
    public static void newMessageComming(boolean sts) {
        received("newMessageComming", sts);
    }

    @Implementation
    public static void onEventFromJava(int eventType, String data) {
        received("onEventFromJava", eventType, data);
    }

    @Implementation
    public static void paramCollect(String deviceModel, String macAddr, boolean isRoot, boolean isVerifiedMd5,
            String network, String appVer, String appChannel, int nation, String udid, String osVer, String osName,
            String ip, String activityTime, String pushDevId, long installTime) {
        received("paramCollect", deviceModel, macAddr, isRoot, isVerifiedMd5, network, appVer, appChannel, nation,
                udid, osVer, osName, ip, activityTime, pushDevId, installTime);
    }

    @Implementation
    public static void exitApplication() {
        received("exitApplication");
    }

    @Implementation
    public static String getIsFinishLoadingRes() {
        received("getIsFinishLoadingRes");
        return "1";
    }
}
