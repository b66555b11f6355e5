/*
 * Starts the app as the launcher would. It builds StarActivity, advances the main looper one
 * second so the splash starts its next screen, and then builds whichever activity that intent
 * names, passing the same intent so its extras arrive. After the looper is drained, it prints the
 * screen's class name and every visible non-empty text. It then draws the decor view into an ARGB
 * bitmap at the configured 360x640dp xhdpi size and writes it as a PNG. Native graphics mode is
 * what makes the drawn pixels real.
 */
package com.dalribex.x_anquanqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.x_anquanqi.activity.StarActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does: StarActivity under MyApplication, lets the splash run and
 * reports the screen that the user reaches (its activity, its texts, target/start.png).
 * Run: mvn -q test -Dtest=StartApp -Dbmob.table=stubs/VersionInfo.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        // One second of looper time lets the splash's delayed start fire; if nothing was started,
        // next is null and getComponent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so the test follows whichever screen the splash picked,
        // such as LoadActivity, Period_Set_Activity or MainActivity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached screen: " + screen.getSimpleName());
        printTexts(reached.getWindow().getDecorView());
        View root = reached.getWindow().getDecorView();
        // The size is taken from the laid-out decor view, so the activity must have been set up
        // and made visible first; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the tree depth-first; isShown skips views that are hidden themselves or by an
     * ancestor.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
