/*
 * Converts timestamps and calendar dates into Android Time objects fixed to GMT+8, then formats
 * them as zero-padded strings, either dash-separated or with Chinese month and day units. The
 * relative "time ago" text compares a seconds timestamp against the shared server clock
 * JCore.ServerTimeLong. The weekday labels compare against the device's current date.
 */
package com.velsavo.lib;

import android.text.format.Time;

import com.velsavo.core.JCore;

public class  TimeHelper{
	
public static Time GetTimeByStamp(long dayTimeStamp) {
	Time t = new Time("GMT+8");
	// The stamp is in seconds while Time.set expects milliseconds, so 1700000000 becomes
	// 1700000000000.
	long mEndTime=dayTimeStamp * 1000L;
	t.set(mEndTime);
	return t;
}

public static Time getYearDayTime(int year, int month, int day) {
	Time t = new Time("GMT+8");
	// Time.set takes day, month, year in that order, with the month zero-based; normalize(true)
	// then fills in weekDay, which GetDayDesc reads.
	t.set(day, month,year);
	t.normalize(true);
	return t;
}


public static String GetMonthDay(Time t) {
	String time = "";
	// Time.month is zero-based, so January (0) prints as 01.
	int month =t.month + 1;
	if (month > 9) {
		time += month + "月";
	}else {
		time += "0" + month + "月";
	}
	time += t.monthDay > 9 ? t.monthDay + "日" : "0" + t.monthDay + "日";
	return time;
}

public static String GetYearDay(Time t) {
	String time = t.year + "-";
	int month =t.month + 1;
	if (month > 9) {
		time += month + "-";
	}else {
		time += "0" + month + "-";
	}
	// Day 5 appends "05" and day 12 appends "12"; the same padding is used for hour and minute
	// below.
	time += t.monthDay > 9 ? t.monthDay : "0" + t.monthDay;
	return time;
}

public static String GetDetailTimeStr(Time t) {
	String time = t.year + "-";
	int month =t.month + 1;
	if (month > 9) {
		time += month + "-";
	}else {
		time += "0" + month + "-";
	}
	time += t.monthDay > 9 ? t.monthDay : "0" + t.monthDay;
	time += " ";
	time += t.hour > 9 ? t.hour : "0" + t.hour;
	time += ":";
	time += t.minute > 9 ? t.minute : "0" + t.minute;
	return time;
}

public static String GetShortTimeStr(Time t) {
	String time = "";
	time += t.hour > 9 ? t.hour : "0" + t.hour;
	time += ":";
	time += t.minute > 9 ? t.minute : "0" + t.minute;
	return time;
}

public static String GetDetailTimeStrWithDay(Time t) {
	String time = "";
	int month =t.month + 1;
	if (month > 9) {
		time += month + "月";
	}else {
		time += "0" + month + "月";
	}
	time += t.monthDay > 9 ? t.monthDay + "日" : "0" + t.monthDay + "日";
	// GetDayDesc gives 今天 for the device's current date, otherwise a weekday label.
	time += "(" + GetDayDesc(t) + ") ";
	time += t.hour > 9 ? t.hour : "0" + t.hour;
	time += ":";
	time += t.minute > 9 ? t.minute : "0" + t.minute;
	return time;
}

public static String GetDetailTimeStrWithDay2(Time t) {
	String time = "";
	time += t.year + "-";
	int month =t.month + 1;
	if (month > 9) {
		time += month + "-";
	}else {
		time += "0" + month + "-";
	}
	time += t.monthDay > 9 ? t.monthDay + " " : "0" + t.monthDay + " ";
	time += "(" + GetDayDesc(t) + ") ";
	return time;
}

/**
 * 根据传入的时间戳，计算与服务器给的时间戳的时间间隔
 *
 * @param timeStamp
 * @return String
 */
public static String getTimeIntervalStr(long timeStamp) {
	// Both values are in seconds; a negative interval from a future stamp falls into the first
	// branch and returns 刚刚.
	long interval = JCore.ServerTimeLong - timeStamp;
	if (interval < 60) {// 1分钟
		return "刚刚";
	} else if (interval < 3600) {// 1小时
		return getPassMinuteStr(interval);
	} else if (interval < 86400) {// 24小时
		return getPassHourStr(interval);
	} else if (interval < 2592000) {// 30天
		// Example: an interval of 200000 is past 86400 and below 2592000, so 200000 / 86400 gives
		// "2天前".
		return getPassDayStr(interval);
	} else if (interval < 31104000) {// 12个月
		// Months count as 30 days, so the cutoff 31104000 is 360 days, not a calendar year.
		return getPassMonthStr(interval);
	} else {
		return "一年前的事了";
	}
}

private static String getPassMinuteStr(long interval) {
	return ((int) ((interval) / 60)) + "分钟前";
}

private static String getPassHourStr(long interval) {
	return ((int) ((interval) / 3600)) + "小时前";
}

private static String getPassDayStr(long interval) {
	return ((int) ((interval) / 86400)) + "天前";
}

private static String getPassMonthStr(long interval) {
	return ((int) ((interval) / 2592000)) + "个月前";
}

public static String GetDayDesc(Time t) {
	String time = "";
	// nowTime uses the device's default time zone, not GMT+8.
	Time nowTime = new Time();
	nowTime.setToNow();
	if (nowTime.year == t.year && nowTime.month == t.month
			&& nowTime.monthDay == t.monthDay) {
		time = "今天";
	} else if(t.weekDay == 0) {
		time = "周日";
	} else if(t.weekDay == 1) {
		time = "周一";
	} else if(t.weekDay == 2) {
		time = "周二";
	} else if(t.weekDay == 3) {
		time = "周三";
	} else if(t.weekDay == 4) {
		time = "周四";
	} else if(t.weekDay == 5) {
		time = "周五";
	} else if(t.weekDay == 6) {
		time = "周六";
	}
	return time;
}

public static String getFormatWithTimeStamp(String formatStr,long strTime) {
	// strTime is in seconds, as for GetTimeByStamp; formatStr uses Time.format's strftime-style
	// codes.
	Time time = TimeHelper.GetTimeByStamp(strTime);
	return time.format(formatStr);
}
}
