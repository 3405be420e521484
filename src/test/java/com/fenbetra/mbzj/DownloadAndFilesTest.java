/*
 * Robolectric tests of GameActivity's download, installer and file helpers, driven through Host.
 * One test follows a download through the shadow DownloadManager: start, status checks, restart
 * after failure and cleanup. Another disables the system download provider and checks that the
 * logo pauses and that provider's settings screen opens. A third checks the installer and store
 * intents. The last runs the library, audio and version-tag file helpers on real files under the
 * app's folders.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndFilesTest {
    private static final String URL = "http://localhost/game.apk";

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are created first so that files can be written where no folder exists
        // yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    @Test
    public void downloadServiceFollowsItsDownload() throws Exception {
        GameActivity activity = Host.start();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing it at once leaves no request behind, so the getRequestCount checks below count
        // only the activity's own downloads.
        manager.remove(manager.enqueue(new DownloadManager.Request(Uri.parse(URL)))); // ids start at 1, as on Android
        ShadowDownloadManager downloads = shadowOf(manager);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String path = new File(activity.getFilesDir(), "game.apk").getPath();
        // doDownloadService returns 0 when it starts and stores the new id under
        // officialDownloadId in the default preferences, where the later lookups find it.
        assertEquals(0, activity.doDownloadService(URL, path, 0));
        long id = prefs.getLong("officialDownloadId", 0);
        assertEquals(Uri.parse(URL), shadowOf(downloads.getRequest(id)).getUri());

        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(DownloadManager.STATUS_FAILED, activity.queryDownloadStatus(0)); // no file yet
        write(new File(path), "apk");
        // Once the file exists, the same status reads as successful, both through the stored id
        // and when URL and path are given.
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, activity.queryDownloadStatus(0));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, activity.queryDownloadStatus(URL, path, 0));
        // A path other than the one stored gives 0 instead of a status.
        assertEquals(0, activity.queryDownloadStatus(URL, path + ".other", 0));
        assertEquals(-1, activity.queryDownloadStatus(1));

        // a failed download starts again
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // After a failure, a new call enqueues a fresh download under a new id. The count of 1
        // shows that the failed request was removed rather than kept.
        assertEquals(0, activity.doDownloadService(URL, path, 0));
        assertTrue(prefs.getLong("officialDownloadId", 0) != id);
        assertEquals(1, downloads.getRequestCount());

        // Cleanup removes the download named by that preference key, after which lookups give -1.
        activity.clearDownloadServiceEnv("officialDownloadId");
        assertEquals(0, downloads.getRequestCount());
        assertEquals(-1, activity.queryDownloadStatus(0));
    }

    @Test
    public void disabledDownloadServicePausesLogoAndOpensItsSettings() throws Exception {
        GameActivity activity = Host.start();
        // The download provider package is registered so that its enabled state can be changed
        // below.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(provider);
        // While the provider is enabled, the checks pass, isEnableDownloadMgr gives 1 and native
        // is told to resume the logo.
        assertTrue(GameActivity.gameCheck(activity));
        assertEquals(1, Host.call(activity, "isEnableDownloadMgr"));
        assertTrue(Host.natives().contains("resumeLogo[]"));

        activity.getPackageManager().setApplicationEnabledSetting(provider.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        // Once the user disables the provider, updateCheck pauses the logo and opens that
        // package's app-details settings screen.
        assertEquals(0, Host.call(activity, "isEnableDownloadMgr"));
        Host.call(activity, "updateCheck");
        assertTrue(Host.natives().contains("pauseLogo[]"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.android.providers.downloads"), settings.getData());
    }

    @Test
    public void installerAndStoreAreOpened() throws Exception {
        GameActivity activity = Host.start();
        // updateApp hands the given path to the installer as a file Uri with the APK MIME type.
        activity.updateApp("/sdcard/game.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // gotoGooglePlay opens a market details Uri for the package id shown below.
        Host.call(activity, "gotoGooglePlay");
        assertEquals(Uri.parse("market://details?id=com.draleza.mbzj.enxmandroid"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void gameFilesAreReplacedCopiedAndRead() throws Exception {
        GameActivity activity = Host.start();
        File so = new File(activity.getFilesDir(), "res/so");
        Host.call(activity, "makeDir", so.getPath());
        assertTrue(so.isDirectory());
        write(new File(so, "libgame.so"), "old");
        write(new File(so, "libgamenew.so"), "new");
        write(new File(so, "libgame.patch"), "patch");
        // soFilesProcess puts libgamenew.so in place of libgame.so and deletes both the new copy
        // and the patch file.
        Host.call(activity, "soFilesProcess", so.getPath());
        assertEquals("new", read(new File(so, "libgame.so")));
        assertFalse(new File(so, "libgamenew.so").exists() || new File(so, "libgame.patch").exists());

        // The app's sourceDir is pointed at a zip holding one armeabi-v7a library entry, so
        // copyApkSoProcess copies that entry over libgame.so.
        File apk = new File(activity.getCacheDir(), "app.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("lib/armeabi-v7a/libgame.so"));
        zip.write("from apk".getBytes());
        zip.close();
        activity.getApplicationInfo().sourceDir = apk.getPath();
        Host.call(activity, "copyApkSoProcess");
        assertEquals("from apk", read(new File(so, "libgame.so")));
        Host.call(activity, "delFilesProcess", new File(so, "libgame.so").getPath());
        assertFalse(new File(so, "libgame.so").exists());

        File res = new File(activity.getFilesDir(), "res");
        Host.call(activity, "audioFilesProcess", res.getPath());
        assertEquals("click", read(new File(res, "sound/click.ogg")));

        // getVersionTag(false) reads the app's own tag. With true it reads
        // res/game_version_tag_strings.xml, gives null while that file is missing, and finds the
        // game_version_tag entry even when other strings come first.
        assertEquals("apk-tag", Host.call(activity, "getVersionTag", false));
        assertNull(Host.call(activity, "getVersionTag", true));
        write(new File(res, "game_version_tag_strings.xml"),
                "<resources><string name=\"other\">x</string><string name=\"game_version_tag\">files-tag</string></resources>");
        assertEquals("files-tag", Host.call(activity, "getVersionTag", true));
    }
}
