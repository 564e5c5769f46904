/*
 * Runs a background service that checks the clock every minute. When the current time equals one
 * of its fixed dua times, it saves that dua's English and Arabic text to shared preferences and
 * posts a notification with the English text. onStartCommand starts the timers through
 * startTimerForConnectedTextView, and the minute task formats the time and picks a branch. setPref
 * writes through the static mContext that onCreate sets, onDestroy cancels the timers, and
 * LocalBinder hands the running instance to clients bound in the same process.
 */
package com.midavo.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.midavo.ramadan.DauOfTheDay;
import com.midavo.ramadan.LoginActivity;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class OmniService extends Service
{

	public static boolean boolService = false;
	static public int currentFualLevel = -1;

	TimerTask task;
	Timer connectTextTimer, logoutTimer;
	/**
	 * Set in onCreate, which Android calls before onStartCommand, so the timer task and setPref
	 * can rely on it being present.
	 */
	public static Context mContext;
	TimerTask logoutTask;
	public double latitude = 0.0;
	public double longitude = 0.0;

	@Override
	public void onDestroy()
	{
		Log.i("Service Stop", "Service Stop ");
		connectTextTimer.cancel();
		logoutTimer.cancel();
		task.cancel();
		super.onDestroy();
	}

	@Override
	public void onCreate()
	{
		Log.i("Service onCreate", "autoMaticService");
		mContext = this;
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("OdbConnection_Service", "Received start id " + startId + ": " + intent);

		startTimerForConnectedTextView();
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	/**
	 * Schedules the minute task with no initial delay, so the first clock check happens as soon as
	 * the service is started.
	 */
	private void startTimerForConnectedTextView()
	{
		// A repeated start replaces the timers of the earlier one.
		if (connectTextTimer != null)
		{
			connectTextTimer.cancel();
			logoutTimer.cancel();
		}

		logoutTask = new TimerTask()
		{
			@Override
			public void run()
			{
			}

		};

		task = new TimerTask()
		{

			@Override
			public void run()
			{

				// Catching everything keeps the timer running, because an exception escaping a
				// TimerTask ends the Timer's thread and no later minute would be checked.
				try
				{

					Log.i("Background", "service run");

					Calendar cal = Calendar.getInstance();
					// Calendar.HOUR gives 0 to 11, so 8:05 pm yields hour 8, minute 5 and AM_PM 1,
					// which become "8:05 pm" below; the hour is not zero-padded, matching entries
					// such as "5:00 am".
					int hour = cal.get(Calendar.HOUR);
					int minute = cal.get(Calendar.MINUTE);
					int ampm = cal.get(Calendar.AM_PM);
					Log.i("time", hour + "" + minute + "" + ampm);
					String hourt, mint, am_pm;
					if (hour > 12)
					{
						hourt = String.valueOf(hour - 12);
					}
					else
					{
						hourt = String.valueOf(hour);
					}
					if (ampm == 0)
					{
						am_pm = "am";
					}
					else
					{
						am_pm = "pm";
					}

					// Pads single-digit minutes so 7 becomes "07", giving the ":00" form the
					// stored times use.
					if (minute <= 9)
					{
						mint = "0" + minute;
					}
					else
					{
						mint = String.valueOf(minute);
					}

					String timeMake = hourt + ":" + mint + " " + am_pm;
					Log.i("time set", timeMake);

					// The match is exact apart from case, so a dua fires only when a run lands
					// inside its minute; midnight formats as "0:00 am" and matches no branch.
					if (timeMake.equalsIgnoreCase(dau_timeArrar[0]))
					{
						setPref(DauOfTheDay.dau5am_english, DauOfTheDay.dau5am_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau5am_english);
					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[1]))
					{
						setPref(DauOfTheDay.dau8am_english, DauOfTheDay.dau8am_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau8am_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[2]))
					{
						setPref(DauOfTheDay.dau10am_english, DauOfTheDay.dau10am_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau10am_english);

					}
					// Calendar.HOUR reports noon as 0
					else if (timeMake.equalsIgnoreCase("0:00 pm"))
					{
						setPref(DauOfTheDay.dua12pm_english, DauOfTheDay.dua12pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dua12pm_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[4]))
					{
						setPref(DauOfTheDay.dau1pm_english, DauOfTheDay.dau1pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau1pm_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[5]))
					{
						setPref(DauOfTheDay.dau2pm_english, DauOfTheDay.dau2pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau2pm_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[6]))
					{
						setPref(DauOfTheDay.dau4pm_english, DauOfTheDay.dau4pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau4pm_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[7]))
					{
						setPref(DauOfTheDay.dau7pm_english, DauOfTheDay.dau7pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau7pm_english);

					}
					else if (timeMake.equalsIgnoreCase(dau_timeArrar[8]))
					{
						setPref(DauOfTheDay.dau8pm_english, DauOfTheDay.dau8pm_arbic);
						LoginActivity.notification(mContext, DauOfTheDay.dau8pm_english);

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		// Timer runs the task on its own background thread, so setPref and the notification call
		// happen off the main thread.
		connectTextTimer = new Timer();
		// every minute
		connectTextTimer.schedule(task, 0, 1 * 60 * 1000);

		logoutTimer = new Timer();
		// every 30 minutes
		logoutTimer.schedule(logoutTask, 0, 30 * 60 * 1000);

	}

	SharedPreferences prefTime;
	/**
	 * Each entry is compared by index in the minute task and uses the same h:mm am/pm form that
	 * the task builds.
	 */
	String[] dau_timeArrar =
	{ "5:00 am", "8:00 am", "10:00 am", "12:00 pm", "1:00 pm", "2:00 pm", "4:00 pm", "7:00 pm", "8:00 pm" };
	String tourName_Id;

	/**
	 * Overwrites the same two keys in "MyPref" on every call, so only the latest dua's texts are
	 * kept; commit writes synchronously on the calling timer thread.
	 */
	public void setPref(String eng, String Arbic)
	{

		prefTime = mContext.getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefTime.edit();
		editor.putString("english", eng);
		editor.putString("arbic", Arbic);
		editor.commit();
	}

	/**
	 * Returns true only if the device has a Bluetooth adapter, since getDefaultAdapter returns
	 * null otherwise, and that adapter is switched on.
	 */
	protected boolean isBluetooth()
	{

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
		{
			return true;
		}

		return false;
	}

	boolean temp = true;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Lets a component bound from the same process reach this exact service instance through
	 * getService.
	 */
	public class LocalBinder extends Binder
	{
		OmniService getService()
		{
			return OmniService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return mBinder;
	}
}
