/*
 * Checks the period settings screen and how home reads what it saves. Values are picked through
 * three dialogs, each confirmed with okImg: number pickers for the period length and the cycle,
 * and a date picker for the last period. They are stored in the "anquanqi" preferences as num, re
 * and time. HomeCalendarTest shares texts and home: texts joins the given TextViews with single
 * spaces, and home starts from the splash and expects MainActivity.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.yinpu.anquanqix.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeriodSettingsTest {

    static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) a.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    private static Dialog open(Activity a, int row) {
        a.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog d) {
        d.findViewById(R.id.okImg).performClick();
        assertFalse(d.isShowing());
    }

    static MainActivity home() {
        StarActivity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        Screens.idle(1000);
        return Screens.next(splash, MainActivity.class);
    }

    @Test
    public void newUserPicksSettingsAndHomeReadsThem() {
        StarActivity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        Screens.idle(1000);
        Period_Set_Activity set = Screens.next(splash, Period_Set_Activity.class);
        set.findViewById(R.id.okImg).performClick();
        // OK with nothing picked shows "请先选择经期天数" and starts no screen.
        assertEquals("请先选择经期天数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        LocalDate last = pick(set);
        assertEquals("7 30 " + last, texts(set, R.id.Period_days1, R.id.cycle_days1, R.id.last_Period_days1));
        set.findViewById(R.id.okImg).performClick();
        MainActivity main = Screens.next(set, MainActivity.class);
        assertTrue(set.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem());
        // Worked: a period that started three days ago makes today period day 4. With a 30-day
        // cycle, the next period is 30 - 3 = 27 days away.
        assertEquals("月经期 第4天 距离下次月经期还有27天", texts(main, R.id.numText, R.id.numText1, R.id.tvNext));
        SharedPreferences p = set.getSharedPreferences("anquanqi", 0);
        assertEquals("7 30 " + last, p.getInt("num", 0) + " " + p.getInt("re", 0) + " " + p.getString("time", ""));
    }

    @Test
    public void homeOpenedBeforeAnySettingsOpensThemAndReadsThemOnReturn() {
        // Home built with nothing saved starts the settings screen itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Period_Set_Activity set = Screens.next(home.get(), Period_Set_Activity.class);
        // Home is stopped while settings are edited and restarted afterwards, so it must reread
        // the saved values on return, not only when created.
        home.pause().stop();
        pick(set);
        set.findViewById(R.id.okImg).performClick();
        home.restart().start().resume();
        assertEquals("月经期 第4天 距离下次月经期还有27天", texts(home.get(), R.id.numText, R.id.numText1, R.id.tvNext));
    }

    // Picks period 7, cycle 30 and a last period three days ago; returns that day.
    private static LocalDate pick(Period_Set_Activity set) {
        Dialog d = open(set, R.id.period_days);
        ((NumberPicker) d.findViewById(R.id.num)).setValue(7);
        ok(d);
        d = open(set, R.id.cycle_days);
        ((NumberPicker) d.findViewById(R.id.num)).setValue(30);
        ok(d);
        LocalDate last = new LocalDate().minusDays(3);
        d = open(set, R.id.last_Period_days);
        ((DatePicker) d.findViewById(R.id.data)).updateDate(last.getYear(), last.getMonthOfYear() - 1, last.getDayOfMonth());
        ok(d);
        return last;
    }

    @Test
    public void resavingClosesOldHomeAndOpensNewOneAfter200ms() {
        // Saving again from an existing home finishes that home at once; the new home starts only
        // after 200 ms of looper time, not at 199 ms.
        Screens.savePeriod(5, 28, new LocalDate().toString());
        MainActivity old = home();
        old.findViewById(R.id.left_set).performClick();
        Period_Set_Activity set = Screens.next(old, Period_Set_Activity.class);
        assertEquals("5 28 " + new LocalDate(), texts(set, R.id.Period_days1, R.id.cycle_days1, R.id.last_Period_days1));
        set.findViewById(R.id.okImg).performClick();
        assertTrue(old.isFinishing());
        Screens.idle(199);
        assertNull(shadowOf(set).getNextStartedActivity());
        Screens.idle(1);
        assertNotSame(old, Screens.next(set, MainActivity.class));
        assertTrue(set.isFinishing());
    }
}
