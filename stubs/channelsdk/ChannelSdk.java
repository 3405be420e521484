// Stand-in for the channel's sign-in and billing SDK, the other side of SDKManager. It signs in a
// guest account kept on the device and answers every payment unpaid; only the tests' own code answers
// otherwise. Everything else is only logged.
package channelsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class ChannelSdk {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_FAIL = 2;

    private static final String TAG = "ChannelSdk";
    private static int sPayAnswer = PAY_FAIL;
    private static Account sAccount = null;

    public interface InitListener {
        void onSuccess();
    }

    public interface LoginListener {
        void onSuccess(Account account);

        void onCancel();
    }

    public interface PayListener {
        void onResult(int result);
    }

    public static class Account {
        public final String uid;
        public final String token;
        public final String nickName;

        Account(String uid, String token, String nickName) {
            this.uid = uid;
            this.token = token;
            this.nickName = nickName;
        }
    }

    public static void init(Activity activity, InitListener listener) {
        Log.i(TAG, "init");
        listener.onSuccess();
    }

    /** Signs in the device's guest account, made at the first sign-in; a finishing activity cancels. */
    public static void login(Activity activity, LoginListener listener) {
        if (activity.isFinishing()) {
            Log.i(TAG, "login cancelled");
            listener.onCancel();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = prefs.getString("guest_uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("guest_uid", uid).commit();
        }
        sAccount = new Account(uid, UUID.randomUUID().toString(), "Guest-" + uid.substring(0, 8));
        Log.i(TAG, "login " + uid);
        listener.onSuccess(sAccount);
    }

    public static void logout() {
        Log.i(TAG, "logout " + (sAccount == null ? null : sAccount.uid));
        sAccount = null;
    }

    public static void submitRoleData(String data) {
        Log.i(TAG, "role data " + data);
    }

    public static void pay(Activity activity, String orderId, String productId, String price, PayListener listener) {
        Log.i(TAG, "pay " + orderId + " " + productId + " " + price + " -> " + sPayAnswer);
        listener.onResult(sPayAnswer);
    }

    public static void onActivityEvent(String event) {
        Log.i(TAG, event);
    }
}
