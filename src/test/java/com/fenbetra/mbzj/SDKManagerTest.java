/*
 * Tests SDKManager through GameActivity's static entry points: exiting with the back key, logging
 * in and being asked to log in again, paying, and passing on role data. The channel SDK, the
 * analytics libraries and the native library are replaced by the logging classes under stubs, and
 * Host.natives, Host.nativeCall and Host.logs read back what they logged. A test sets ChannelSdk's
 * payment answer through reflection, and it is set back to unpaid after each test.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import channelsdk.ChannelSdk;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /** The stand-in answers every payment unpaid; only this test's own code answers otherwise. */
    private static void answerPayments(int result) throws Exception {
        // The field is private and static, so it is made accessible and written with a null
        // receiver; each later ChannelSdk.pay hands this value to its listener.
        Field answer = ChannelSdk.class.getDeclaredField("sPayAnswer");
        answer.setAccessible(true);
        answer.setInt(null, result);
    }

    @After
    public void paymentsUnpaidAgain() throws Exception {
        answerPayments(ChannelSdk.PAY_FAIL);
    }

    @Test
    public void backKeyOnTheGameViewAsksBeforeExit() {
        GameActivity activity = Host.start();
        // The back key is consumed. Before the dialog opens, native is asked whether resources
        // have finished loading, and the onKeyDown log records loadingfinish.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Host.natives().contains("getIsFinishLoadingRes[]"));
        assertTrue(Host.logs("onKeyDown:").contains("loadingfinish"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Native is not told to exit until the dialog is confirmed.
        assertFalse(Host.natives().contains("exitApplication[]"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(Host.natives().contains("exitApplication[]"));
        // Confirming tells native to exit, but the Java side does not finish the activity itself.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginSignsInTheGuestAccountAndSwitchAsksNativeToRelogin() throws Exception {
        GameActivity activity = Host.start();
        GameActivity.onLoginFromCpp("2"); // not the login window
        GameActivity.onLoginFromCpp("0");
        // Following callLogin's parameter order, index 0 is ret, 2 is uid, 4 is nickName and 6 is
        // ext.
        String[] login = Host.nativeCall("callLogin");
        assertEquals("0", login[0]);
        assertTrue(login[4].startsWith("Guest-"));
        assertEquals("southease_en", login[6]);
        // Exactly one channel login is logged for this uid, so the "2" call did not sign in.
        assertEquals(1, Collections.frequency(Host.logs("ChannelSdk"), "login " + login[2]));

        GameActivity.onOpenUserCenter();
        // Opening the user center logs the account out of the channel and asks native to log in
        // again.
        assertTrue(Host.nativeCall("needRelogin") != null);
        assertTrue(Host.logs("ChannelSdk").contains("logout " + login[2]));
        GameActivity.onLogOut("r", "s", "n", "1", "1", "server", "0", "0");
        // The account is already gone, so this logout logs a null uid.
        assertEquals("logout null", Host.logs("ChannelSdk").get(Host.logs("ChannelSdk").size() - 1));

        activity.finish();
        GameActivity.onLoginFromCpp("0");
        // A finishing activity makes the channel cancel the login, and native receives
        // cancelLogin(true).
        assertEquals("true", Host.nativeCall("cancelLogin")[0]);
    }

    private static Order order(String orderId) {
        // Fails unless exactly one stored order has this id.
        List<Order> orders = OrderManager.getInstance().query(Collections.<String, Object>singletonMap("order_id", orderId));
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static void charge(String productId, String orderId, String price) {
        // Only the product, order id and price vary between charges. Host.idle lets the payment
        // result run before the order is read.
        GameActivity.onChargeFromCpp(productId, orderId, "60 diamonds", "", price, "", "10", "2");
        Host.idle();
    }

    @Test
    public void payKeepsTheOrderAndOnlyAPaidOneReachesNative() throws Exception {
        Host.start();
        String role = UUID.randomUUID().toString();
        GameActivity.setLoginDataFromCpp("u1", role, "aid", "session", "Hero", "10", "s1", "Server 1", "2", "token");
        Host.idle();

        // The default answer is unpaid, so the order is stored as PayFail, under the role and
        // product from the login data and the charge.
        charge("p60", role + "-unpaid", "6");
        Order unpaid = order(role + "-unpaid");
        assertEquals(OrderState.orderStatePayFail, unpaid.state);
        assertEquals(role, unpaid.role_id);
        assertEquals("p60", unpaid.pId);
        // An unpaid order never reaches native's payCallBack.
        assertTrue(Host.natives().toString().indexOf("payCallBack") < 0);

        answerPayments(ChannelSdk.PAY_CANCEL);
        charge("p60", role + "-cancelled", "6");
        // A cancelled payment stores the Canceled state.
        assertEquals(OrderState.orderStateCanceled, order(role + "-cancelled").state);

        answerPayments(ChannelSdk.PAY_SUCCESS);
        charge("p60", role + "-paid", "6.00");
        assertEquals(OrderState.orderStatePayed, order(role + "-paid").state);
        // The price "6.00" reaches native as the int 6, followed by the product, the order id and
        // a package id.
        assertEquals("[6, p60, " + role + "-paid, com.draleza.mbzj.enxmandroid]",
                java.util.Arrays.toString(Host.nativeCall("payCallBack")));
    }

    @Test
    public void roleDataReachesTheChannelAnalyticsAndCrashReports() {
        Host.start();
        GameActivity.setLoginDataFromCpp("u1", "r1", "aid", "session", "Hero", "10", "s1", "Server 1", "2", "token");
        Host.idle();
        // The login data reaches the channel as JSON fields, DataEye gets an account login with
        // the uid, and the crash report's user id is the role name.
        assertTrue(Host.logs("ChannelSdk").toString().contains("\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\""));
        assertTrue(Host.logs("DataEye").contains("account login u1"));
        assertEquals("Hero", CrashReport.getUserId());
        // setDataFromCpp replaces the crash report's user id.
        GameActivity.setDataFromCpp("Hero II");
        assertEquals("Hero II", CrashReport.getUserId());

        GameActivity.submitUserInfoFromCpp("u1", "r2", "Nick", "11", "s2", "Server 2", 1);
        GameActivity.submitDataFromCpp("{\"event\":\"levelup\"}");
        Host.idle();
        List<String> channel = Host.logs("ChannelSdk");
        // submitUserInfoFromCpp sends the new role's data second to last, and submitDataFromCpp
        // passes its JSON on unchanged as the last entry.
        assertTrue(channel.get(channel.size() - 2).contains("\"roleId\":\"r2\",\"roleName\":\"Nick\""));
        assertEquals("role data {\"event\":\"levelup\"}", channel.get(channel.size() - 1));
    }
}
