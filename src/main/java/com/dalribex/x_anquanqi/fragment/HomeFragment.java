/*
 * Shows a month grid with each day marked by cycle phase, plus a status panel for the shown or
 * tapped day, all worked out from stored period start dates and the period and cycle lengths in
 * SharedPreferences. initViews loads the lengths, opens the period settings screen when no cycle
 * length is stored, wires the listeners and builds the first month. updateCalendar picks the start
 * date, fills the status panel through showStatus, builds one DateModel per cell with getDayType,
 * binds it in initGrid and sets inPeriod from today's cell. The toggle button acts only on today:
 * it confirms a period start or end, writes "secondtime" and "changeDate", and rebuilds. The
 * fields calendar, periodLength, cycleLength, inPeriod and confirmed carry state between these
 * handlers.
 */
package com.dalribex.x_anquanqi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalribex.x_anquanqi.activity.Period_Set_Activity;
import com.dalribex.x_anquanqi.activity.Set_Activity;
import com.dalribex.x_anquanqi.adapter.CalendarAdapter;
import com.dalribex.x_anquanqi.tool.DateModel;
import com.yinpu.anquanqix.R;

import java.util.ArrayList;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {

    private ImageView redPacketImage;
    private ImageView leftSetButton;
    private ImageView rightSetButton;
    private ImageView upArrow, nextArrow, todayButton;
    private TextView monthTitle = null, statusText, dayText, rateText, nextText;
    private GridView calendarGrid;
    private CalendarAdapter calendarAdapter;
    /**
     * Grid cells in display order: the leading blanks, then one cell per day of the shown month.
     * updateCalendar replaces it on each rebuild, and the item click handler looks cells up in it
     * by position.
     */
    private ArrayList<DateModel> dateList;
    private Button knownButton, toggleButton, confirmButton, cancelButton;
    /**
     * Month and day being shown or selected. Several paths reset it to a fresh new LocalDate() and rebuild
     * the grid.
     */
    private LocalDate calendar = new LocalDate();//当前的日历

    private Context context;//上下文
    private SharedPreferences prefs;//保存信息
    private SharedPreferences.Editor prefsEditor;//保存信息编辑器

    /**
     * Shared by the first-run check in initViews and the right settings button, which both reuse
     * it through setClass; the left button replaces it with a new Intent.
     */
    Intent intent = new Intent();

    int periodLength;//每次月经多少天
    int cycleLength;//两次月经时间

    /**
     * Set by updateCalendar from today's cell (state 0 means true) only when the shown month
     * contains today. The toggle dialog uses it to choose its prompt and which branch the confirm
     * button runs.
     */
    private boolean inPeriod;//是否在经期内
    /**
     * Signed day count from the chosen period start to calendar, as last worked out in
     * updateCalendar; negative when calendar is before that start.
     */
    int distance;//距离
    /**
     * Flips on each confirm press. When false, the new start is recalculated and the flag becomes
     * true; when true, "time" is written back as "secondtime" and the flag becomes false.
     */
    boolean confirmed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shouye, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is only set here, so initViews and every listener it installs depend on
        // onActivityCreated having run.
        context = getActivity();
        initViews();
    }

    private void initViews() {
        redPacketImage = (ImageView) findViewById2(R.id.hongbaoImg);
        monthTitle = (TextView) findViewById2(com.lj.open.R.id.time);
        statusText = (TextView) findViewById2(R.id.numText);
        dayText = (TextView) findViewById2(R.id.numText1);
        leftSetButton = (ImageView) findViewById2(R.id.left_set);
        rightSetButton = (ImageView) findViewById2(R.id.right_set);
        upArrow = (ImageView) findViewById2(com.lj.open.R.id.up);
        nextArrow = (ImageView) findViewById2(R.id.next);
        todayButton = (ImageView) findViewById2(R.id.today);
        // Hidden at first; updateCalendar and the item click handler show it whenever the selected
        // day is not today.
        todayButton.setVisibility(View.GONE);
        rateText = (TextView) findViewById2(R.id.tvJilv);
        nextText = (TextView) findViewById2(R.id.tvNext);
        calendarGrid = (GridView) findViewById2(R.id.mgridview);
        toggleButton = (Button) findViewById2(R.id.tglSound);

        // Keys used here: "time", "secondtime", "changeDate", "num" and "re".
        prefs = context.getSharedPreferences("anquanqi", Context.MODE_PRIVATE);

        //给两个变量（每次持续的天数和经期的循环）做初始化
        periodLength = prefs.getInt("num", 0);
        cycleLength = prefs.getInt("re", 0);
        //经期循环为0时（尚未设置），打开经期设置界面
        if (cycleLength == 0) {
            // Opens setup when no cycle length is stored. The rest of initViews still runs, and
            // updateCalendar returns at once for as long as cycleLength stays 0.
            intent.setClass(context, Period_Set_Activity.class);
            startActivity(intent);
        }
        // A single editor is kept for the fragment's lifetime; the toggle dialog's confirm handler
        // commits through it.
        prefsEditor = prefs.edit();

        setListeners();
        // Resets the selection to today before the first build, so the status panel and the toggle
        // state start from the current date.
        calendar = new LocalDate();
        updateCalendar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings screen may have saved new lengths while this page was hidden.
        if (prefs.getInt("num", 0) != periodLength || prefs.getInt("re", 0) != cycleLength) {
            periodLength = prefs.getInt("num", 0);
            cycleLength = prefs.getInt("re", 0);
            updateCalendar();
        }
    }

    private void setListeners() {
        leftSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, Period_Set_Activity.class);
                startActivity(intent);
            }
        });

        rightSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the shared intent and only changes its target class, so any extras
                // already on it go along.
                startActivity(intent.setClass(context, Set_Activity.class));
            }
        });

        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda's minusMonths keeps the day of month and clamps it to the last day when
                // needed (for example, the 31st becomes the 28th or 29th in February). calendar
                // therefore stays a valid day in the new month.
                calendar = calendar.minusMonths(1);
                updateCalendar();
                monthTitle.setText(calendar.getYear() + "年" + calendar.getMonthOfYear() + "月");
                calendarAdapter.notifyDataSetChanged();
            }
        });

        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = calendar.plusMonths(1);
                updateCalendar();
                monthTitle.setText(calendar.getYear() + "年" + calendar.getMonthOfYear() + "月");
                calendarAdapter.notifyDataSetChanged();
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection to today and rebuilds, which also recomputes inPeriod and
                // the toggle background.
                calendar = new LocalDate();
                updateCalendar();
                todayButton.setVisibility(View.GONE);
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the selected day is today; any other
                // selected day gets the information dialog in the else branch.
                if (Days.daysBetween(new LocalDate(),calendar).getDays() == 0) {
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_yumalaile, null);
                    confirmButton = dialogView.findViewById(R.id.bt_queren);
                    cancelButton = dialogView.findViewById(R.id.bt_quxiao);
                    TextView content = dialogView.findViewById(R.id.text_pop_set);
                    content.setTextColor(android.graphics.Color.WHITE);
                    LocalDate periodStart;
                    if (inPeriod) {
                        String timeText = prefs.getString("time", "");
                        // LocalDate.parse throws unless "time" holds a yyyy-MM-dd date.
                        periodStart = LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
                        // If today is the stored start day, the prompt asks the user to undo that
                        // start; otherwise it asks them to confirm that the period has ended.
                        if (Days.daysBetween(new LocalDate(), periodStart).getDays() == 0) {
                            content.setText("你确定大姨妈没来吗");
                        } else {
                            content.setText("你确定大姨妈走了吗");
                        }
                    } else {
                        content.setText("你确定大姨妈来了吗 ");
                    }
                    final AlertDialog alert = new AlertDialog.Builder(context).setView(dialogView).show();
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String timeText = prefs.getString("time", "");
                            LocalDate periodStart = LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
                            if (!confirmed) {
                                // Folds the day count from today to the "time" start into the
                                // range 0 to cycleLength minus 1. Example with cycle 28 and a
                                // start 30 days before today: -30 becomes -2, then 26.
                                int distanceDay = Days.daysBetween(new LocalDate(), periodStart).getDays();
                                while (distanceDay < 0) {
                                    distanceDay += cycleLength;
                                }
                                while (distanceDay >= cycleLength) {
                                    distanceDay -= cycleLength;
                                }
                                if (inPeriod) {
                                    inPeriod = false;
                                    toggleButton.setBackgroundResource(R.drawable.d4);
                                    // Ending a period. When distanceDay is 0, the stored start
                                    // becomes the day after "time"; otherwise it is moved back by
                                    // distanceDay + periodLength days. For example, distanceDay 26
                                    // with period 5 stores a date 31 days before "time".
                                    LocalDate newStart = distanceDay == 0 ? periodStart.plusDays(1) : periodStart.minusDays(distanceDay + periodLength);
                                    prefsEditor.putString("secondtime", newStart.toString("yyyy-MM-dd"));
                                    // changeDate holds the selected day, which is today in this
                                    // branch. getDayType uses it to decide which days are measured
                                    // from "secondtime" and which from "time".
                                    prefsEditor.putString("changeDate", calendar.toString("yyyy-MM-dd"));
                                    prefsEditor.commit();
                                    // Reset and rebuild so that the grid, the status panel and
                                    // inPeriod all reflect the newly stored start.
                                    calendar = new LocalDate();
                                    updateCalendar();
                                    todayButton.setVisibility(View.GONE);
                                    calendarAdapter.notifyDataSetChanged();
                                } else {
                                    toggleButton.setBackgroundResource(R.drawable.d3);
                                    LocalDate newStart;
                                    // Starting a period. When cycleLength - distanceDay equals
                                    // periodLength, the stored start is the day after "time";
                                    // otherwise it is today. Example: cycle 28, period 5 and
                                    // distanceDay 23 give 5, so the day after is chosen.
                                    if ((cycleLength - distanceDay) == periodLength)
                                        newStart = periodStart.plusDays(1);
                                    else
                                        newStart = new LocalDate();
                                    prefsEditor.putString("secondtime", newStart.toString("yyyy-MM-dd"));
                                    prefsEditor.putString("changeDate", calendar.toString("yyyy-MM-dd"));
                                    prefsEditor.commit();
                                    calendar = new LocalDate();
                                    updateCalendar();
                                    todayButton.setVisibility(View.GONE);
                                    calendarAdapter.notifyDataSetChanged();
                                }
                                confirmed = true;
                            } else {
                                calendar = new LocalDate();
                                // On the second press the stored adjusted start is overwritten
                                // with the original "time" date, and changeDate is set to today.
                                prefsEditor.putString("secondtime", periodStart.toString("yyyy-MM-dd"));
                                prefsEditor.putString("changeDate", calendar.toString("yyyy-MM-dd"));
                                prefsEditor.commit();
                                updateCalendar();
                                todayButton.setVisibility(View.GONE);
                                calendarAdapter.notifyDataSetChanged();
                                confirmed = false;
                            }
                            alert.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();
                        }
                    });
                } else {
                    // The information dialog for days other than today; its only button closes it.
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_yimaliale01, null);
                    final AlertDialog alert = new AlertDialog.Builder(context).setView(dialogView).show();
                    knownButton = dialogView.findViewById(R.id.sho_bt_queren);
                    knownButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新日历
     */
    private void updateCalendar() {
        // Nothing is stored before the settings screen is first saved (cycleLength 0).
        if (cycleLength == 0) {
            return;
        }

        //选中日期为今天时隐藏"今天"按钮
        if (Days.daysBetween(new LocalDate(), calendar).getDays() == 0) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }

        String timeText = prefs.getString("time", "");
        String secondTimeText = prefs.getString("secondtime", "");
        LocalDate periodStart;
        // For the status panel, a non-empty "secondtime" always takes precedence over "time",
        // whatever the value of changeDate. getDayType, by contrast, also checks changeDate.
        if (!secondTimeText.equals("")) {
            periodStart = LocalDate.parse(secondTimeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
            distance = Days.daysBetween(periodStart, calendar).getDays();
        } else {
            periodStart = LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
            distance = Days.daysBetween(periodStart, calendar).getDays();
        }
        // showStatus also writes the month title from calendar, so every rebuild refreshes the
        // header.
        showStatus(distance);
        dateList = new ArrayList<>();
        // A new adapter is created for each rebuild and bound in initGrid; later
        // notifyDataSetChanged calls in the handlers reach this new adapter.
        calendarAdapter = new CalendarAdapter(context, dateList);
        // Leading blank cells carry title "" and state -1. Their count is firstDay.getDayOfWeek(), except
        // that 7 adds none; for example, 3 adds three blanks.
        LocalDate firstDay = new LocalDate(calendar.getYear(), calendar.getMonthOfYear(), 1);
        int i = 0;
        while (i < firstDay.getDayOfWeek() && firstDay.getDayOfWeek() != 7) {
            dateList.add(new DateModel("", -1, false, new LocalDate()));
            i++;
        }
        // One cell per day. The cell whose comparison with new LocalDate() yields 0 is flagged isToday and
        // typed via getDayType(new LocalDate()).
        for (i = 0; i < firstDay.plusMonths(1).minusDays(1).getDayOfMonth(); i++)
            if (Days.daysBetween(new LocalDate(), new LocalDate(calendar.getYear(), calendar.getMonthOfYear(), i + 1)).getDays() == 0)
                dateList.add(new DateModel("" + (i + 1), getDayType(new LocalDate())
                        , true, new LocalDate(calendar.getYear(), calendar.getMonthOfYear(), i + 1)));
            else
                dateList.add(new DateModel("" + (i + 1), getDayType(new LocalDate(calendar.getYear(), calendar.getMonthOfYear(), i + 1))
                        , false, new LocalDate(calendar.getYear(), calendar.getMonthOfYear(), i + 1)));
        // The grid is bound only after the list is complete; the loop below then reads today's
        // cell. If the shown month does not contain today, inPeriod and the toggle background keep
        // their previous values.
        initGrid();
        for (i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).isToday()) {
                if (dateList.get(i).getState() == 0) {
                    toggleButton.setBackgroundResource(R.drawable.d3);
                    inPeriod = true;
                } else {
                    toggleButton.setBackgroundResource(R.drawable.d4);
                    inPeriod = false;
                }
                break;
            }
        }
    }

    private void initGrid() {
        calendarGrid.setAdapter(calendarAdapter);
        setGridHeight(calendarGrid);
        calendarAdapter.notifyDataSetChanged();
        // The listener is installed again on every rebuild and reads the dateList field, so
        // positions always refer to the list currently bound.
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Blank leading cells have an empty title and are ignored.
                if (dateList.get(position).getTitle().trim() != "") {
                    calendar = dateList.get(position).getLocalDate();
                    calendarAdapter.setSelectedPosition(position);
                    calendarAdapter.notifyDataSetChanged();
                    String timeText = prefs.getString("time", "");
                    LocalDate periodStart = LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
                    // Measures from "time" by default. For today or later days, a stored
                    // "secondtime" is used instead, so earlier days keep the original start.
                    int distanceDay = Days.daysBetween(periodStart, calendar).getDays();
                    if (Days.daysBetween(new LocalDate(), calendar).getDays() == 0) {
                        todayButton.setVisibility(View.GONE);
                    } else {
                        todayButton.setVisibility(View.VISIBLE);
                    }
                    String secondTimeText = prefs.getString("secondtime", "");
                    if (!secondTimeText.equals("") && Days.daysBetween(new LocalDate(), calendar).getDays() >= 0) {
                        periodStart = LocalDate.parse(secondTimeText, DateTimeFormat.forPattern("yyyy-MM-dd"));
                        distanceDay = Days.daysBetween(periodStart, calendar).getDays();
                    }
                    showStatus(distanceDay);
                }
            }
        });
    }

    public static void setGridHeight(GridView gv) {
        // 获取gridview的adapter
        ListAdapter listAdapter = gv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 初始高度
        int totalHeight = 20;
        // Steps by 7 and measures one cell per row of a seven-wide grid. For example, 35 cells are
        // measured at 0, 7, 14, 21 and 28, and their five heights are added up.
        for (int i = 0; i < listAdapter.getCount(); i += 7) {
            // 每行取第一个item测量
            View listItem = listAdapter.getView(i, null, gv);
            // A MeasureSpec of 0 means UNSPECIFIED in both dimensions, so each item reports its
            // natural height.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取gridview的布局参数
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // 设置参数
        gv.setLayoutParams(params);
    }

    /**
     * Returns a cell type from 0 to 3. It takes the days from date to the start that applies
     * ("secondtime" when date is on or after "changeDate", otherwise "time"), folds that count
     * into 1 to cycleLength, and then classifies the result.
     */
    private int getDayType(LocalDate date) {
        String timeText = prefs.getString("time", "");//上次月经时间
        int dayDistance;
        String secondTimeText = prefs.getString("secondtime", "");//修改后的月经时间
        String changeDateText = prefs.getString("changeDate", "");//上次修改时间
        if (!secondTimeText.equals("")) {
            if (Days.daysBetween(date, LocalDate.parse(changeDateText, DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays() <= 0) {
                dayDistance = Days.daysBetween(date, LocalDate.parse(secondTimeText, DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays();
            } else {
                dayDistance = Days.daysBetween(date, LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays();
            }
        } else {
            dayDistance = Days.daysBetween(date, LocalDate.parse(timeText, DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays();
        }
        // Values above cycleLength reduce to a remainder, negative values are raised by whole
        // cycles, and 0 becomes cycleLength. With cycle 28: 60 gives 4, -3 gives 25, and 0 gives
        // 28.
        while (dayDistance > cycleLength) {
            dayDistance %= cycleLength;
        }
        while (dayDistance < 0) {
            dayDistance += cycleLength;
        }
        if (dayDistance == 0) {
            dayDistance = cycleLength;
        }
        int dayType;
        // Checked in order. With cycle 28 and period 5: 14 gives 3; 24 to 28 give 0; 19 to 23 give
        // 2; the rest of 10 to 18 give 1; 1 to 9 give 2.
        if (dayDistance == 14) {
            dayType = 3;
        } else if (dayDistance < cycleLength + 1 &&
                dayDistance > cycleLength - periodLength) {
            dayType = 0;
        } else if (dayDistance < cycleLength - periodLength + 1 &&
                dayDistance > 18) {
            dayType = 2;
        } else if (dayDistance < 19 && dayDistance > 9) {
            dayType = 1;
        } else if (dayDistance < 10 && dayDistance > 0) {
            dayType = 2;
        } else {
            dayType = 0;
        }
        return dayType;
    }

    /**
     * Writes the month title and the four status texts for a day lying distanceDays after a period
     * start. The count is folded into the range 0 to cycleLength minus 1 and placed in one of four
     * bands, each with its own day-within-band number and days left until the next period.
     */
    private void showStatus(int distanceDays) {
        monthTitle.setText(calendar.getYear() + "年" + calendar.getMonthOfYear() + "月");
        int cycleDay = distanceDays;
        Log.e("===========", "cycleDay==:" + cycleDay);
        while (cycleDay < 0) {
            cycleDay += cycleLength;
        }
        while (cycleDay >= cycleLength) {
            cycleDay -= cycleLength;
        }
        // With cycle 28 and period 5, the bands are 0 to 4, 5 to 9, 10 to 18 and 19 to 27. The
        // fourth band's check starts at 11, but the earlier branches catch 11 to 18. For example,
        // day 26 shows day 8 of the fourth band with 2 days left.
        if (cycleDay < periodLength && cycleDay >= 0) {
            statusText.setText("月经期");
            dayText.setText("第" + (cycleDay + 1) + "天");
            rateText.setText("月经期间不宜同房");
            nextText.setText("距离下次月经期还有" + (cycleLength - cycleDay) + "天");
        } else if (cycleDay < (cycleLength - 14 - 4) && cycleDay >= periodLength) {
            statusText.setText("安全期");
            dayText.setText("第" + (cycleDay + 1 - periodLength) + "天");
            rateText.setText("怀孕几率：低");
            nextText.setText("距离下次月经期还有" + (cycleLength - cycleDay) + "天");
        } else if (cycleDay < cycleLength - 14 + 5 && cycleDay >= cycleLength - 14 - 4) {
            statusText.setText("排卵期");
            dayText.setText("第" + (cycleDay + 1 - (cycleLength - 14 - 4)) + "天");
            rateText.setText("怀孕几率：高");
            nextText.setText("距离下次月经期还有" + (cycleLength - cycleDay) + "天");
        } else if (cycleDay < cycleLength && cycleDay >= cycleLength - 14 - 4 + 1) {
            statusText.setText("安全期");
            dayText.setText("第" + (cycleDay + 1 - (cycleLength - 14 + 5)) + "天");
            rateText.setText("怀孕几率：低");
            nextText.setText("距离下次月经期还有" + (cycleLength - cycleDay) + "天");
        }
    }
}
