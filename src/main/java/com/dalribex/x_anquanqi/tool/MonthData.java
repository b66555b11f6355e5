/*
 * Holds the month's overall text in all and exposes it read-only through getAll; nothing in this
 * class sets it.
 */
package com.dalribex.x_anquanqi.tool;

/**
 * 本月运势
 */
public class MonthData {

	private String all;

	public String getAll() {
		return all;
	}
}
