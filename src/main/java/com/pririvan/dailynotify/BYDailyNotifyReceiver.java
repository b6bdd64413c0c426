/*
 * Posts a daily notification with a random message and then reschedules itself. Each alarm
 * broadcast enters onReceive, which builds a notification that opens the app's launch activity,
 * posts it, and calls resetAlarm to request the next broadcast one day later.
 */
package com.pririvan.dailynotify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class BYDailyNotifyReceiver extends BroadcastReceiver
{

	static String notificationTexts[] = new String[]
	{
			"AAMIR KHAN: I\u2019m waiting for you. Come play ", "Bhaag PK Bhaag. Tap to play", "Help PK escape. Tap to play"
	};

	public static Random random = new Random();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		showNotification(context);
	}

	/**
	 * Picks a value in [minVal, maxVal) as a non-negative random int modulo the range width, plus
	 * minVal; for (0, 3), a draw of 7 yields 1. Equal bounds return 0, not minVal.
	 */
	public static int getRandomNumber(int minVal, int maxVal)
	{
		int randomValue = 0;
		if (maxVal == minVal)
			randomValue = 0;
		else
		{
			// Reseeding from the clock on each call means calls within the same millisecond return
			// the same value.
			random.setSeed(System.currentTimeMillis());
			randomValue = Math.abs(random.nextInt());
			// The outer abs keeps the result non-negative when nextInt gave Integer.MIN_VALUE,
			// whose abs is still negative.
			randomValue = Math.abs(randomValue % (maxVal - minVal)) + minVal;
		}
		return randomValue;
	}

	private void showNotification(Context context)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// create intent for tapping the application and launch the application
		// as intent
		PackageManager pm = context.getPackageManager();
		Intent i = pm.getLaunchIntentForPackage(context.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		String message = notificationTexts[getRandomNumber(0, notificationTexts.length)];
		builder.setSmallIcon(R.drawable.app_icon);
		builder.setContentText(message);
		builder.setContentTitle("Pk the game");
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);

		Notification notif = builder.build();
		notif.defaults |= Notification.DEFAULT_SOUND;

		// A fixed id of 0 replaces any notification still shown under that id instead of stacking
		// a new one.
		nm.notify(0, notif);
		resetAlarm(context, false); // setting the alarm for the next day
	}

	public static void resetAlarm(Context context, boolean calledFromLaunch)
	{
		try
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, BYDailyNotifyReceiver.class);
			// Both branches use request code 0 on the same intent, so each call replaces the alarm
			// set before instead of adding one; with EXTRA_TIME_ON_FIRST at 0, both delays come to
			// one day.
			if (calledFromLaunch)
			{
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
						android.app.PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AdsConstants.SECOND_ALARM_TIME_DIFFRENCE
						+ AdsConstants.EXTRA_TIME_ON_FIRST, pendingIntent);
			}
			else
			{
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
						android.app.PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AdsConstants.SECOND_ALARM_TIME_DIFFRENCE, pendingIntent);
			}
		}
		catch (Exception e)
		{
		}
	}

}
