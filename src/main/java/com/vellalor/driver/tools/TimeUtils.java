/*
 * Converts between date text, epoch-second strings and clock-style durations, using
 * SimpleDateFormat with the device's default time zone and locale. getTime turns text into seconds
 * and toDate turns seconds back into text; datetoDate and getdataaddminute chain the two. Most
 * methods print a failed parse and return null instead of throwing. The Format methods work on
 * plain int counts and pad with twoDigits.
 */
package com.vellalor.driver.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getTime(String user_time ,String pattern) {
		String re_time = null;
		// The whole of user_time must match pattern; on a parse failure the method returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d;
		try {
			d = sdf.parse(user_time);
			re_time = String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	public static String getnowtimedata(){

		String re_time = null;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String nowdata = df.format(new Date());

		Date d;
		try {
			d = df.parse(nowdata);
			// Takes the first ten digits of today's midnight in milliseconds, e.g. 1700000000000
			// becomes "1700000000", which equals the seconds while the millisecond value has 13
			// digits.
			re_time = String.valueOf(d.getTime()).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static String getnowtime(){

		String re_time = null;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String nowdata = df.format(new Date());

		Date d;
		try {
			// Formatting and re-parsing with a seconds-only pattern drops the milliseconds before
			// the division.
			d = df.parse(nowdata);
			re_time = String.valueOf(d.getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}



		return re_time;
	}


	/**
	 * 时间戳转换成字符窜
	 * @param timestamp
	 * @param style
	 * @return
	 */
	public static String toDate(String timestamp ,String style) {
		// timestamp is in seconds; non-numeric text throws NumberFormatException, which is not
		// caught here.
		long millis = new Long(timestamp) * 1000;
		SimpleDateFormat format = new SimpleDateFormat(style);
		return format.format(new Date(millis));
	}

	public static String toDate(String timestamp ) {
		return toDate(timestamp,"yyyy-MM-dd HH:mm:ss");
	}
	public static String datetoDate(String dateText,String pattern){
		// The current time in pattern is what comes back if dateText fails to parse.
		String afttime = getdata(pattern);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date date;
				date = sdf.parse(dateText);
				// Re-formatting normalizes the text, e.g. "9:5" with "HH:mm" becomes "09:05".
				afttime = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afttime;
	}

	public static String datetoDate(String dateText,String pattern,String pattern2 ){
		String time = getTime(dateText,pattern);
		// Text that fails to parse is returned unchanged.
		return time == null ? dateText : toDate(time,pattern2);
	}

	public static String getdata(String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern);//设置日期格式
		return df.format(new Date());
	}



	public static String getdataaddminute(String before, String howminute) {
		String later = null;
		try {
			int minute = Integer.parseInt(howminute);
			String beforeStamp = TimeUtils.getTime(before, "yyyy-MM-dd HH:mm:ss");

			// If the parse failed, beforeStamp is null and this throws, so the method returns
			// null; howminute "90" adds 5400 seconds.
			long beforeSeconds = Long.parseLong(beforeStamp);
			long laterSeconds = beforeSeconds + minute*60 ;
			later = toDate(laterSeconds + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return later;
	}



	/**
	 * 若参数flag为"days"返回两个时间差的天数
	 * 否则返回该时间距现在时间的秒数
	 * @param before
	 * @param flag
	 * @return
	 */
	public static String getdataTimeflag(String before, String flag) {

		String time_difference = null;

		DateFormat dateFormat = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(before);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

			// Positive when before lies in the future.
			long seconds = (date.getTime() - curDate.getTime()) / 1000;//相对于现在多少秒
			long minute = seconds/60;//相对于现在多少分钟
			long hours=minute/60;//相对于现在多少小时
			long days = hours/24;//相对于现在多少天

			if(flag.equals("days")){
				// Any past moment, or one within the next hour, gives "0"; under a day gives "1";
				// longer gives truncated days, e.g. 50 hours ahead gives "2".
				if (seconds < 60) {
					time_difference = "0";
				} else if (minute < 60) {
					time_difference = "0";
				} else if (hours < 24) {
					time_difference = "1";
				} else {
					time_difference = days + "";
				}
			}else{
				time_difference = seconds + "";
			}



		} catch (Exception e) {
			e.printStackTrace();
		}

		return time_difference;
	}
	public static String getTimelag(String before) {

		String time_difference = null;

		DateFormat dateFormat = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(before);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

			long seconds = (curDate.getTime() - date.getTime()) / 1000;//相对于现在多少秒
			long minute = seconds/60;//相对于现在多少分钟
			long hours=minute/60;//相对于现在多少小时
			long days = hours/24;//相对于现在多少天
			// Months are 30-day blocks and years twelve of them, so 45 days ago gives "1月前".
			long month= days/30;
			long year = month/12;

			if (seconds < 60) {
				time_difference = seconds + "秒前";
			} else if (minute < 60) {
				time_difference = minute + "分钟前";
			} else if (hours < 24) {
				time_difference = hours + "小时前";
			} else if (days < 31) {
				time_difference = days + "天前";
			} else if (month < 12) {
				time_difference = month + "月前";
			} else {
				time_difference = year + "年前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time_difference;
	}

	public static String FormatTimesec(int oldTime) {
		// Input counts minutes: 125 gives hour 2 and minute 5, so "02:05:00".
		int minute = oldTime % 60;
		int hour = (oldTime - minute) / 60;


		return twoDigits(hour)+":"+twoDigits(minute)+":00";
	}

	public static String FormatTime(int oldTime) {
		int sec = 0;

		sec = oldTime % 60;
		// Input counts seconds: 3725 gives sec 5, minute 62 % 60 = 2 and hour 1, so "01:02:05".
		int minute = (oldTime - sec) / 60 % 60;
		int hour = ((oldTime - sec) / 60 - minute) / 60;


		return twoDigits(hour)+":"+twoDigits(minute)+":"+twoDigits(sec);
	}

	public static String FormatTimes(String oldTime) {
		//时间 00:00:00 转化成秒
		String times = null;

		// Needs at least three colon-separated integers; "01:02:05" gives "3725", and fewer parts
		// throw.
		String[] split = oldTime.split(":");
		int integerhour = Integer.parseInt(split[0]);
		int integerninute = Integer.parseInt(split[1]);
		int integersec = Integer.parseInt(split[2]);

		times = (integerhour * 60 * 60 + integerninute * 60 + integersec)+"";
		return times;

	}

	public static String FormatTime2(int oldTime) {
		int sec = 0;

		sec = oldTime % 60;
		int minute = (oldTime - sec) / 60 % 60;
		int hour = ((oldTime - sec) / 60 - minute) / 60;
		// Seconds are dropped: 3725 gives "1时2分钟", and 300 gives "5分钟".
		if (hour == 0) {
			return minute + "分钟";
		}

		return hour + "时" + minute + "分钟";
	}

	private static String twoDigits(int number) {
		String padded = null;
		// Only values below 10 are padded, so an hour count of 100 or more prints in full.
		if (number < 10) {
			padded = "0" + number;
		} else {
			padded = number + "";
		}
		return padded;
	}
}
