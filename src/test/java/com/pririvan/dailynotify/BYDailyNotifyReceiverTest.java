/*
 * Robolectric tests that drive BYDailyNotifyReceiver through Android's shadows. Launching the
 * manifest's launcher activity schedules an alarm, firing that alarm's PendingIntent posts a
 * notification and reschedules, and tapping the notification starts the launcher again. The
 * helpers read the shadow AlarmManager and expect exactly one scheduled alarm, so each alarm test
 * calls launchGame first to create it.
 */
package com.pririvan.dailynotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BYDailyNotifyReceiverTest
{

	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/** Starts the activity that the manifest names as launcher, as the game starts. */
	@SuppressWarnings("unchecked")
	private void launchGame() throws Exception
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
	}

	private ScheduledAlarm onlyAlarm()
	{
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(1, alarms.size());
		return alarms.get(0);
	}

	/** Delivers the alarm's own PendingIntent, as Android does when it fires. */
	private Notification fireAlarm() throws Exception
	{
		ScheduledAlarm alarm = onlyAlarm();
		// Cancelled before sending, so that afterwards the only scheduled alarm is the one the
		// receiver sets while handling this broadcast.
		am.cancel(alarm.operation);
		alarm.operation.send();
		// The broadcast is queued on the main looper, so the receiver runs only once the looper is
		// idled, before the notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the notification posted with no tag and id 0.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/** Checks the only alarm: an RTC_WAKEUP broadcast to the receiver, due delay ms after a time between start and now. */
	private void assertOneAlarm(long start, long delay)
	{
		ScheduledAlarm alarm = onlyAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The receiver reads the clock at some point between start and this check, so the trigger
		// time must fall in that window shifted by delay.
		assertTrue(alarm.getTriggerAtMs() >= start + delay && alarm.getTriggerAtMs() <= System.currentTimeMillis() + delay);
		assertEquals(BYDailyNotifyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void launchSchedulesOneAlarmADayAhead() throws Exception
	{
		long start = System.currentTimeMillis();
		launchGame();
		// A second launch must replace the alarm rather than add one, or onlyAlarm fails with a
		// count of 2.
		launchGame();
		// The first alarm carries EXTRA_TIME_ON_FIRST on top of the regular gap.
		assertOneAlarm(start, AdsConstants.SECOND_ALARM_TIME_DIFFRENCE + AdsConstants.EXTRA_TIME_ON_FIRST);
	}

	@Test
	public void alarmShowsReminderAndSchedulesNextDay() throws Exception
	{
		launchGame();
		// Taken after launching, so the window covers only the receiver's reschedule.
		long start = System.currentTimeMillis();
		Notification notif = fireAlarm();
		assertEquals("Pk the game", notif.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(Arrays.asList(BYDailyNotifyReceiver.notificationTexts).contains(notif.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertEquals(R.drawable.app_icon, notif.getSmallIcon().getResId());
		assertTrue((notif.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue((notif.defaults & Notification.DEFAULT_SOUND) != 0);
		assertOneAlarm(start, AdsConstants.SECOND_ALARM_TIME_DIFFRENCE);
	}

	@Test
	public void tappingReminderOpensGame() throws Exception
	{
		launchGame();
		// Drops the activity start made by launchGame, so the next read returns the one started by
		// the notification tap.
		shadowOf(app).clearNextStartedActivities();
		fireAlarm().contentIntent.send();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started.getComponent());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
		// Masking keeps only these two bits, so both must be set while any other flags are
		// ignored.
		assertEquals(flags, started.getFlags() & flags);
	}

	@Test
	public void rulesTheJobsRestOn()
	{
		// The upper bound is exclusive, and negative bounds must also work.
		for (int[] bounds : new int[][] { { 0, 3 }, { 5, 7 }, { -4, 0 } })
		{
			int value = BYDailyNotifyReceiver.getRandomNumber(bounds[0], bounds[1]);
			assertTrue(value >= bounds[0] && value < bounds[1]);
		}
		// With equal bounds the result is 0, not the bound itself.
		assertEquals(0, BYDailyNotifyReceiver.getRandomNumber(4, 4));

		// Returns null for the alarm service, so resetAlarm must neither throw nor schedule
		// anything.
		Context noAlarmService = new ContextWrapper(app)
		{
			@Override
			public Object getSystemService(String name)
			{
				return Context.ALARM_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		};
		BYDailyNotifyReceiver.resetAlarm(noAlarmService, true);
		assertNull(shadowOf(am).peekNextScheduledAlarm());
	}
}
