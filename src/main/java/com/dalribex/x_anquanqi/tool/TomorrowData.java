package com.dalribex.x_anquanqi.tool;

/**
 * 明日运势，字段与今日运势相同
 */
public class TomorrowData extends TodayData {
}
