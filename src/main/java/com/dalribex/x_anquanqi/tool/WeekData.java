/*
 * Read-only holder for the week's health, job, love, money and work texts; nothing here sets the
 * fields, and each getter returns its field unchanged.
 */
package com.dalribex.x_anquanqi.tool;

/**
 * 本周运势
 */
public class WeekData {

	private String health;
	private String job;
	private String love;
	private String money;
	private String work;

	public String getHealth() {
		return health;
	}

	public String getJob() {
		return job;
	}

	public String getLove() {
		return love;
	}

	public String getMoney() {
		return money;
	}

	public String getWork() {
		return work;
	}
}
