/*
 * Tests NewWindow2, a web screen, against a local HTTP server on a free port. It checks the page
 * load, the close control, the location prompt, and downloads started through the web view's
 * download listener. Downloads are judged by toasts, notifications, the saved file and the install
 * intent. Before each test, the download manager's static instance is cleared by reflection and
 * the server started; after it, the server is stopped. The last test checks the file names
 * FileNameUtils derives from URLs.
 */
package com.dalribex.x_anquanqi.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalribex.x_anquanqi.Screens;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web window opens a page and downloads what the page offers. */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {

    /**
     * 40000 zero bytes, matching the content length passed to onDownloadStart.
     */
    private final byte[] apk = new byte[40000];
    private HttpServer server;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        // setAccessible lets reflection write the field whatever its access; null makes the next
        // use build a new instance.
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a singleton: each test's screen is a new context
        // Port 0 lets the system pick a free port, which download reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any other path gets a 404 with no body, signalled by length -1.
            if (exchange.getRequestURI().getPath().equals("/files/app.apk")) {
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Sends half, flushes and waits 400 ms before the rest, so the client sees a
                    // partial transfer and can post progress.
                    out.write(apk, 0, 20000);
                    out.flush();
                    Thread.sleep(400);
                    out.write(apk, 20000, 20000);
                } catch (InterruptedException e) {
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * The intent may be null; the window is then expected to load its default home page.
     */
    private static NewWindow2 open(Intent intent) {
        return Robolectric.buildActivity(NewWindow2.class, intent).setup().get();
    }

    private static WebView web(NewWindow2 window) {
        // Looked up by tag, so the web view must keep the tag "webview".
        return window.getWindow().getDecorView().findViewWithTag("webview");
    }

    private String download(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Calls the listener as a page would: empty content disposition and mime type, content
        // length 40000.
        shadowOf(web(open(null))).getDownloadListener().onDownloadStart(url, "ua", "", "", 40000);
        return url;
    }

    private List<Notification> shown() {
        return shadowOf(notifications).getAllNotifications();
    }

    private static String text(Notification n, String extra) {
        return String.valueOf(n.extras.getCharSequence(extra));
    }

    @Test
    public void opensTheUrlOrItsHomePageAndBackCloses() {
        NewWindow2 window = open(new Intent().putExtra("url", "http://127.0.0.1/page.html"));
        assertEquals("http://127.0.0.1/page.html", shadowOf(web(window)).getLastLoadedUrl());
        // The web view sits two levels below the ContentView. The first child of the ContentView's
        // first child is the control expected to finish the screen.
        ContentView content = (ContentView) web(window).getParent().getParent();
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(window.isFinishing());
        assertEquals("http://www.forum-site.example/forum.php?mod=guide&mobile=2",
                shadowOf(web(open(null))).getLastLoadedUrl());
    }

    @Test
    public void pagesAreNotGivenTheLocation() {
        boolean[] granted = {false};
        // granted becomes true only if the callback gets allow or retain true; it also stays false
        // if the callback never runs.
        shadowOf(web(open(null))).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> granted[0] = allow || retain);
        assertFalse(granted[0]);
    }

    @Test
    public void downloadSavesTheFileAndOffersTheInstall() throws Exception {
        download("/files/app.apk");
        assertEquals("正在下载app.apk", ShadowToast.getTextOfLatestToast());
        assertEquals("正在下载app.apk", text(shown().get(0), Notification.EXTRA_TITLE));
        boolean progress = false;
        // Polls until the completion toast, noting whether any notification text showed progress
        // on the way.
        for (int i = 0; i < 200 && !ShadowToast.getTextOfLatestToast().equals("app.apk下载完成"); i++) {
            Screens.idle(20);
            Thread.sleep(20);
            progress |= text(shown().get(0), Notification.EXTRA_TEXT).startsWith("当前进度:");
        }
        assertEquals("app.apk下载完成", ShadowToast.getTextOfLatestToast());
        assertTrue("progress was shown", progress);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Notification done = shown().get(0);
        assertEquals("app.apk下载完成", text(done, Notification.EXTRA_TITLE));
        assertEquals("点击安装", text(done, Notification.EXTRA_TEXT));
        // The finished download is expected to start a view intent whose data path is the saved
        // file itself.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void failedDownloadCancelsItsNotification() throws Exception {
        download("/files/missing.apk");
        // The notification appears when the download starts, before the 404 is seen.
        assertEquals(1, shown().size());
        for (int i = 0; i < 200 && !shown().isEmpty(); i++) {
            Screens.idle(20);
            Thread.sleep(20);
        }
        assertTrue(shown().isEmpty());
    }

    @Test
    public void fileNameComesFromTheUrl() {
        assertEquals("app.apk", FileNameUtils.getFileName("http://h/x/app.apk"));
        assertEquals("APP.APK", FileNameUtils.getFileName("http://h/x/APP.APK"));
        // Case is kept, and a name without .apk gets .apk appended even when it has a query part.
        assertEquals("get?id=5.apk", FileNameUtils.getFileName("http://h/x/get?id=5"));
        // A 23-character last segment keeps only its last 21 characters. The 22-character one and
        // a long name already ending in .apk are kept whole.
        assertEquals("cdefghijklmnopqrstuvw.apk", FileNameUtils.getFileName("http://h/abcdefghijklmnopqrstuvw"));
        assertEquals("abcdefghijklmnopqrstuv.apk", FileNameUtils.getFileName("http://h/abcdefghijklmnopqrstuv"));
        assertEquals("a_very_long_app_name_1.2.3.apk", FileNameUtils.getFileName("http://h/a_very_long_app_name_1.2.3.apk"));
    }
}
