/*
 * Value object for one calendar cell. The caller fills it once through the constructor, because it
 * has no setters. CalendarAdapter and the tests read it back: the title for the text, the state
 * for the colour, the today flag for emphasis, and the LocalDate for the day the cell stands for.
 */
package com.dalribex.x_anquanqi.tool;

import org.joda.time.LocalDate;

/**
 * 日历中的一格：显示的日期文字、类型（-1空白，0经期，1排卵期，2安全期，3排卵日）、是否今天
 */
public class DateModel {

	private String title;
	private int state;
	private boolean isToday;
	private LocalDate localDate;

	public DateModel(String title, int state, boolean isToday, LocalDate localDate) {
		this.title = title;
		this.state = state;
		this.isToday = isToday;
		this.localDate = localDate;
	}

	public String getTitle() {
		return title;
	}

	public int getState() {
		return state;
	}

	public boolean isToday() {
		return isToday;
	}

	public LocalDate getLocalDate() {
		return localDate;
	}
}
