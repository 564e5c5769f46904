/*
 * Keeps six daily alarms, slots 0 to 5, each with a time written as hours:minutes and an on/off
 * flag "1" or "0". The constructor builds one PendingIntent per slot, each aimed at AlarmReceiver.
 * writeAlarmFile saves times and flags to a text file in the app's files directory.
 * readFileSetAlarm and getAlarmStatus load that file back into the shared alarmTime and
 * alarmStatus arrays. setAlarm and readFileSetAlarm turn enabled slots into one-shot AlarmManager
 * alarms for today, and resetAllAlarms cancels all six.
 */
package com.midavo.ramadan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/****************************************************************************
 * 
 * Abstract : SalatAlarmManager Class is used to set the SalatClock Alarm.
 * 
 *****************************************************************************/
public class SalatAlarmManager {
	// SharedPreference Declaration
	private static SharedPreferences mSharedPreferences;
	/**
	 * Key under which createAllIntent reads the language setting from the shared preferences file;
	 * a missing key yields "English".
	 */
	static final String LANGUAGE = "dialect";
	/**
	 * Language read by the last createAllIntent call; "English" when unset.
	 */
	String lang;

	// Context Declaration
	Context context;

	// AlarmManager Declaration
	private AlarmManager am;

	// String Declaration
	public String AlarmStatus;
	/**
	 * Marker for a slot with no time; setAlarm and readFileSetAlarm turn it into hour and minute
	 * -1 and never schedule that slot.
	 */
	private String invalidStr = "-----";

	// PendingIntent Declaration
	public PendingIntent imsakSender, fajrSender, dhuhrSender, asrSender, maghribSender, ishaSender;

	// Array to hold the Salat Time and Salat Status Declaration; until a file or setAlarm fills
	// them, every slot has no time and is off.
	String[] alarmTime = {invalidStr, invalidStr, invalidStr, invalidStr, invalidStr, invalidStr};
	/**
	 * Six slots, indexes 0 to 5, matched in order to imsakSender through ishaSender.
	 */
	String[] alarmStatus = {"0", "0", "0", "0", "0", "0"};

	/**
	 * createAllIntent must run here because resetAllAlarms and both scheduling methods pass the
	 * six senders straight to AlarmManager.
	 */
	public SalatAlarmManager(Context con) {
		context = con;
		// Absolute path of the status file; every read and write in this class uses it.
		AlarmStatus = context.getFilesDir() + "/alarmstatus.txt";
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		createAllIntent();
	}

	/**
	 * 
	 * This Method will check the set Regional value, and will create PendingIntent accordingly.
	 * 
	 */
	void createAllIntent() {

		// Static, so every instance shares the preferences object loaded by the most recent call.
		mSharedPreferences = context.getApplicationContext().getSharedPreferences("twitterpref", Context.MODE_PRIVATE);
		lang = mSharedPreferences.getString(LANGUAGE, "English");

		// Each intent below targets AlarmReceiver and carries a "Msg" extra: an English line, a
		// blank line, then text given as Unicode escapes.
		if (lang.compareToIgnoreCase("English") == 0) {

			Intent imsakintent = new Intent(context, AlarmReceiver.class);
			imsakintent.putExtra("Msg", "It's time for Imsak\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0627\u0644\u0627\u0645\u0633\u0627\u0643");
			// Request codes 1 to 6 keep the six PendingIntents distinct, because Android matches
			// PendingIntents by intent and request code but not by extras; with one shared code,
			// flag 0 would hand back the first PendingIntent with its old extras, and the slots
			// would overwrite one another.
			imsakSender = PendingIntent.getBroadcast(context, 1, imsakintent, 0);

			Intent fajrintent = new Intent(context, AlarmReceiver.class);
			fajrintent.putExtra("Msg", "It's time for Fajr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0641\u062c\u0631");
			fajrSender = PendingIntent.getBroadcast(context, 2, fajrintent, 0);

			Intent dhuhrintent = new Intent(context, AlarmReceiver.class);
			dhuhrintent.putExtra("Msg", "It's time for Dhuhr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0638\u0647\u0631");
			dhuhrSender = PendingIntent.getBroadcast(context, 3, dhuhrintent, 0);

			Intent asrintent = new Intent(context, AlarmReceiver.class);
			asrintent.putExtra("Msg", "It's time for Asr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0639\u0635\u0631");
			asrSender = PendingIntent.getBroadcast(context, 4, asrintent, 0);

			Intent maghribintent = new Intent(context, AlarmReceiver.class);
			maghribintent.putExtra("Msg", "It's time for Maghrib Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0645\u063a\u0631\u0628");
			maghribSender = PendingIntent.getBroadcast(context, 5, maghribintent, 0);

			Intent ishaintent = new Intent(context, AlarmReceiver.class);
			ishaintent.putExtra("Msg", "It's time for Isha Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0639\u0634\u0627\u0621");
			ishaSender = PendingIntent.getBroadcast(context, 6, ishaintent, 0);

		} else {

			Intent imsakintent = new Intent(context, AlarmReceiver.class);
			imsakintent.putExtra("Msg", "It's time for Imsak\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0627\u0644\u0627\u0645\u0633\u0627\u0643");
			imsakSender = PendingIntent.getBroadcast(context, 1, imsakintent, 0);

			Intent fajrintent = new Intent(context, AlarmReceiver.class);
			fajrintent.putExtra("Msg", "It's time for Fajr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0641\u062c\u0631");
			fajrSender = PendingIntent.getBroadcast(context, 2, fajrintent, 0);

			Intent dhuhrintent = new Intent(context, AlarmReceiver.class);
			dhuhrintent.putExtra("Msg", "It's time for Dhuhr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0638\u0647\u0631");
			dhuhrSender = PendingIntent.getBroadcast(context, 3, dhuhrintent, 0);

			Intent asrintent = new Intent(context, AlarmReceiver.class);
			asrintent.putExtra("Msg", "It's time for Asr Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0639\u0635\u0631");
			asrSender = PendingIntent.getBroadcast(context, 4, asrintent, 0);

			Intent maghribintent = new Intent(context, AlarmReceiver.class);
			maghribintent.putExtra("Msg", "It's time for Maghrib Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0645\u063a\u0631\u0628");
			maghribSender = PendingIntent.getBroadcast(context, 5, maghribintent, 0);

			Intent ishaintent = new Intent(context, AlarmReceiver.class);
			ishaintent.putExtra("Msg", "It's time for Isha Prayers\n\n" + "\u062d\u0627\u0646 \u0627\u0644\u0622\u0646 \u0645\u0648\u0639\u062f \u0635\u0644\u0627\u0629 \u0627\u0644\u0639\u0634\u0627\u0621");
			ishaSender = PendingIntent.getBroadcast(context, 6, ishaintent, 0);

		}
	}

	/**
	 * 
	 * This Method will be used to write Salat Time and Salat Status in file
	 * 
	 */
	public void writeAlarmFile(String[] originalTime, String[] updatedTime, int[] alarmStatus) {

		// Creating Stringbuffer to store Salat Time and Status
		StringBuffer data = new StringBuffer();
		// Writes one line per entry as time;status, e.g. "04:12" with 1 gives "04:12;1";
		// alarmStatus must be at least as long as updatedTime.
		for (int i = 0; i < updatedTime.length; i++) {
			String line;
			// Indexes 0 to 4 end in CRLF and the last has none, so six entries give six lines with
			// no trailing break; BufferedReader.readLine accepts the CRLF when the file is read
			// back.
			if (i <= 4)
				line = updatedTime[i] + ";" + alarmStatus[i] + "\r\n";
			else
				line = updatedTime[i] + ";" + alarmStatus[i];
			data.append(line);
		}

		// Writting data in Alarm status.txt
		try {
			File file = new File(AlarmStatus);
			// FileOutputStream without append replaces any previous contents.
			FileOutputStream fOut = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(data.toString());
			osw.flush();
			osw.close();
			fOut.close();
		} catch (IOException e) {

			// Write failures are only printed; callers get no signal.
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * This Method will set the AlarmManager according to the set time, and will set it only if Salat is Enabled else not.
	 * 
	 */
	public void setAlarm(String[] time, String[] status) {
		// Stores the caller's arrays themselves, not copies, so later file reads in
		// readFileSetAlarm and getAlarmStatus write into them.
		alarmTime = time;
		alarmStatus = status;

		// Anything other than exactly six times and six flags schedules nothing and shows no
		// Toast.
		if ((alarmTime.length == 6) && (alarmStatus.length == 6)) {
			int[] hrs = new int[6];
			int[] min = new int[6];

			for (int s = 0; s < 6; s++) {
				if (alarmTime[s].compareTo(invalidStr) != 0) {

					// A time such as "05:30" splits into hour 5 and minute 30; text without a
					// colon or with non-digits throws here, uncaught.
					String[] param = alarmTime[s].split(":");
					hrs[s] = Integer.parseInt(param[0]);
					min[s] = Integer.parseInt(param[1]);

				} else {

					// -1 marks the slot as empty so the checks below skip it.
					hrs[s] = -1;
					min[s] = -1;
				}
			}
			for (int s = 0; s < 6; s++) {
				Calendar startTime = Calendar.getInstance();
				startTime.set(Calendar.DAY_OF_MONTH, 26);
				startTime.set(Calendar.MONTH, 5);
				startTime.set(Calendar.HOUR_OF_DAY, 0);
				startTime.set(Calendar.MINUTE, 0);

				Calendar endTime = Calendar.getInstance();
				endTime.set(Calendar.DAY_OF_MONTH, 28);
				endTime.set(Calendar.MONTH, 6);
				endTime.set(Calendar.HOUR_OF_DAY, 0);
				endTime.set(Calendar.MINUTE, 0);

				// cal starts as the current moment and only hour and minute are replaced, so it
				// lies on today's date and keeps the current seconds and milliseconds.
				Calendar now = Calendar.getInstance();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, hrs[s]); 
				cal.set(Calendar.MINUTE, (min[s])); 

				// A slot is scheduled only when its flag parses to 1, it has a time, and that time
				// today is not earlier than now; a time already past is skipped, not moved to
				// tomorrow. Example at 14:20:35: "14:20" becomes 14:20:35 plus a few milliseconds,
				// which is not before now, so it fires at once, while "14:19" is dropped. A
				// non-numeric flag makes Integer.valueOf throw.
				if ((s == 0) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					// RTC_WAKEUP uses wall-clock time and wakes the device; setting again with the
					// same PendingIntent replaces that sender's earlier alarm.
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), imsakSender);
				} else if ((s == 1) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), fajrSender);
				} else if ((s == 2) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), dhuhrSender);
				} else if ((s == 3) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), asrSender);
				} else if ((s == 4) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), maghribSender);
				} else if ((s == 5) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), ishaSender);
				}

			}

			// Shown whenever the arrays had six entries, even if no slot was scheduled.
			Toast.makeText(context, "Alarm Manager has set alarm", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * This Method will read the Salat Time and Salat Status from Alarmstatus.txt file, and will set the alarm accordingly
	 * 
	 */
	public void readFileSetAlarm() {
		// Cancels all six first, so slots now disabled, empty or past keep no alarm from an
		// earlier call.
		resetAllAlarms();
		try {
			// Opening the reader first makes a missing file throw FileNotFoundException, which the
			// outer catch handles like an empty file.
			FileReader fIn = new FileReader(AlarmStatus);
			File file = new File(AlarmStatus);
			// For an empty or missing file the arrays keep their previous values, and the
			// scheduling below still runs on them.
			if (file.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			} else {
				BufferedReader ini = new BufferedReader(fIn);

				try {
					// Line s fills slot s; each line must hold time;status and the file at most
					// six lines, since more lines or a line without ";" throw an index exception
					// this method does not catch.
					for (int s = 0;; s++) {
						String line = ini.readLine();
						if (line == null) {
							break;
						}
						// Strips surrounding spaces so the time and flag parse.
						line = line.trim();
						String[] param = line.split(";");

						alarmTime[s] = param[0];
						alarmStatus[s] = param[1];

						System.out.println("##### alarmTime[count] " + alarmTime[s]);
						System.out.println("#### alarmStatus[count] " + alarmStatus[s]);
					}
					ini.close();
				} catch (IOException e1) {
					System.out.println("################# catch Salat class readAlarmStatus ############");
					e1.printStackTrace();
				}

			}
		} catch (IOException ex) {
			System.out.println("################# catch Salat class readAlarmStatus FileNotFoundException ############");
			ex.printStackTrace();
		}

		// Same scheduling as setAlarm, but on the values just loaded and without a Toast.
		if ((alarmTime.length == 6) && (alarmStatus.length == 6)) {
			int[] hrs = new int[6];
			int[] min = new int[6];

			for (int s = 0; s < 6; s++) {
				if (alarmTime[s].compareTo(invalidStr) != 0) {

					String[] param = alarmTime[s].split(":");
					hrs[s] = Integer.parseInt(param[0]);
					min[s] = Integer.parseInt(param[1]);

				} else {

					hrs[s] = -1;
					min[s] = -1;
				}
			}
			for (int s = 0; s < 6; s++) {
				Calendar startTime = Calendar.getInstance();
				startTime.set(Calendar.DAY_OF_MONTH, 26);
				startTime.set(Calendar.MONTH, 5);
				startTime.set(Calendar.HOUR_OF_DAY, 0);
				startTime.set(Calendar.MINUTE, 0);

				Calendar endTime = Calendar.getInstance();
				endTime.set(Calendar.DAY_OF_MONTH, 28);
				endTime.set(Calendar.MONTH, 6);
				endTime.set(Calendar.HOUR_OF_DAY, 0);
				endTime.set(Calendar.MINUTE, 0);

				Calendar now = Calendar.getInstance();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, hrs[s]); 
				cal.set(Calendar.MINUTE, (min[s])); 

				if ((s == 0) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), imsakSender);
				} else if ((s == 1) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), fajrSender);
				} else if ((s == 2) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), dhuhrSender);
				} else if ((s == 3) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), asrSender);
				} else if ((s == 4) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), maghribSender);
				} else if ((s == 5) && (Integer.valueOf(alarmStatus[s]) == 1) && hrs[s] != -1) {
					if (now.getTimeInMillis() <= cal.getTimeInMillis())
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), ishaSender);
				}

			}
		}

	}

	/**
	 * 
	 * This Method will cancel all existing AlarmManager
	 * 
	 */
	public void resetAllAlarms() {
		// Cancel matches by PendingIntent, so this also removes alarms set by an earlier instance,
		// as the senders are rebuilt with the same intents and request codes.
		am.cancel(imsakSender);
		am.cancel(fajrSender);
		am.cancel(dhuhrSender);
		am.cancel(asrSender);
		am.cancel(maghribSender);
		am.cancel(ishaSender);
	}

	/**
	 * 
	 * This Method will read the Salat status from alarmstatus.txt file and return the value
	 * 
	 */
	public int[] getAlarmStatus() {
		// Reading the status also cancels all six alarms, so a caller that wants them to keep
		// running must schedule them again afterwards, for example with readFileSetAlarm.
		resetAllAlarms();
		// Slots with no line in the file, or a failed read, stay 0, the same as off.
		int[] alarmStatusValue = new int[6];
		int count;
		try {
			FileReader fIn = new FileReader(AlarmStatus);
			File file = new File(AlarmStatus);
			if (file.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			} else {
				BufferedReader ini = new BufferedReader(fIn);
				try {
					for (count = 0;; count++) {
						String line = ini.readLine();
						if (line == null) {
							break;
						}
						String[] param = line.trim().split(";");
						// Also refreshes the shared alarmTime and alarmStatus arrays, as
						// readFileSetAlarm does.
						alarmTime[count] = param[0];
						alarmStatus[count] = param[1];
						// A flag that is not an integer throws NumberFormatException, which the
						// IOException handlers do not catch.
						alarmStatusValue[count] = Integer.valueOf(param[1]);
						System.out.println("##### alarmTime[count] " + alarmTime[count]);
						System.out.println("#### alarmStatus[count] " + alarmStatus[count]);
					}
					ini.close();
				} catch (IOException e1) {
					System.out.println("################# catch Salat class readAlarmStatus ############");
					e1.printStackTrace();
				}
			}
		} catch (IOException ex) {
			System.out.println("################# catch Salat class readAlarmStatus FileNotFoundException ############");
			ex.printStackTrace();
		}

		return alarmStatusValue;
	}

}
