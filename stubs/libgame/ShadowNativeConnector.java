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
    public static void onEventFromJava(int isplaysound, String data) {
        received("onEventFromJava", isplaysound, data);
    }

    @Implementation
    public static void paramCollect(String category, String eventName, boolean b1, boolean b2, String k1, String k2,
            String k3, int len, String v1, String v2, String v3, String v4, String v5, String v6, long n) {
        received("paramCollect", category, eventName, b1, b2, k1, k2, k3, len, v1, v2, v3, v4, v5, v6, n);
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
