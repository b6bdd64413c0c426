// Stand-in for the game's Unity player, the host that loads this plug-in; the engine is not
// rebuilt. It does only the host's part at launch: the game schedules the daily reminder.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.pririvan.dailynotify.BYDailyNotifyReceiver;

public class UnityPlayerActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Unity's own activity makes no such call.
		BYDailyNotifyReceiver.resetAlarm(this, true);
	}
}
