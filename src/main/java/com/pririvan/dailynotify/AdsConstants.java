/*
 * Millisecond alarm delays; 1000*60*60*24 equals one day.
 */
package com.pririvan.dailynotify;

public class AdsConstants 
{

	public static final int FIRST_TIME_ALARM_DIFFRENCE = 1000*60*60*24;
	public static final int SECOND_ALARM_TIME_DIFFRENCE = 1000*60*60*24;
	
	public static final int EXTRA_TIME_ON_FIRST = 0;
}
