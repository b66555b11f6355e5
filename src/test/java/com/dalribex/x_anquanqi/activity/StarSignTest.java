/*
 * Drives the star-sign screen from home and compares each pager page with a reply fetched from the
 * fortune endpoint on port 8080, so expected texts come from the live reply rather than fixed
 * strings. A FortuneServer is started before each test and stopped after it. Tests that need a
 * dead or faulty server stop it and null the field, so teardown skips it. Tests read page 0 as
 * today, 1 tomorrow, 2 week, 3 month and 4 pairing, and tap the week, month or pairing tab before
 * reading pages 2 to 4.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.dalribex.x_anquanqi.adapter.ConstellationPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.yinpu.anquanqix.R;

import fortune.FortuneServer;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Star-sign fortunes from the (stand-in) web API and the pairing reader. */
@RunWith(RobolectricTestRunner.class)
public class StarSignTest {

    private FortuneServer server;

    @Before
    public void start() throws Exception {
        server = FortuneServer.start(8080);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Taps the star-sign entry on home and idles so the sign choices appear. Then it taps the sign
     * and returns the constellation screen that Screens.next yields.
     */
    private ConstellationActivity open(int signId) {
        MainActivity main = Screens.openHome();
        main.findViewById(R.id.xingzuo).performClick();
        Screens.idle(0);
        main.findViewById(signId).performClick();
        return Screens.next(main, ConstellationActivity.class);
    }

    /**
     * Returns the root view of the adapter's fragment at index.
     */
    private static View page(ConstellationActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager_constellation);
        return ((ConstellationPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    // waits at most 10 s for the summary to change from old
    private static String summaryAfter(View page, String old) throws Exception {
        TextView summary = page.findViewById(R.id.text_info);
        // Each round idles the main looper 50 ms and also sleeps 20 ms, giving network threads
        // real time. The loop ends at the first text differing from old, so callers pass the text
        // shown while loading.
        for (int i = 0; i < 200 && summary.getText().toString().equals(old); i++) {
            Screens.idle(50);
            Thread.sleep(20);
        }
        return summary.getText().toString();
    }

    /**
     * Fetches the reply for a sign and a type (today, tomorrow, week or month) and parses the body
     * as one JSON object. The sign name is URL-encoded because it is not ASCII.
     */
    private static JsonObject served(String sign, String type) throws Exception {
        URL url = new URL("http://web.juhe.cn:8080/constellation/getAll?key=k&consName="
                + URLEncoder.encode(sign, "UTF-8") + "&type=" + type);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void dayPagesShowTheSignsFortune() throws Exception {
        int[] signs = {R.id.baiyang, R.id.shuangyu};
        String[] names = {"白羊座", "双鱼座"};
        int[] bars = {R.id.tomorrow_rb_zh, R.id.tomorrow_rb_aq, R.id.tomorrow_rb_cy, R.id.tomorrow_rb_gz};
        String[] barKeys = {"all", "love", "money", "work"};
        for (int s = 0; s < 2; s++) {
            ConstellationActivity activity = open(signs[s]);
            for (int p = 0; p < 2; p++) {
                View page = page(activity, p);
                JsonObject json = served(names[s], p == 0 ? "today" : "tomorrow");
                // The summary is expected to carry two leading tabs before the served text.
                assertEquals("\t\t" + json.get("summary").getAsString(), summaryAfter(page, "加载中..."));
                assertEquals(names[s], text(page, R.id.textView_current1));
                for (int b = 0; b < 4; b++) {
                    String value = json.get(barKeys[b]).getAsString();
                    // Percentages arrive as strings; for example "80%" becomes 80, which must
                    // equal the bar's progress.
                    assertEquals(Integer.parseInt(value.replace("%", "")),
                            ((ProgressBar) page.findViewById(bars[b])).getProgress());
                }
                assertEquals(json.get("health").getAsString(), text(page, R.id.tomorrow_jc_tv));
                assertEquals(json.get("number").getAsString(), text(page, R.id.tomorrow_xy_tv));
                assertEquals(json.get("color").getAsString(), text(page, R.id.tomorrow_ys_tv));
                assertEquals(json.get("QFriend").getAsString(), text(page, R.id.tomorrow_xz_tv));
            }
        }
    }

    @Test
    public void weekAndMonthHideTheRowsAndShowTheSummary() throws Exception {
        ConstellationActivity activity = open(R.id.tianxie);
        activity.findViewById(R.id.image_c_week).performClick();
        Screens.idle(0);
        JsonObject week = served("天蝎座", "week");
        // The week summary is expected as five fields joined by CRLF, in the order health, job,
        // love, money, work.
        assertEquals(week.get("health").getAsString() + "\r\n" + week.get("job").getAsString() + "\r\n"
                + week.get("love").getAsString() + "\r\n" + week.get("money").getAsString() + "\r\n"
                + week.get("work").getAsString(), summaryAfter(page(activity, 2), "加载中..."));
        activity.findViewById(R.id.image_c_month).performClick();
        Screens.idle(0);
        assertEquals("本月运势：\t" + served("天蝎座", "month").get("all").getAsString(),
                summaryAfter(page(activity, 3), "加载中..."));
        // On both the week and month pages, the four detail rows must be GONE, leaving only the
        // summary.
        for (int p = 2; p < 4; p++) {
            for (int row : new int[] {R.id.l1, R.id.l2, R.id.l3, R.id.l4}) {
                assertEquals(View.GONE, page(activity, p).findViewById(row).getVisibility());
            }
        }
    }

    @Test
    public void failureShowsTheErrorAndTappingRetries() throws Exception {
        // With the server stopped, the first load fails; the field is nulled so stop does not stop
        // it twice.
        server.stop();
        server = null;
        View today = page(open(R.id.jinniu), 0);
        assertEquals("\t数据访问失败，请检查网络...\t(点我重新加载)", summaryAfter(today, "加载中..."));
        server = FortuneServer.start(8080);
        // Tapping the summary is the retry, so the restarted server must be up before the click.
        // The poll waits for the text to leave the reloading message.
        today.findViewById(R.id.text_info).performClick();
        assertEquals("\t\t" + served("金牛座", "today").get("summary").getAsString(),
                summaryAfter(today, "重新加载中..."));
    }

    @Test
    public void errorReplyLeavesTheBarsEmpty() throws Exception {
        server.stop();
        server = null;
        HttpServer juhe = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        juhe.createContext("/", exchange -> {
            byte[] body = "{\"resultcode\":\"101\",\"reason\":\"KEY ERROR!\",\"error_code\":10001}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        juhe.start();
        try {
            ConstellationActivity activity = open(R.id.jinniu);
            for (int p = 0; p < 2; p++) {
                View page = page(activity, p);
                // Only requires that loading ends and the overall bar stays at 0; the exact error
                // text is left open.
                assertNotEquals("加载中...", summaryAfter(page, "加载中..."));
                assertEquals(0, ((ProgressBar) page.findViewById(R.id.tomorrow_rb_zh)).getProgress());
            }
        } finally {
            // Stopped in finally, so port 8080 is free for the next test's FortuneServer even when
            // an assertion fails.
            juhe.stop(0);
        }
    }

    /**
     * Taps one side's selector, picks item which from the latest dialog, and idles so the choice
     * takes effect.
     */
    private static void pick(View page, int side, int which) {
        page.findViewById(side).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
        Screens.idle(0);
    }

    /**
     * Starts pairing and expects the info screen to show entry female of the raw file, split on %;
     * for example female 9 selects the tenth piece.
     */
    private static void assertPair(ConstellationActivity activity, String file, int female) throws Exception {
        activity.findViewById(R.id.pairing_kaishipeidui_bt).performClick();
        ParingInfoActivity info = Screens.next(activity, ParingInfoActivity.class);
        // Read by a relative path, so the test needs the module root as its working directory.
        String entries = new String(Files.readAllBytes(Paths.get("src/main/res/raw", file)), StandardCharsets.UTF_8);
        assertEquals(entries.split("%")[female], text(info.getWindow().getDecorView(), R.id.text_info_2));
    }

    @Test
    public void pairingShowsThePairsEntryAndNeedsBothSides() throws Exception {
        ConstellationActivity activity = open(R.id.baiyang);
        activity.findViewById(R.id.image_c_peidui).performClick();
        Screens.idle(0);
        View page = page(activity, 4);
        pick(page, R.id.nan_xingzuo, 4);
        // Only the male side is set, so starting the pairing must show the toast instead of
        // opening a screen.
        page.findViewById(R.id.pairing_kaishipeidui_bt).performClick();
        assertEquals("请选择双方的星座哦", ShadowToast.getTextOfLatestToast());
        pick(page, R.id.nv_xingzuo, 9);
        assertPair(activity, "shizinan.txt", 9);
        pick(page, R.id.nan_xingzuo, 11);
        pick(page, R.id.nv_xingzuo, 2);
        assertPair(activity, "shuangyunan.txt", 2);
    }
}
