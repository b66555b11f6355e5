/*
 * Lets the user set the period length, the cycle length and the start date of the last period,
 * then saves them and opens MainActivity. Each value is chosen in its own dialog and written only
 * into a TextView; the OK button reads those TextViews back, parses the two numbers and stores
 * everything in the "anquanqi" preferences under time, num, re, key and secondtime.
 * restoreSettings refills the TextViews from those preferences on start. A stored key of "3" marks
 * that setup was saved before, and this decides whether the running main screen is closed first.
 */
package com.dalribex.x_anquanqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.syvolix.core.update.UpdateChecker;
import com.yinpu.anquanqix.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Period_Set_Activity extends BaseActivity implements
        View.OnClickListener, NumberPicker.Formatter, NumberPicker.OnScrollListener,
        NumberPicker.OnValueChangeListener {

    private TextView titleText;
    private DatePicker datePicker;
    private NumberPicker numberPicker;
    private Context context;
    private TextView periodDaysText, cycleDaysText, lastPeriodText;
    /**
     * Its starting value is also the fallback restoreSettings uses when no "time" entry is stored.
     */
    private String lastPeriodDate = "";
    private int periodDays = 0;
    private int cycleDays = 0;
    /**
     * One field shared by whichever dialog is open; each show method overwrites it, and the button
     * listeners dismiss whatever it holds at click time.
     */
    Dialog dialog;
    String pickerText;
    private LinearLayout adContainer;
    /**
     * selectedMonth is 1-based once showLastPeriodDialog sets it, while DatePicker months are
     * 0-based.
     */
    int selectedYear, selectedMonth, selectedDay, startMonth;
    /**
     * Static for this class only and starts true; it holds the last result of this class's
     * isNetworkUnavailable.
     */
    static boolean noNetwork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_set_layout);
        context = this;
        initViews();
        setClickListeners();
        // Runs after initViews because it writes into the three TextViews found there.
        restoreSettings();
        isNetworkUnavailable(context);
        if (noNetwork) {

            adContainer.setVisibility(View.GONE);
        }
        loadAd();
        UpdateChecker.check(this);
    }

    public void loadAd() {
        AdSettings.setKey(new String[]{});
        final AdView adView = new AdView(this, "");
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            @Override
            public void onAdReady(AdView arg0) {
                Log.w("", "" + arg0);
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                Log.w("", "" + arg0.toString());
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject arg0) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
            }
        });
        LinearLayout layout = findViewById(R.id.ad2);
        layout.addView(adView);
    }

    /**
     * The stored period day count decides whether anything is restored: if num is 0, all three
     * views stay as laid out even when re or time are stored; with num=5 and re=28, the views show
     * 5, 28 and the saved date string.
     */
    private void restoreSettings() {
        SharedPreferences sharedPreferences = getSharedPreferences("anquanqi", MODE_PRIVATE);
        int savedPeriodDays = sharedPreferences.getInt("num", 0);
        int savedCycleDays = sharedPreferences.getInt("re", 0);
        String savedTime = sharedPreferences.getString("time", lastPeriodDate);
        if (savedPeriodDays != 0) {
            periodDaysText.setText(savedPeriodDays + "");
            cycleDaysText.setText(savedCycleDays + "");
            lastPeriodText.setText(savedTime);
        }
    }

    private void initViews() {
        adContainer = findViewById(R.id.ad2);
        titleText = findViewById(R.id.centerText);
        titleText.setText(R.string.Period_set);
        periodDaysText = findViewById(R.id.Period_days1);
        cycleDaysText = findViewById(R.id.cycle_days1);
        lastPeriodText = findViewById(R.id.last_Period_days1);

        startMonth = selectedMonth + 1;
    }

    private void setClickListeners() {
        findViewById(R.id.leftImg).setOnClickListener(this);
        findViewById(R.id.okImg).setOnClickListener(this);
        findViewById(R.id.period_days).setOnClickListener(this);
        findViewById(R.id.cycle_days).setOnClickListener(this);
        findViewById(R.id.last_Period_days).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.okImg:
                // Checks run in a fixed order and only the first empty field is reported, so an
                // empty period field hides any other empty field.
                if (periodDaysText.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择经期天数", Toast.LENGTH_LONG).show();
                } else if (cycleDaysText.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择周期天数", Toast.LENGTH_LONG).show();
                } else if (lastPeriodText.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择上次经期时间", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "anquanqi", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // These views are filled only by the picker dialogs or by restoreSettings, and
                    // both write whole numbers, so the text parses.
                    periodDays = Integer.parseInt(periodDaysText.getText()
                            .toString());
                    cycleDays = Integer.parseInt(cycleDaysText.getText()
                            .toString());
                    lastPeriodDate = lastPeriodText.getText().toString();
                    // Read before the editor writes "3", so it tells whether setup was saved on an
                    // earlier run.
                    final String key = sharedPreferences.getString("key", "");
                    editor.putString("time", lastPeriodDate);
                    // secondtime is cleared on every save.
                    editor.putString("secondtime", "");
                    editor.putInt("num", periodDays);
                    editor.putInt("re", cycleDays);
                    editor.putString("key", "3");
                    editor.commit();
                    // When setup was saved before, the running MainActivity, if there is one, is
                    // finished first, and a new one is started 200 ms later through a Handler on
                    // the main thread; on first setup the main screen is opened at once.
                    if (key.equals("3")) {
                        // 已设置过：关闭旧的主界面，稍后重新打开
                        if (MainActivity.instance != null) MainActivity.instance.finish();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context,
                                        MainActivity.class);
                                startActivity(intent);
                                // This activity closes only after the new MainActivity is started,
                                // inside the delayed task.
                                finish();
                            }
                        }, 200);

                    } else {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }

                }
                break;
            case R.id.period_days:
                showPeriodDialog();
                break;
            case R.id.cycle_days:
                showCycleDialog();
                break;
            case R.id.last_Period_days:
                showLastPeriodDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown first and its window content is then replaced with the inflated layout;
     * range and start value come from setupPeriodPicker.
     */
    private void showPeriodDialog() {
        View dialogView = LayoutInflater.from(Period_Set_Activity.this)
                .inflate(R.layout.dialog, null);
        dialog = new AlertDialog.Builder(Period_Set_Activity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        numberPicker = dialogView.findViewById(R.id.num);
        // Blocking focus on descendants keeps the picker's text field from taking focus, so values
        // are chosen by scrolling, not by typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setupPeriodPicker();
        dialogView.findViewById(R.id.cancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.okImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only OK copies the picked value into the field and the view; cancel keeps the
                // earlier value.
                periodDays = numberPicker.getValue();
                periodDaysText.setText(periodDays + "");
            }
        });
    }

    private void showCycleDialog() {
        View dialogView = LayoutInflater.from(Period_Set_Activity.this)
                .inflate(R.layout.dialog, null);
        dialog = new AlertDialog.Builder(Period_Set_Activity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        numberPicker = dialogView.findViewById(R.id.num);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Same dialog layout as the period dialog; only the picker range differs.
        setupCyclePicker();
        dialogView.findViewById(R.id.cancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.okImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cycleDays = numberPicker.getValue();
                cycleDaysText.setText(cycleDays + "");
            }
        });
    }

    /**
     * The picker opens on today and cannot move past it, because the max date is set to the
     * current time.
     */
    private void showLastPeriodDialog() {
        final View dialogView = LayoutInflater.from(Period_Set_Activity.this).inflate(R.layout.dialog2, null);
        dialog = new AlertDialog.Builder(Period_Set_Activity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        datePicker = dialogView.findViewById(R.id.data);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = year;
        // Kept 1-based; for example, Calendar.MONTH 0 for January becomes 1.
        selectedMonth = month + 1;
        selectedDay = day;
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedYear = year;
                selectedMonth = monthOfYear + 1;
                selectedDay = dayOfMonth;
            }
        });
        Date date = new Date();
        datePicker.setMaxDate(date.getTime());
        dialogView.findViewById(R.id.cancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialogView.findViewById(R.id.okImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reads the picker directly rather than selectedYear and its siblings; DatePicker
                // months are 0-based and LocalDate months 1-based, so picker month 2 with day 5
                // gives month 03 and day 05 in the yyyy-MM-dd text.
                LocalDate pickedDate = new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                lastPeriodText.setText(pickedDate.toString("yyyy-MM-dd"));
                lastPeriodDate = pickedDate.toString("yyyy-MM-dd");
            }
        });
    }

    /**
     * Period length runs from 2 to 15 days and starts at 6; the max is set before the min, and the
     * start value lies inside both.
     */
    private void setupPeriodPicker() {
        numberPicker.setFormatter(this);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setOnScrollListener(this);
        numberPicker.setMaxValue(15);
        numberPicker.setMinValue(2);
        numberPicker.setValue(6);
    }

    /**
     * Cycle length runs from 20 to 50 days and starts at 28.
     */
    private void setupCyclePicker() {
        numberPicker.setFormatter(this);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setOnScrollListener(this);
        numberPicker.setMaxValue(50);
        numberPicker.setMinValue(20);
        numberPicker.setValue(28);
    }

    /**
     * Shows each picker value as plain decimal digits; the last text formatted is also kept in
     * pickerText.
     */
    @Override
    public String format(int value) {
        pickerText = String.valueOf(value);
        return pickerText;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * Same check as on the other screens: true when no active network is connected, and unchanged
     * when the system service is null.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                noNetwork = false;
            } else
                noNetwork = true;
        }
        return noNetwork;
    }

}
