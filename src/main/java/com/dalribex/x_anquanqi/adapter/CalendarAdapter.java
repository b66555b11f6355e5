/*
 * Feeds a month grid from a list of DateModel cells. getView reuses or inflates calendar_item,
 * writes the cell title, and gives the cell a fresh GradientDrawable filled from STATE_COLORS
 * according to the cell's state. setSelectedPosition stores one index that getView outlines in
 * black. It does not notify the grid, so the outline only moves when getView runs again. The list
 * is kept by reference, so the caller's later changes to it show on the next redraw.
 */
package com.dalribex.x_anquanqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.x_anquanqi.tool.DateModel;
import com.yinpu.anquanqix.R;

import java.util.ArrayList;

/**
 * 月历格子：按日期类型着色，标出今天和选中的日期
 */
public class CalendarAdapter extends BaseAdapter {

	/** 类型0经期、1排卵期、2安全期、3排卵日的颜色 */
	private static final int[] STATE_COLORS = { Color.parseColor("#F06292"),
			Color.parseColor("#CE93D8"), Color.parseColor("#A5D6A7"), Color.parseColor("#7B1FA2") };

	private Context context;
	private ArrayList<DateModel> dateList;
	/**
	 * -1 matches no position, so no cell is outlined until a selection is made.
	 */
	private int selectedPosition = -1;

	public CalendarAdapter(Context context, ArrayList<DateModel> dateList) {
		this.context = context;
		this.dateList = dateList;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		DateModel model = dateList.get(position);
		TextView dayText = convertView.findViewById(R.id.tv_day);
		dayText.setText(model.getTitle());
		// A new drawable per call keeps a recycled view from keeping the previous cell's stroke or
		// fill.
		GradientDrawable background = new GradientDrawable();
		// A negative state (blank cell) gets a transparent fill; states 0 to 3 index STATE_COLORS
		// directly, e.g. state 3 takes the fourth colour.
		background.setColor(model.getState() < 0 ? Color.TRANSPARENT : STATE_COLORS[model.getState()]);
		if (position == selectedPosition) {
			background.setStroke(4, Color.BLACK);
		}
		convertView.setBackground(background);
		// Today takes precedence over the day type: it is bold and blue, while on other days state
		// 3, the darkest fill, gets white text and every other state black.
		dayText.setTypeface(null, model.isToday() ? Typeface.BOLD : Typeface.NORMAL);
		dayText.setTextColor(model.isToday() ? Color.BLUE : (model.getState() == 3 ? Color.WHITE : Color.BLACK));
		return convertView;
	}
}
