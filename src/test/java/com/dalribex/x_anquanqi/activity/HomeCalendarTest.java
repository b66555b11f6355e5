/*
 * Tests the home calendar as MainActivity shows it. Each test saves a 26-day cycle with a chosen
 * period length and last-period date, opens home through the splash, and then reads the grid's
 * DateModel cells and the status texts. The helpers find a day's cell by its LocalDate, ignoring
 * blank cells. This lets a test collect day types as a digit string, or tap days and collect the
 * status each tap shows. The expected strings spell out the app's day rules, so any change to the
 * cycle calculation shows up as a string mismatch.
 */
package com.dalribex.x_anquanqi.activity;

import static com.dalribex.x_anquanqi.activity.PeriodSettingsTest.texts;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.dalribex.x_anquanqi.tool.DateModel;
import com.yinpu.anquanqix.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home page (HomeFragment) as MainActivity shows it; cycle 26 and period 4 unless told. */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarTest {

    private static final LocalDate TODAY = new LocalDate();
    private MainActivity main;

    /**
     * Only the period length and the last period vary here. PeriodSettingsTest.home goes through
     * the splash, so the saved values are read the way a real start reads them.
     */
    private void home(int period, LocalDate last) {
        Screens.savePeriod(period, 26, last.toString());
        main = PeriodSettingsTest.home();
    }

    private String status() {
        return texts(main, R.id.numText, R.id.numText1);
    }

    private GridView grid() {
        return main.findViewById(R.id.mgridview);
    }

    private DateModel cell(int i) {
        return (DateModel) grid().getItemAtPosition(i);
    }

    private int pos(LocalDate day) {
        for (int i = 0; i < grid().getCount(); i++)
            if (!cell(i).getTitle().isEmpty() && cell(i).getLocalDate().equals(day)) return i;
        throw new AssertionError(day + " not shown");
    }

    private String states(LocalDate from, int days) {
        StringBuilder s = new StringBuilder();
        // Each day adds its state, so 28 days give 28 digits as long as every state is between 0
        // and 3.
        for (int k = 0; k < days; k++) s.append(cell(pos(from.plusDays(k))).getState());
        return s.toString();
    }

    private String tap(LocalDate... days) {
        StringBuilder s = new StringBuilder();
        for (LocalDate day : days) {
            // A position with a null view is enough to trigger the grid's item click; the status
            // after each tap is appended with a trailing comma.
            grid().performItemClick(null, pos(day), 0);
            s.append(status()).append(',');
        }
        return s.toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        Screens.idle(0);
    }

    private int todayState() {
        // The loop has no bound, so it relies on today's month being shown; it is shown when home
        // opens and after the today button.
        for (int i = 0; ; i++) if (cell(i).isToday()) return cell(i).getState();
    }

    private String month(LocalDate d) {
        return d.getYear() + "年" + d.getMonthOfYear() + "月";
    }

    @Test
    public void showsTodayMovesByMonthAndComesBack() {
        // Worked example: 15 days after the last period, the cycle pattern gives an
        // ovulation-window day. The window starts at offset 8, so it is day 15 - 8 + 1 = 8, and
        // the next period at offset 26 is 26 - 15 = 11 days away.
        home(4, TODAY.minusDays(15));
        assertEquals(month(TODAY) + " 排卵期 第8天 怀孕几率：高 距离下次月经期还有11天",
                texts(main, R.id.time, R.id.numText, R.id.numText1, R.id.tvJilv, R.id.tvNext));
        View today = main.findViewById(R.id.today);
        // The today button is hidden while today's month is shown and appears once the month moves
        // away.
        assertEquals(View.GONE, today.getVisibility());
        click(R.id.next);
        click(R.id.next);
        assertEquals(month(TODAY.plusMonths(2)), texts(main, R.id.time));
        assertEquals(View.VISIBLE, today.getVisibility());
        click(R.id.up);
        assertEquals(month(TODAY.plusMonths(1)), texts(main, R.id.time));
        click(R.id.today);
        assertEquals(View.GONE, today.getVisibility());
        assertEquals(month(TODAY) + " 排卵期 第8天", texts(main, R.id.time, R.id.numText, R.id.numText1));
    }

    @Test
    public void dayTypesAndStatusOverOneCycleAndBeforeTheLastPeriod() {
        // Starting the period on the 1st keeps all 28 offsets inside the current month, since
        // every month has at least 28 days.
        LocalDate last = TODAY.withDayOfMonth(1);
        home(4, last);
        // offsets 0..27: period 0-3, safe 4-7, ovulation window 8-16 with its day at 12, safe 17-25, period again
        assertEquals("0000222211113111122222222200", states(last, 28));
        assertEquals("月经期 第1天,月经期 第4天,安全期 第1天,安全期 第4天,排卵期 第1天,排卵期 第5天,排卵期 第9天,安全期 第1天,安全期 第9天,",
                tap(last, last.plusDays(3), last.plusDays(4), last.plusDays(7), last.plusDays(8),
                        last.plusDays(12), last.plusDays(16), last.plusDays(17), last.plusDays(25)));
        // The last tap was offset 25, one day before the next period at offset 26, so these texts
        // follow the selected day rather than today.
        assertEquals("怀孕几率：低 距离下次月经期还有1天", texts(main, R.id.tvJilv, R.id.tvNext));
        click(R.id.up);
        // One month back, the previous cycle appears from 26 days earlier with the same pattern,
        // minus the two closing period days.
        assertEquals("00002222111131111222222222", states(last.minusDays(26), 26));
        // Worked: one day before the last period is offset 25 of the previous cycle, which is safe
        // day 25 - 17 + 1 = 9. Fourteen days before is offset 12, which is ovulation-window day 12
        // - 8 + 1 = 5.
        assertEquals("安全期 第9天,排卵期 第5天,月经期 第1天,", tap(last.minusDays(1), last.minusDays(14), last.minusDays(26)));
    }

    private TextView toggle() {
        // When today's month is not shown, the latest dialog has no text_pop_set view, so null is
        // returned and the test closes that dialog with its own button.
        click(R.id.tglSound);
        return ShadowDialog.getLatestDialog().findViewById(R.id.text_pop_set);
    }

    /**
     * After confirming, the dialog must close, the status and today's cell must change, and
     * changeDate must hold today's date.
     */
    private void confirm(String question, String status, int state) {
        assertEquals(question, toggle().getText());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_queren).performClick();
        assertFalse(d.isShowing());
        assertEquals(status, status());
        assertEquals(state, todayState());
        assertEquals(TODAY.toString(), main.getSharedPreferences("anquanqi", 0).getString("changeDate", ""));
    }

    @Test
    public void toggleEndsOrStartsThePeriodOnlyOnToday() {
        // Worked: a period that began 2 days ago with length 4 makes today period day 3;
        // confirming it ended turns today into safe day 1, state 2.
        home(4, TODAY.minusDays(2));
        click(R.id.next);
        assertNull(toggle());
        ShadowDialog.getLatestDialog().findViewById(R.id.sho_bt_queren).performClick();
        click(R.id.today);
        confirm("你确定大姨妈走了吗", "安全期 第1天", 2);
        // With the period starting today, denying it makes today offset 25 of the previous cycle,
        // so it becomes safe day 9.
        home(4, TODAY);
        confirm("你确定大姨妈没来吗", "安全期 第9天", 2);
        // Ten days after the last period today is in the ovulation window; confirming a start
        // makes it period day 1 and records today as secondtime.
        home(4, TODAY.minusDays(10));
        confirm("你确定大姨妈来了吗 ", "月经期 第1天", 0);
        assertEquals(TODAY.toString(), main.getSharedPreferences("anquanqi", 0).getString("secondtime", ""));
    }
}
