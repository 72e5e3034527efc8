/*
 * Wraps one mutable Calendar that the constructors and set methods position from epoch
 * milliseconds, a "yyyy-MM-dd HH:mm:ss" string or numeric fields, and that the instance getters
 * read back as fields, formatted strings, a day count or a Timestamp. Months are 1-based at this
 * API and shifted to the Calendar's 0-based months on the way in and out. datediff also moves the
 * shared calendar, so later getters see the date it was given. The static helpers never touch that
 * calendar; they use the system clock or the date strings passed in, mostly by splitting on "-" or
 * by formatting with SimpleDateFormat.
 */
package com.valrafen.sz.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 日期工具类
 * 
 * 实现常用的日期函数
 *
 */
public class DateUtil {
	/**
	 * Starts at the current time in the default zone and locale, and the set methods overwrite it
	 * in place; getCalendar hands out this same object, so changes made by a caller show in every
	 * getter.
	 */
	private Calendar cld=null;//日历
	
	/*
	 * 构造方法
	 */
	public DateUtil(){
		cld=Calendar.getInstance();
	}
	
	/*
	 * 构造方法 根据1970至今的毫秒数构建日期
	 */
	public DateUtil(long unixtime){
		cld=Calendar.getInstance();
		// A negative value leaves the calendar at the current time, because setUnixtime ignores
		// it.
		setUnixtime(unixtime);
	}
	
	/*
	 * 构造方法 根据字符串日期和时间构建日期
	 */
	public DateUtil(String datetime){
		cld=Calendar.getInstance();
		// A string without the expected pattern leaves the current time in place.
		setDatetime(datetime);
	}
	
	/*
	 * 根据1970至今的毫秒数设置日期
	 */
	public void set(long unixtime){
		setUnixtime(unixtime);
	}
	
	/*
	 * 根据字符串日期和时间设置日期
	 */
	public void set(String datetime){
		setDatetime(datetime);
	}
	
	/*
	 * 根据年月日设置日期
	 */
	public void set(int year,int month,int day){
		// Calendar months are 0-based, so set(2007,7,13) stores month 6 at midnight; milliseconds
		// are not touched by this six-field set and keep whatever the calendar held.
		cld.set(year, month-1, day,0,0,0);
	}
	
	/*
	 * 根据年月日设置时间
	 */
	public void set(int year,int month,int day,int hour,int minute,int second){
		// The default Calendar is lenient, so out-of-range fields roll over; for example, day 32
		// of month 1 becomes February 1.
		cld.set(year, month-1, day,hour,minute,second);
	}
	
	/*
	 * 取得日期总毫秒数
	 */
	public long getLongtime(){
		return cld.getTimeInMillis();
	}
	
	/*
	 * 返回当前时间字符串，带时分秒2007-07-13 16:43:08
	 */
	public String getCurTime(){
		try{
			// Each field is read separately, and the month is shifted to 1-based before the parts
			// are joined as year-month-day hour:minute:second; any exception prints its trace and
			// gives an empty string.
			int dyear=cld.get(Calendar.YEAR);
			String syear=StringUtil.addzero(dyear, 2);
			int dmonth=cld.get(Calendar.MONTH)+1;
			String smonth=StringUtil.addzero(dmonth, 2);
			int dday=cld.get(Calendar.DAY_OF_MONTH);
			String sday=StringUtil.addzero(dday, 2);
			int dhour=cld.get(Calendar.HOUR_OF_DAY);
			String shour=StringUtil.addzero(dhour, 2);
			int dminute=cld.get(Calendar.MINUTE);
			String sminute=StringUtil.addzero(dminute, 2);
			int dsecond=cld.get(Calendar.SECOND);
			String ssecond=StringUtil.addzero(dsecond, 2);
			String dtime=syear+"-"+smonth+"-"+sday+" "+shour+":"+sminute+":"+ssecond;
			return dtime;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	/*
	 * 返回日期字符串，不带时间2007-07-13
	 */
	public String getDate(){
		try{
			int dyear=cld.get(Calendar.YEAR);
			int dmonth=cld.get(Calendar.MONTH)+1;
			int dday=cld.get(Calendar.DAY_OF_MONTH);
			// The year is padded to width 4 here, and the month and day to width 2.
			String dtime=StringUtil.addzero(dyear, 4)+"-"+StringUtil.addzero(dmonth, 2)+"-"+StringUtil.addzero(dday, 2);
			return dtime;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	/*
	 * 获得当前日期的年
	 */
	public int getYear(){
		return cld.get(Calendar.YEAR);
	}
	
	/*
	 * 获得当前日期的月
	 */
	public int getMonth(){
		return cld.get(Calendar.MONTH)+1;
	}
	
	/*
	 * 获得当前日期的日
	 */
	public int getDay(){
		return cld.get(Calendar.DAY_OF_MONTH);
	}
	
	/*
	 * 获得当前日期的小时数
	 */
	public int getHour(){
		return cld.get(Calendar.HOUR_OF_DAY);
	}
	
	/*
	 * 获得当前的分钟数
	 */
	public int getMinute(){
		return cld.get(Calendar.MINUTE);
	}
	
	/*
	 * 获得当前的秒数
	 */
	public int getSecond(){
		return cld.get(Calendar.SECOND);
	}
	
	/*
	 * 获得当前毫秒数
	 */
	public int getMillisecond(){
		return cld.get(Calendar.MILLISECOND);
	}
	
	/*
	 * 获得当前为星期几
	 */
	public String getWeekday(){
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its Chinese
		// day character; the final empty string is only reached for a value outside 1 to 7.
		int weekday=cld.get(Calendar.DAY_OF_WEEK);
		switch(weekday){
			case 1:return "日";
			case 2:return "一";
			case 3:return "二";
			case 4:return "三";
			case 5:return "四";
			case 6:return "五";
			case 7:return "六";
		}
		return "";
	}
	
	/*
	 * 获得当前为一年中的第几周
	 */
	public int getWeekyear(){
		// The week number depends on the default locale's first day of week and minimal days in
		// the first week.
		return cld.get(Calendar.WEEK_OF_YEAR);
	}
	
	/*
	 * 返回当前的日历
	 */
	public Calendar getCalendar(){
		// Returns the internal object itself, so setting fields on it changes this instance.
		return cld;
	}
	
	/*
	 * 设置1970至今的毫秒数
	 */
	private void setUnixtime(long unixtime){
		try{
			// Only non-negative millisecond values are applied, and a negative one leaves the
			// calendar unchanged; if an exception occurs, the calendar is replaced with a fresh
			// one at the current time.
			if(unixtime>=0){
				this.cld.setTimeInMillis(unixtime);
			}
		}catch(Exception e){
			e.printStackTrace();
			this.cld=Calendar.getInstance();
		}
	}
	
	/*
	 * 设置日期和时间字符串
	 */
	private void setDatetime(String datetime){
		try{
			//正则匹配日期，暂时不考虑不规则的日期判断，如2月份没有30天
			Pattern pt=Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2}) ([0-9]{2}):([0-9]{2}):([0-9]{2})",Pattern.CASE_INSENSITIVE);
			Matcher m=pt.matcher(datetime);
			//初始化时间为1970-01-01
			int year=1970,month=1,day=1,hour=0,minute=0,second=0;
			if(m.find()){
				year=Integer.parseInt(m.group(1));
				month=Integer.parseInt(m.group(2));
				day=Integer.parseInt(m.group(3));
				hour=Integer.parseInt(m.group(4));
				minute=Integer.parseInt(m.group(5));
				second=Integer.parseInt(m.group(6));
			}else{
				// No match returns without changing the calendar.
				return;
			}
			this.cld.set(year, month-1, day,hour,minute,second);
		}catch(Exception e){
			e.printStackTrace();
			// A failure during parsing or setting resets the calendar to the current time.
			this.cld=Calendar.getInstance();
		}
	}
	
	/*
	 * 时间解析函数，根据给定格式显示时间
	 */
	public String ParseTime(String datetime,String pattern){
		// Fills the pattern's letters Y, M and D, then h, m and s, with the matching pieces of
		// datetime through StringUtil.replace; for example, "2007-07-13 16:43:08" with "Y/M/D
		// h:m:s" gives "2007/07/13 16:43:08".
		try{
			String date="",time="";
			//判断日期和时间
			if(datetime.indexOf(" ")>0){
				String[] datetimelit=datetime.split(" ");
				date=datetimelit[0];
				time=datetimelit[1];
			}else{
				date=datetime;
			}
			//以-拆分日期
			String[] datelit=date.split("-");
			//日期为错误格式
			if(datelit==null||datelit.length!=3){
				// A date part that does not split into exactly three dash-separated pieces makes
				// the input come back unchanged.
				return datetime;
			}
			//根据格式把年月日替换成具体值
			pattern=StringUtil.replace(pattern,"Y",datelit[0]);
			pattern=StringUtil.replace(pattern,"M",datelit[1]);
			pattern=StringUtil.replace(pattern,"D",datelit[2]);
			//以:拆分时间
			String[] timelit=time.split(":");
			//时间为错误格式
			if(timelit==null||timelit.length!=3){
				// With no time part, time is empty and splits into one piece, so the pattern
				// returns with only the date letters filled in.
				return pattern;
			}
			//根据格式把时分秒替换成具体值
			pattern=StringUtil.replace(pattern,"h",timelit[0]);
			pattern=StringUtil.replace(pattern,"m",timelit[1]);
			pattern=StringUtil.replace(pattern,"s",timelit[2]);
			return pattern;
		}catch(Exception e){
			e.printStackTrace();
			// Any exception returns the original input string.
			return datetime;
		}
	}
	

	/*
	 * 根据YYYY-MM-DD时间计算和当前的天数,注意格式必须是YYYY-MM-DD
	 */
	public int datediff(String date){
		// Dashes are removed and fixed positions are read, so 2007-07-13 becomes 20070713 and
		// yields 2007, 7 and 13.
		date=date.replaceAll("-","");
		int year=Integer.parseInt(date.substring(0, 4));
		int month=Integer.parseInt(date.substring(4, 6));
		int day=Integer.parseInt(date.substring(6, 8));
		// This overwrites the instance calendar's date while keeping its current time of day, so
		// later getters on this object report the given date.
		this.cld.set(year, month-1, day);
		long difftime=System.currentTimeMillis()-this.cld.getTimeInMillis();
		// Elapsed milliseconds are divided by 86,400,000 with truncation toward zero, and then 1
		// is added; for example, a date 36 hours back gives 1 + 1 = 2.
		int diffdate=(int)(difftime/86400000+1);
		return diffdate;
	}
	
	/*
	 * 获得从1970年1月1日至该日期的天数（按东八区计算）
	 */
	public int getDaynum(){
		// Adding 28,800,000 ms (8 hours) shifts epoch time to UTC+8 before whole days are counted;
		// for example, 1970-01-02 01:00 UTC+8 is 61,200,000 ms, and with the shift that is
		// 90,000,000, which gives day 1.
		return (int)((this.cld.getTimeInMillis()+28800000)/86400000);
	}
	
	/*
	 * 返回时间戳
	 */
	public Timestamp getTimestamp(){
		return new Timestamp(this.cld.getTimeInMillis());
	}
	
	/**
     * 获取本周第一天（星期日）的日期<br>
     * 
     * @return 本周第一天的日期，格式yyyy-MM-dd
     */
    public static String getFirstDayOfWeek() {
    	// getActualMinimum of DAY_OF_WEEK is 1 (Sunday), so adding 1 minus today's weekday steps
    	// back to Sunday; for example, a Wednesday (4) moves 3 days back, and add carries across
    	// month and year ends.
    	Calendar cal = new GregorianCalendar();
    	 // 获得当前日期是一个星期的第几天  
    	int dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);
        
        Calendar gcDate = (Calendar) cal.clone();
        gcDate.add(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_WEEK)-dayOfWeek); 
        
        int year = gcDate.get(Calendar.YEAR);
        int month = gcDate.get(Calendar.MONTH)+1;
        int day = gcDate.get(Calendar.DAY_OF_MONTH);

        	// A month or day below 10 gets a leading zero after the dash, which gives yyyy-MM-dd.
        	return new StringBuilder(String.valueOf(year)).
                    append((month < 10) ? "-0" : "-").append(String.valueOf(month)).
                    append((day < 10) ? "-0" : "-").append(String.valueOf(day)).toString();
    	
    }
    
    
    /**
     * 获取offset天之前的日期，格式yyyy-MM-dd
     */
    public static String getBeforeDay(int offset) {
        Calendar cal = new GregorianCalendar();
    	
        Calendar gcDate = (Calendar) cal.clone();
        // A negative offset moves forward in time; add carries into month and year, so offset 1 on
        // March 1 gives the last day of February.
        gcDate.add(Calendar.DATE, -offset); 
        
        int year = gcDate.get(Calendar.YEAR);
        int month = gcDate.get(Calendar.MONTH)+1;
        int day = gcDate.get(Calendar.DAY_OF_MONTH);

        	return new StringBuilder(String.valueOf(year)).
                    append((month < 10) ? "-0" : "-").append(String.valueOf(month)).
                    append((day < 10) ? "-0" : "-").append(String.valueOf(day)).toString();
    	
    }
    
    
    
    
    //返回给定时间与当前时间的时间差，如“5分钟前”、“2小时30分钟前”
    public static String getTimeDiff(String historyDate){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time is formatted and then parsed with the same pattern, which drops
		// milliseconds so both dates compare at second precision.
		String currentDate = format.format(new Date());
		System.out.println("给定时间"+historyDate);
		System.out.println("当前时间"+currentDate);
		Date current;
		Date history;
		try {
			current = format.parse(currentDate);
			history = format.parse(historyDate);
			// Milliseconds become whole minutes by truncation; for example, 150 minutes gives
			// "2小时30分钟前", while a future date gives a negative count and takes the first branch.
			int timeDiff = (int) ((current.getTime()-history.getTime())/60/1000);
			if(timeDiff < 60){
				return timeDiff + "分钟前";
			}else{
				return timeDiff/60 + "小时"+timeDiff%60+"分钟前";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when historyDate cannot be parsed.
		return "0";
    }

    
    
    
    
    
    
    /**
     * 根据开始时间和结束时间，获取天数差
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getDayDiff(String startDate, String endDate) {
    	// Only the month and day fields are read, and years are ignored; when the months differ,
    	// each month step counts as 30 days, so 01-25 to 03-05 gives 30*2-25+5 = 40, and an
    	// earlier end month gives 0.
    	String[] ends = endDate.split("-");
    	String[] starts = startDate.split("-");
    	
    	// Input with fewer than three dash-separated parts throws ArrayIndexOutOfBoundsException
    	// to the caller.
    	int startMonth = Integer.valueOf(starts[1]);
    	int startDay = Integer.valueOf(starts[2]);
    	int endMonth = Integer.valueOf(ends[1]);
    	int endDay = Integer.valueOf(ends[2]);
    	
    	if(startMonth == endMonth)
    		return endDay - startDay;
    	else
    		if(endMonth > startMonth)
    			return 30 * (endMonth - startMonth) - startDay + endDay;
    		else
    			return 0;
    }
    
    /**
	 * 根据一个时间字符串获取到其小时数
	 * @param currentDate
	 * @return
	 */
	public static int getHourByDate(String currentDate){
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		Date current;
		try {
			current = format.parse(currentDate);
			// getHours reads the hour in the default time zone; a parse failure prints a message
			// and returns 0, the same value as midnight.
			return current.getHours();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("得到小时数出错！");
		return 0;
	}
    


/**
 * 根据用户生日计算年龄
 */
public static long getAgeByBirthDay(String birthDay){
	long year=0;
	try {
	SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		Date mydate = myFormatter.parse(birthDay);
		// Elapsed whole days plus 1, divided by 365 with truncation; for example, 3,652 days gives
		// 3,653 / 365 = 10, and unparseable input gives 0.
		long day=(date.getTime()-mydate.getTime())/(24*60*60*1000) +1;
		System.out.println(day);
		year=(day)/365;
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return year;
}


/**
 *  根据一个日期，返回该日期所在年月的30日：yyyy-MM-30
 */
public static String getYueMo(String date){
	
	// The first two dash-separated parts are kept as they are, and 30 is appended for every month,
	// so 2020-02-14 gives 2020-02-30.
	String[] strs=date.split("-");
	String newstr=new StringBuilder()
	.append(strs[0]).append("-")
	.append(strs[1]).append("-")
	.append("30").toString();
	return newstr;
}


/**
 *  获取当前月的第一天  日期格式为yyyy-M-01
 */
public static String getYueChu(){
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD");
	String date=sdf.format(new Date());
	
	String[] strs=date.split("-");
	String newstr=new StringBuilder()
	.append(strs[0]).append("-")
	.append(Integer.parseInt((strs[1]))).append("-")
	.append("01").toString();
	return newstr;
}

/**
 *  获取下个月第一天日期  日期格式为yyyy-M-01
 */
public static String getYueChu(String date){
	
	String[] strs=date.split("-");
	String year=strs[0];
	// The month is parsed as an int, so 2020-09-15 gives 2020-10-01 and 2020-12-03 gives
	// 2021-1-01.
	int nextMonth=Integer.parseInt(strs[1])+1;
	//12月的下个月为次年1月
	if(nextMonth>12){
		nextMonth=1;
		year=String.valueOf(Integer.parseInt(strs[0])+1);
	}
	String newstr=new StringBuilder()
	.append(year).append("-")
	.append(nextMonth).append("-")
	.append("01").toString();
	return newstr;
}


/**
 *  获取当前年份 yyyy
 */
public static String getCurrentYear(){
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	String currYear=sdf.format(new Date());
	return currYear;
}


/**
 *  根据传递过来的月份，返回该月总天数列表，小于1表示当前月  不需要年份
 */
public static List<String> getMonthList(int month){
	  int year = 0; 
	  int day = 0; 
	  Calendar c = Calendar.getInstance(); 
	  year = c.get(Calendar.YEAR); 
	  if(month<1){
		  month = c.get(Calendar.MONTH)+1;
	  }
	  day = c.get(Calendar.DAY_OF_MONTH); 
	  c.set(Calendar.YEAR, year);
	  // Setting the day to 1 keeps a current day such as the 31st from rolling a shorter target
	  // month forward.
	  c.set(Calendar.DAY_OF_MONTH, 1);
	  c.set(Calendar.MONTH, month - 1);
	  // Gives the target month's length in the current year, for example 29 for February of a leap
	  // year.
	  int dateOfMonth = c.getActualMaximum(Calendar.DATE); 
	  System.out.println("当前年："+year+" 当前月："+ month + " 当前天"+day); 
	  List<String> monthList=new ArrayList<String>();
	  // One entry per day, unpadded, such as 2020年2月1日.
	  for (int i = 1; i <= dateOfMonth; i++){ 
             System.out.println(year+"年"+month+"月"+i+"日");
             monthList.add(year+"年"+month+"月"+i+"日");
      }
	  return monthList;
}




public static boolean JudgeTimeEquals(String time) {
	// Only an exact zero-padded string such as 09:05 matches, and it does so for the whole of that
	// minute.
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	String curTime=sdf.format(new Date());
	if(curTime.equals(time)){
		return true;
	}
	return false;
}


public static String getDateTileByMillos(long modifiedTime) {
	// Formats the epoch milliseconds in the default time zone.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date d = new Date(modifiedTime);
	String strtile = sdf.format(d);
	return strtile;
}


}
