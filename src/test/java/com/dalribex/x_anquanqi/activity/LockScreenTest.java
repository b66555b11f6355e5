/*
 * Saves period settings and a password so the splash leads to the lock screen, then types into its
 * field. A wrong text shows the "密码不正确！" toast only once two seconds of looper time have passed:
 * there is none at 1999 ms, it appears at 2000 ms, and no screen starts. Setting the right text
 * opens MainActivity at once, without that delay, and finishes the lock screen.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dalribex.x_anquanqi.Screens;
import com.yinpu.anquanqix.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void wrongPasswordShowsErrorAfterTwoSecondsRightOneOpensHome() {
        Screens.savePeriod(5, 28, new LocalDate().toString());
        Screens.savePassword("abc123");
        StarActivity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        Screens.idle(1000);
        LoadActivity lock = Screens.next(splash, LoadActivity.class);
        EditText edit = lock.findViewById(R.id.edit);
        edit.setText("abc124");
        Screens.idle(1999);
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.idle(1);
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        edit.setText("abc123");
        Screens.next(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }
}
