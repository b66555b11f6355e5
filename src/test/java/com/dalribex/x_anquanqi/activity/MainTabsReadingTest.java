/*
 * Opens home with saved period settings and checks the bottom tabs, the back key and the article
 * tiles. Tab state is read from the resource each icon's drawable was created from, and the
 * selected tab shows its "1" variant. Each tile check taps a tile and follows the activity it
 * started. It then compares that screen's title and body, joined by "%", with the raw text file of
 * the given name, so those files must hold title%body. The back control must finish the article
 * screen.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.yinpu.anquanqix.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsReadingTest {

    private MainActivity main;

    @Before
    public void openMain() {
        main = Screens.openHome();
    }

    /**
     * The creating resource id is what tells a selected icon from a plain one.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(Activity on, int id) {
        on.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** Taps the tile and checks that its screen shows the raw file as title%body; back closes it. */
    private void opens(int tile, Class<? extends Activity> type, String raw, int title, int body, int back)
            throws Exception {
        click(main, tile);
        Activity article = Screens.next(main, type);
        String text = ((TextView) article.findViewById(title)).getText() + "%"
                + ((TextView) article.findViewById(body)).getText();
        // The path is relative, so the test must run from the module directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/" + raw + ".txt")),
                StandardCharsets.UTF_8), text);
        click(article, back);
        assertTrue(article.isFinishing());
    }

    private void beauty(int tile, String raw) throws Exception {
        opens(tile, BeautyActivity.class, raw, R.id.text_beauty_title, R.id.text_beauty_content, R.id.show_fanhui);
    }

    private void toning(int tile, String raw) throws Exception {
        opens(tile, SuShenActivity.class, raw, R.id.text_beauty_title, R.id.text_beauty_content, R.id.show_fanhui);
    }

    private void pregnancy(int tile, String raw) throws Exception {
        opens(tile, BeiyunActivity.class, raw, R.id.text_beauty_title_beiyun, R.id.text_beauty_content_beiyun,
                R.id.beiyun_fanhui);
    }

    @Test
    public void tabsAndSwipeSelectPageAndIcon() {
        int[] tabs = {R.id.meirong, R.id.sushen, R.id.shouye, R.id.beiyun, R.id.xingzuo};
        int[] on = {R.drawable.meirong1, R.drawable.sushen1, R.drawable.shouye1, R.drawable.beiyun1,
                R.drawable.xingzuo1};
        ViewPager pager = main.findViewById(R.id.viewpage);
        // Page 2, the home page, is selected when the activity opens.
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(on[i], icon(tabs[i]));
            // Worked: after tapping tab 0 (meirong), sushen must show its plain icon, and after
            // any other tab meirong must; this proves the earlier selection is cleared.
            assertEquals(i == 0 ? R.drawable.sushen : R.drawable.meirong, icon(i == 0 ? R.id.sushen : R.id.meirong));
        }
        // Selecting a page on the pager directly must update the icons as well, and xingzuo, the
        // last tab tapped, goes back to plain.
        pager.setCurrentItem(1);
        Screens.idle(0);
        assertEquals(R.drawable.sushen1, icon(R.id.sushen));
        assertEquals(R.drawable.xingzuo, icon(R.id.xingzuo));
    }

    @Test
    public void adHiddenWithoutNetworkAndBackWarnsOnce() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad2).getVisibility());
        // Removing the active network only affects activities created afterwards, so a new
        // MainActivity is built to see ad2 hidden.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.ad2).getVisibility());
        // The first back press only warns with a toast and leaves the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void beautyTilesOpenTheirArticles() throws Exception {
        // The beauty tiles sit on that tab's page, so the tab is opened first.
        click(main, R.id.meirong);
        beauty(R.id.layout_dabaidoudou, "dabaidoudou");
        beauty(R.id.layout_shuichengmeiren, "shuichengmeiren");
    }

    @Test
    public void toningSubTabsOpenTheirArticles() throws Exception {
        click(main, R.id.sushen);
        toning(R.id.fengxiong, "fengxiong");
        // imageview2 moves the inner pager to page 1; imageview3 later selects its own icon and
        // returns imageview1 to its plain one.
        click(main, R.id.imageview2);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpage1)).getCurrentItem());
        toning(R.id.shoushen_tv20, "ershitianshoushenjihua");
        click(main, R.id.imageview3);
        assertEquals(R.drawable.wuqu2, icon(R.id.imageview3));
        assertEquals(R.drawable.sushen11, icon(R.id.imageview1));
        toning(R.id.jianfeiyao_iv, "jianfeiyaowuqu");
    }

    @Test
    public void pregnancyTilesOpenTheirArticles() throws Exception {
        click(main, R.id.beiyun);
        pregnancy(R.id.layout_1_baobao, "bb1");
        pregnancy(R.id.yuezixuz, "bb10");
    }
}
