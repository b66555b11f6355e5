/*
 * Runs the update check that the period-settings screen triggers against a local version table. It
 * then drives UpdateActivity and DownloadService through offering, downloading, checksum checking
 * and installing. Before each test, UpdateChecker's static state is reset, FileProvider's cached
 * roots are cleared and the real DownloadService binder is registered for bindService; afterwards
 * bmob.table is cleared. The table's one row points at a temporary fake APK by file URI. A
 * foreground or background process list decides between starting the installer and posting a
 * notification.
 */
package com.syvolix.core.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.dalribex.x_anquanqi.activity.Period_Set_Activity;
import com.yinpu.anquanqix.R;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fake APK's bytes; their MD5 is the checksum a valid table row carries.
     */
    private final byte[] apk = "PK fake apk".getBytes();
    /**
     * Where the download is expected to land, under the filename the table gives.
     */
    private final File target = new File(Environment.getExternalStorageDirectory(), "Download/new.apk");

    @Before
    public void reset() throws Exception {
        // Static state outlives a test in the same JVM, so the check is re-armed and any known
        // latest version forgotten.
        ReflectionHelpers.setStaticField(UpdateChecker.class, "needCheck", true);
        ReflectionHelpers.setStaticField(UpdateChecker.class, "latestVersion", null);
        target.getParentFile().mkdirs();
        // FileProvider keeps its roots statically; Robolectric's external storage moves each test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The service is created once and its binder handed to Robolectric, so binding
        // DownloadService reaches this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @After
    public void clear() {
        System.clearProperty("bmob.table");
    }

    /**
     * Writes the fake APK and a one-row VersionInfo table to temporary files and points bmob.table
     * at the table. code is the offered version code and checksum the expected MD5.
     */
    private void table(boolean canUpdate, int code, String checksum) throws Exception {
        File source = tmp.newFile();
        Files.write(source.toPath(), apk);
        File table = tmp.newFile();
        Files.write(table.toPath(), ("{\"VersionInfo\":[{\"bundle_id\":\"com.yinpu.anquanqix\",\"version_name\":\"2.0\","
                + "\"version_code\":" + code + ",\"update_log\":\"fixes\",\"is_force\":true,\"target_size\":\"1 MB\","
                + "\"can_update\":" + canUpdate + ",\"checksum\":\"" + checksum + "\",\"path\":{\"filename\":\"new.apk\","
                + "\"url\":\"" + source.toURI() + "\"}}]}").getBytes("UTF-8"));
        System.setProperty("bmob.table", table.getPath());
    }

    private void foreground(boolean yes) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // One foreground-importance entry named after the package marks the app as foreground; an
        // empty list marks it as background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                yes ? Collections.singletonList(info) : Collections.emptyList());
    }

    private String md5() throws Exception {
        // Formats the 16-byte digest as lowercase hex padded to 32 digits, so a digest starting
        // with a zero byte still gives 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
    }

    private Period_Set_Activity start() {
        Period_Set_Activity screen = Robolectric.buildActivity(Period_Set_Activity.class).setup().get();
        // Idles once so the query's reply, posted to the main looper, runs before callers look for
        // the next screen.
        Screens.idle(0);
        return screen;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms idle plus 50 ms sleep, about 20 s, then asserts once more so a
        // timeout fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Screens.idle(50);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertInstall(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.yinpu.anquanqix.fileProvider", intent.getData().getAuthority());
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masks with the two flags so any other flags on the intent do not fail the check.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        table(true, 2, md5());
        foreground(true);
        UpdateActivity update = Screens.next(start(), UpdateActivity.class);
        assertEquals("发现新版本2.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("fixes", ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals("新版本大小: 1 MB", ((TextView) update.findViewById(R.id.tv_target_size)).getText().toString());
        // The table sets is_force to true, so the close control is expected to be hidden.
        assertEquals(View.GONE, update.findViewById(R.id.ll_close).getVisibility());
        update.findViewById(R.id.btn_update).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertTrue(update.isFinishing());

        // Again with the valid file in place: installs at once, even from the background.
        foreground(false);
        // The file now exists with the right checksum, so this screen is expected to install
        // without a download, leaving the service not running.
        UpdateActivity again = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        again.findViewById(R.id.btn_update).performClick();
        Screens.idle(0);
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
        assertFalse(DownloadService.running);
    }

    @Test
    public void downloadInBackgroundLeavesInstallNotification() throws Exception {
        table(true, 2, md5());
        foreground(false);
        Screens.next(start(), UpdateActivity.class).findViewById(R.id.btn_update).performClick();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> {
            // 10001 is the notification id the download is expected to post under.
            Notification n = shadowOf(manager).getNotification(10001);
            return n != null && "下载完成，请点击安装".equals(shadowOf(n).getContentText().toString());
        });
        // The notification's pending intent must wrap the install intent, and no activity may be
        // started while in the background.
        assertInstall(shadowOf(shadowOf(manager).getNotification(10001).contentIntent).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badChecksumDeletesTheFileAndReportsTheError() throws Exception {
        // A well-formed 32-digit checksum that does not match the fake APK's MD5.
        table(true, 2, "0123456789abcdef0123456789abcdef");
        UpdateActivity update = Screens.next(start(), UpdateActivity.class);
        update.findViewById(R.id.btn_update).performClick();
        await(update::isFinishing);
        assertEquals("更新版本出错", ShadowToast.getTextOfLatestToast());
        assertFalse(target.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noUpdateOpensNothing() throws Exception {
        for (int code : new int[] {2, 1, 0}) {
            // Called by hand because @Before runs only once per test method, and each round needs
            // fresh static state.
            reset();
            // The rounds are code 2 with can_update false, code 1 with can_update true, and code 0
            // with no table, so the query fails. No round may open a screen.
            table(code != 2, code, md5());
            if (code == 0) System.clearProperty("bmob.table");
            Period_Set_Activity screen = start();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
