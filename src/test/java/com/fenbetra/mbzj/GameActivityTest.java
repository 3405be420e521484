/*
 * Robolectric tests of GameActivity start-up and of the calls native code makes into it. Host
 * launches the activity, drains the main looper, and reads the logs and the native calls recorded
 * by the native shadow. The tests cover what start-up sends to native and which services it
 * starts, and the choice between the bundled and the files-folder game library. They also check
 * restart and crash handling under an exit-blocking security manager, when the package receiver
 * listens, values that native asks for, and analytics events.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import exitguard.ExitGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void startSendsAppInfoToNativeAndStartsServices() throws Exception {
        GameActivity activity = Host.start();

        // Start-up initialises both analytics libraries with their app id and the channel name.
        assertTrue(Host.logs("TalkingData").contains("init YOUR_TALKINGDATA_APP_ID southease_en"));
        assertTrue(Host.logs("DataEye").contains("initConfig YOUR_DATAEYE_APP_ID southease_en"));
        // paramCollect's arguments are read by position: index 3 is the library check result, 5
        // the app version and 6 the channel.
        String[] params = Host.nativeCall("paramCollect");
        assertEquals("true", params[3]); // nothing in files to verify
        assertEquals("1.0.0", params[5]);
        assertEquals("southease_en", params[6]);
        assertTrue(Host.natives().contains("setAppName[Game]"));
        assertTrue(Host.natives().contains("onEventFromJava[1, ]"));
        assertTrue(Host.logs("XGPush").contains("registerPush"));
        assertTrue(LuaGLSurfaceView.getInstance() instanceof LuaGLSurfaceView);
        // Start-up first sends the clear action to PushService, which drops earlier alarms and
        // items, and then starts the push service named below.
        ShadowApplication app = shadowOf(activity.getApplication());
        Intent push = app.getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertEquals("com.service.fenbetra.push.clear", push.getAction());
        assertEquals("com.tencent.android.tpush.service.XGPushService",
                app.getNextStartedService().getComponent().getClassName());
    }

    /**
     * Puts a real library at res/so/libgame.so and writes the expected MD5 next to it, using the
     * file's own MD5 when md5 is null. It stores filesVersion as now_clientversion and starts the
     * app. It returns the last LoadLibs log line and paramCollect's check flag.
     */
    private String[] startWithGameLibrary(String md5, String filesVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "res/so");
        dir.mkdirs();
        File so = new File(dir, "libgame.so");
        // a real shared library, so that loading it from the files folder works
        Files.copy(Paths.get(System.getProperty("java.home"), "lib", "libsyslookup.so"), so.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(so.toPath()));
        // %032x pads the digest to 32 hex digits, keeping the leading zeros that BigInteger would
        // drop.
        String hex = String.format("%032x", new BigInteger(1, digest));
        Files.write(new File(dir, "libgamemd5").toPath(), (md5 == null ? hex : md5).getBytes());
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("now_clientversion", filesVersion).commit();
        Host.start();
        String loadedFrom = Host.logs("LoadLibs").get(Host.logs("LoadLibs").size() - 1);
        return new String[] {loadedFrom, Host.nativeCall("paramCollect")[3]};
    }

    @Test
    public void gameLibraryIsLoadedFromFilesOnlyWhenVerifiedAndNewer() throws Exception {
        // A matching MD5 with 1.0.1, newer than the app's 1.0.0, loads from files. 0.9.9 keeps the
        // bundled library although the check passes. A wrong MD5 fails the check and keeps the
        // bundled library.
        assertArrayEquals(new String[] {"Load from outside", "true"}, startWithGameLibrary(null, "1.0.1"));
        assertArrayEquals(new String[] {"Load from inside because of version", "true"},
                startWithGameLibrary(null, "0.9.9"));
        assertArrayEquals(new String[] {"Load from inside", "false"}, startWithGameLibrary("0123", "1.0.1"));
        // An empty version can't be compared, so the check reads false and an error is logged
        // before the bundled library is used.
        String[] unreadable = startWithGameLibrary(null, "");
        assertEquals("false", unreadable[1]);
        assertTrue(Host.logs("Error").get(0).startsWith("Compare version error, so load libgame.so from inside"));
    }

    @Test
    public void restartFinishesTheActivityAndEndsTheProcess() {
        GameActivity activity = Host.start();
        ExitGuard guard = new ExitGuard();
        // The guard is installed as the SecurityManager, read afterwards for the exit status, and
        // its SecurityException is expected and swallowed.
        System.setSecurityManager(guard);
        try {
            GameActivity.restartApplication();
            // The main looper is drained while the guard is still installed, so exit calls made
            // from posted work are caught as well.
            Host.idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Restart must exit with status 0, finish the activity and kill the process.
        assertEquals(Integer.valueOf(0), guard.status);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void crashReportCallbackTriggersNativeCrash() throws Exception {
        Host.start();
        System.setSecurityManager(new ExitGuard()); // Bugly ends the process after a crash
        try {
            // An uncaught exception on a fresh thread goes to the installed crash handler, which
            // must then call native's triggerCrash.
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("crash");
                }
            });
            crashing.start();
            // join waits until the thread, including its uncaught-exception handling, has ended
            // before the guard is removed.
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(Host.natives().contains("triggerCrash[]"));
    }

    @Test
    public void packageReceiverListensOnlyWhileResumed() {
        // The activity is built directly rather than through Host.start, so the controller can
        // pause it.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        Host.idle();
        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
        Host.idle();
        // Only the broadcast sent before pause is logged, which shows the receiver listens only
        // while the activity is resumed.
        assertEquals("[package added: package:com.example.added]", Host.logs("InstalledReceiver").toString());
    }

    @Test
    public void infoForNative() throws Exception {
        GameActivity activity = Host.start();
        assertEquals(Environment.getExternalStorageDirectory().getPath(), new String(GameActivity.getSDCarddir()));
        assertSame(activity, GameActivity.getJavaActivity());
        String udid = (String) Host.call(activity, "getUdid", activity);
        // The UDID is 36 characters long and the same on a second call.
        assertEquals(36, udid.length());
        assertEquals(udid, Host.call(activity, "getUdid", activity));
        assertEquals("Game", Host.call(activity, "getResStringByName", "app_name"));
        // An unknown resource name gives null rather than throwing.
        assertNull(Host.call(activity, "getResStringByName", "no_such_string"));
        GameActivity.sendDRPFLogFromCpp("{\"action\":\"login\"}");
        // Only the JSON's action value appears in the log line.
        assertTrue(Host.logs("DRPF log").contains("sendDRPFLogFromCpp value:login"));
    }

    @Test
    public void analyticsReachDataEye() {
        Host.start();
        // A "1" result logs a complete and "0" a fail carrying the reason. A "true" play result
        // logs a gain and "false" a loss, each with both numbers given, and a play line with zeros
        // is expected as well.
        GameActivity.startWithPassion("p1");
        GameActivity.completeWithPassion("p1", "1", "");
        GameActivity.completeWithPassion("p2", "0", "timeout");
        GameActivity.startWithPlayMethod("m1");
        GameActivity.completeWithPlayMethod("m1", "true", "5", "105");
        GameActivity.completeWithPlayMethod("m1", "false", "5", "100");
        GameActivity.startWithLevel("12");
        // Draining the looper lets events posted to the main thread run before the logs are read.
        Host.idle();
        String logs = Host.logs("DataEye").toString();
        for (String expected : new String[] {"level begin p1", "level complete p1", "level fail p2 timeout",
                "cards play m1 m1 钻石 0 0 0", "cards gain m1 m1 钻石 5 105", "cards lost m1 m1 钻石 5 100",
                "account level 12"}) {
            assertTrue(expected, logs.contains(expected));
        }
    }
}
