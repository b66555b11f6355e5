/*
 * Checks the settings screen and the password screens it opens, starting each test from home with
 * saved period settings. The password lives in the "pass" preferences under key "pass", and
 * saved() reads it with an empty default, so "" means no password is set. ok() fills the fields in
 * order, taps okImg and returns the toast that tap produced. change() stores 123456 first, so the
 * settings item leads to the change screen.
 */
package com.dalribex.x_anquanqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalribex.x_anquanqi.Screens;
import com.yinpu.anquanqix.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsTest {

    private MainActivity main;

    @Before
    public void openMain() {
        main = Screens.openHome();
    }

    private static String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pass", Context.MODE_PRIVATE)
                .getString("pass", "");
    }

    private static void click(Activity on, int id) {
        on.findViewById(id).performClick();
        Screens.idle(0);
    }

    private static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    /** Types the texts into the fields, taps OK and returns the toast shown. */
    private static String ok(Activity on, int[] fields, String... texts) {
        for (int i = 0; i < fields.length; i++) {
            ((TextView) on.findViewById(fields[i])).setText(texts[i]);
        }
        // Clearing old toasts makes the return value belong to this tap only; a tap that shows no
        // toast returns null.
        ShadowToast.reset();
        click(on, R.id.okImg);
        return ShadowToast.getTextOfLatestToast();
    }

    private Set_Activity settings() {
        click(main, R.id.right_set);
        return Screens.next(main, Set_Activity.class);
    }

    private ChangePassWordActivity change() {
        Screens.savePassword("123456");
        Set_Activity set = settings();
        click(set, R.id.password_set);
        return Screens.next(set, ChangePassWordActivity.class);
    }

    /**
     * Field order for the change screen: old password, new password, new password repeated.
     */
    private static final int[] CHANGE = {R.id.oldEdit, R.id.newEdit, R.id.newEdit1};

    @Test
    public void settingsShowVersionAndRouteEachItem() {
        Set_Activity set = settings();
        assertEquals("1.0", text(set, R.id.banben));
        click(set, R.id.password_set);
        // The password item routes by what is saved: with nothing saved it opens PassWordActivity,
        // and after savePassword it opens ChangePassWordActivity.
        Screens.next(set, PassWordActivity.class);
        Screens.savePassword("123456");
        click(set, R.id.password_set);
        Screens.next(set, ChangePassWordActivity.class);
        click(set, R.id.update);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(set, R.id.aboutour);
        AboutActivity about = Screens.next(set, AboutActivity.class);
        click(about, R.id.leftImg);
        assertTrue(about.isFinishing());
        // The exit item finishes both the settings screen and the home screen.
        click(set, R.id.out);
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void setPasswordChecksLengthAndRepeatThenLocksNextStart() {
        Set_Activity set = settings();
        click(set, R.id.password_set);
        PassWordActivity pass = Screens.next(set, PassWordActivity.class);
        int[] fields = {R.id.newpassword, R.id.oldpassword};
        // Five characters fail the six-character minimum, and six with a different repeat fail the
        // match; neither attempt saves anything.
        assertEquals("密码长度不能少于6位", ok(pass, fields, "12345", "12345"));
        assertEquals("两次密码不一致", ok(pass, fields, "123456", "123457"));
        assertEquals("", saved());
        ok(pass, fields, "123456", "123456");
        assertEquals("123456", saved());
        assertTrue(pass.isFinishing());
        // A fresh start after saving goes to the lock screen, which shows the new password is in
        // effect.
        StarActivity splash = Robolectric.buildActivity(StarActivity.class).setup().get();
        Screens.idle(1000);
        Screens.next(splash, LoadActivity.class);
    }

    @Test
    public void changePasswordSavesTheNewOne() {
        ChangePassWordActivity change = change();
        ok(change, CHANGE, "123456", "654321", "654321");
        assertEquals("654321", saved());
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordRejectsWrongOldShortNewAndUnequalRepeat() {
        ChangePassWordActivity change = change();
        // A wrong old password, a short new one and a mismatched repeat each show their own toast,
        // keep 123456 stored and leave the screen open.
        assertEquals("原密码错误", ok(change, CHANGE, "111111", "654321", "654321"));
        assertEquals("密码长度不能少于6位", ok(change, CHANGE, "123456", "65432", "65432"));
        assertEquals("密码不一致！", ok(change, CHANGE, "123456", "654321", "654320"));
        assertEquals("123456", saved());
        assertFalse(change.isFinishing());
    }

    @Test
    public void deleteDialogNeedsThePassword() {
        ChangePassWordActivity change = change();
        // The delete dialog keeps the password and shows an error for a wrong entry; the right one
        // clears it to "" and closes the change screen.
        click(change, R.id.deleteText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView edit = dialog.findViewById(R.id.edit);
        edit.setText("111111");
        dialog.findViewById(R.id.delete).performClick();
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", saved());
        edit.setText("123456");
        dialog.findViewById(R.id.delete).performClick();
        assertEquals("", saved());
        assertTrue(change.isFinishing());
    }
}
