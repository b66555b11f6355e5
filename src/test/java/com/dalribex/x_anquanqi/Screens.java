package com.dalribex.x_anquanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalribex.x_anquanqi.activity.MainActivity;

import java.time.Duration;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moves through the app's screens the way the host does: follows started activities, runs time. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper for the given time, delivering what is posted in it. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks that {@code from} started {@code type} and opens that screen. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(0);
        return activity;
    }

    /** Saves the period settings as the settings screen does. */
    public static void savePeriod(int days, int cycle, String lastPeriod) {
        RuntimeEnvironment.getApplication().getSharedPreferences("anquanqi", Context.MODE_PRIVATE).edit()
                .putInt("num", days).putInt("re", cycle).putString("time", lastPeriod)
                .putString("secondtime", "").putString("key", "3").commit();
    }

    /** Opens the home screen with period settings saved, the last period three days ago. */
    public static MainActivity openHome() {
        savePeriod(5, 28, LocalDate.now().minusDays(3).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(0);
        return main;
    }

    public static void savePassword(String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pass", Context.MODE_PRIVATE).edit()
                .putString("pass", password).commit();
    }
}
