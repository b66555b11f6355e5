/*
 * Checks where the start screen routes the user: Screens helpers seed saved state, then the test
 * names the class of the screen expected next.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.assertTrue;

import com.dalribex.x_anquanqi.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Idles for 1000 ms after setup, so delayed routing work runs before a caller looks for the
     * next screen.
     */
    private StarActivity splash() {
        StarActivity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        Screens.idle(1000);
        return splash;
    }

    @Test
    public void newUserGoesToPeriodSettings() {
        StarActivity splash = splash();
        Screens.next(splash, Period_Set_Activity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedPeriodGoesToHome() {
        Screens.savePeriod(5, 28, "2026-12-01");
        Screens.next(splash(), MainActivity.class);
    }

    /**
     * Both a period and a password are saved, yet the lock screen is expected, so a saved password
     * decides the route.
     */
    @Test
    public void savedPasswordGoesToLockScreen() {
        Screens.savePeriod(5, 28, "2026-12-01");
        Screens.savePassword("123456");
        Screens.next(splash(), LoadActivity.class);
    }
}
