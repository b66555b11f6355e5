/*
 * Gson target for one day's horoscope. Each private field is filled from the JSON key of the same
 * name, except qFriend, which reads "QFriend". Every getter returns its field unchanged, and keys
 * absent from the JSON leave their fields null. TomorrowData extends this class to reuse the same
 * shape.
 */
package com.dalribex.x_anquanqi.tool;

import com.google.gson.annotations.SerializedName;

/**
 * 今日运势（Gson解析星座接口的返回）
 */
public class TodayData {

	private String all;
	private String love;
	private String money;
	private String work;
	private String health;
	private String number;
	private String color;
	@SerializedName("QFriend")
	private String qFriend;
	private String summary;

	public String getAll() {
		return all;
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

	public String getHealth() {
		return health;
	}

	public String getNumber() {
		return number;
	}

	public String getColor() {
		return color;
	}

	public String getQFriend() {
		return qFriend;
	}

	public String getSummary() {
		return summary;
	}
}
