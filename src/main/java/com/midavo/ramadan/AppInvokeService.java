/*
 * Refreshes alarms when a broadcast arrives. onReceive reads the chosen region from the
 * "twitterpref" preferences, prepares the alarm service and a dosage PendingIntent, then starts
 * PrayerFileReader to download that region's JSON into the app's files directory. Back on the main
 * thread, onPostExecute calls updateAlarms only if the saved file exists and is non-empty.
 * updateAlarms reads the timings through JsonParserActivity, hands them to SalatAlarmManager to
 * write and schedule, then sets a reminder through setDosageAlarm. Fields set in onReceive carry
 * the context, paths and region to these later calls.
 */
package com.midavo.ramadan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AppInvokeService extends BroadcastReceiver {
	Context con;
	private AlarmManager am;
	public PendingIntent dose1Sender;
	
	private double latitude, longitude;
	private int calculationMethod, asrCalMethod;
	
	/**
	 * locationFile, AlarmStatus and JSONFilepath stay null until onReceive fills them with paths
	 * in the app's private files directory.
	 */
	public String locationFile;	
	public String AlarmStatus;	
	private FileReader fIn = null;
	
	//Prayer Variable
			String[] prayerTimeArray = new String[6];
	
	//Alarm
	private static SharedPreferences mSharedPreferences;
	static final String MIDAVO_REMINDER1 ="alarm1";
	static final String MIDAVO_DOSAGE1_TIME = "dt1";
	
	String destination = new String();
	// Keeps the broadcast alive until onPostExecute has updated the alarms.
	PendingResult pendingResult;
	
	/**
	 * doInBackground appends the upper-cased destination to this prefix, e.g. uae gives a query
	 * ending in type=UAE.
	 */
	String URLString = "http://cdn.example/json/times.php?type=";
	public String JSONFilepath;	
	static final String LOCATION = "location";
	
	
/**
 * Sets con, am, destination and dose1Sender before the download starts; updateAlarms and
 * setDosageAlarm run later from onPostExecute and rely on all four. goAsync keeps the process
 * alive until onPostExecute finishes the broadcast.
 */
public void onReceive(Context context, Intent intent) {
		
		mSharedPreferences = context.getSharedPreferences("twitterpref", Context.MODE_PRIVATE);	
		
		// Region defaults to uae when none is saved; it decides both the download query and the
		// local JSON file name.
		destination = mSharedPreferences.getString(LOCATION, "uae");
			
		con = context;
		locationFile = con.getFilesDir() + "/location.txt";
		AlarmStatus = con.getFilesDir() + "/alarmstatus.txt";
		JSONFilepath = con.getFilesDir() + "/";
		
		am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
		
		Intent dosage1intent = new Intent(con, AlarmReceiver.class);
		dosage1intent.putExtra("Msg", "It\u2019s time for Midavo\u2019s dosage...\n\n\u062d\u0627\u0646\u0627\u0644\u0622\u0646\u0645\u0648\u0639\u062f\u062a\u0646\u0627\u0648\u0644\u062c\u0627\u0641\u064a\u0633\u0643\u0648\u0646\u0644\u062a\u062c\u0646\u0628\u062d\u0631\u0642\u0629\u0627\u0644\u0645\u0639\u062f\u0629\u0648\u0639\u0633\u0631\u0627\u0644\u0647\u0636\u0645");
		// Request code 7 identifies this PendingIntent. With flags 0, getBroadcast returns an
		// existing matching PendingIntent unchanged, so an earlier Msg extra stays in place, and
		// am.cancel in setDosageAlarm can find it.
		dose1Sender = PendingIntent.getBroadcast(con, 7, dosage1intent, 0);		
		
		pendingResult = goAsync();
		new PrayerFileReader(con).execute("http://www.vogella.com");
		
	}
	
	public void updateAlarms() {
		
// Only uae and ksa schedule anything; other regions are still downloaded in the background, but no
// alarm is changed.
if((destination.compareToIgnoreCase("uae") == 0) || (destination.compareToIgnoreCase("ksa") == 0)) {
			
			// Read from file and set prayer times
			
			JsonParserActivity jpa = new JsonParserActivity(con, destination);
			
			// Copies the parsed timings into the six-slot array. A seventh timing would throw
			// ArrayIndexOutOfBoundsException, and slots the parser leaves unfilled keep their
			// earlier value.
			for(int i=0; i<jpa.getPrayerTimings().size(); i++) {
				prayerTimeArray[i]=jpa.getPrayerTimings().get(i);
			}
			
			// Labels the slot order; by this list, prayerTimeArray[4], which is handed to
			// setDosageAlarm, is Maghrib.
			String[] prayerNames = {"Imsak", "Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
			
			int[] alarmStatus = {1, 1, 1, 1, 1, 1};
			
			SalatAlarmManager sam = new SalatAlarmManager(con);
			
			String[] aStatus = {"1", "1", "1", "1", "1", "1"};
			
			FileReader fIn;
			// Opening and closing the reader only tests that the status file exists. Missing,
			// empty and filled files all end the same way: the file is rewritten with every alarm
			// on, and all six timings go to setAlarm with status 1.
			try {
				fIn = new FileReader(AlarmStatus);
				fIn.close();
				
				File aStatusFile = new File(AlarmStatus);
				if(aStatusFile.length() == 0) {
	
					sam.writeAlarmFile(prayerTimeArray, prayerTimeArray, alarmStatus);
					
					
					sam.setAlarm(prayerTimeArray, aStatus);
				}
				else {
					
					sam.writeAlarmFile(prayerTimeArray, prayerTimeArray, alarmStatus);
					
					
					sam.setAlarm(prayerTimeArray, aStatus);
				}
				
			} catch (IOException e1) {
				sam.writeAlarmFile(prayerTimeArray, prayerTimeArray, alarmStatus);
				
				sam.setAlarm(prayerTimeArray, aStatus);
				
			}
			
			
			//Set the dosage reminder
			setDosageAlarm(prayerTimeArray[4]);
			
}
	}
	
	/**
	 * alarmTime must be "H:mm" or "HH:mm"; a non-numeric part throws NumberFormatException. The
	 * reminder fires one hour later on the current date, e.g. "18:45" gives 19:45 and "23:30"
	 * rolls to 00:30 the next day. Seconds and milliseconds keep their current values. A time
	 * already past is stored but not scheduled, so it does not fire at once.
	 */
	private void setDosageAlarm(String alarmTime) {
		// Cancelling first clears the earlier reminder, even when the new time is already past and
		// nothing new is scheduled.
		am.cancel(dose1Sender);
			String[] param = alarmTime.split(":");
			int hrs = Integer.parseInt(param[0]);
			int min = Integer.parseInt(param[1]);

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hrs);
			cal.set(Calendar.MINUTE, min);

			cal.add(Calendar.HOUR_OF_DAY, 1);

			SimpleDateFormat date_format = new SimpleDateFormat("HH:mm");
			String dosageTime = date_format.format(cal.getTime());

			
			// commit writes synchronously, so the stored time and flag are on disk before the
			// alarm is set.
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(MIDAVO_DOSAGE1_TIME, dosageTime);
			e.putBoolean(MIDAVO_REMINDER1, true);
			
			// Commit changes to Shared Preferences
			e.commit();
			
			if (Calendar.getInstance().getTimeInMillis() <= cal.getTimeInMillis())
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						dose1Sender);
	}
	
	/**
	 * Returns -1 when the file cannot be opened or is empty, and 0 otherwise. Each line is
	 * latitude;longitude and overwrites the fields, so the last line wins. A line without a
	 * semicolon throws ArrayIndexOutOfBoundsException and a bad number throws
	 * NumberFormatException; neither is caught here.
	 */
	public int readLocationFile(String currentlyUsedFile) {
		String line;
		try {
			
			fIn = new FileReader(currentlyUsedFile);
			
			File locFile = new File(currentlyUsedFile);
			if(locFile.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			}
			
			
			BufferedReader ini = new BufferedReader(fIn);
			try {
				while((line = ini.readLine()) !=null ) {
					String[] param = line.split(";");
					latitude = Double.parseDouble(param[0]);
					longitude = Double.parseDouble(param[1]);
				}
				ini.close();
			} catch (IOException e1) {
				System.out.println("################# catch 1 ############");
				e1.printStackTrace();
			}
		} catch (IOException e) {
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * doInBackground always returns null, so onPostExecute judges success by the saved file, not
	 * by result.
	 */
	class PrayerFileReader extends AsyncTask<String, Void, String> {
	    
		private Exception exception;
		private Context mContext;

	    
	    public PrayerFileReader(Context context) {
			mContext = context;

			
		}

		protected String doInBackground(String... urls) {
	        try {
				HttpParams httpParams = new BasicHttpParams();
				ConnManagerParams.setTimeout(httpParams, 10000);
				HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
				HttpConnectionParams.setSoTimeout(httpParams, 50000);
				HttpClient hc = new DefaultHttpClient(httpParams);
				Log.i("URL", URLString + destination.toUpperCase());
					              
					              HttpGet hg = new HttpGet(URLString + destination.toUpperCase());
					              
					              
					              HttpResponse response = hc.execute(hg);
					              
					              HttpEntity entity = response.getEntity();
					              
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				try {
					String line;
					while((line = reader.readLine()) !=null) {
						sb.append(line);
					}
				}catch(IOException e) {
					e.printStackTrace();
				}
				finally{
					try{
						inputStream.close();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
				
				System.out.println("JSON FILE: " + sb.toString());
				String dataAsString = sb.toString();
				
				System.out.println("XXXXX dataAsString: " + dataAsString);
				
				// openFileOutput writes to getFilesDir()/<destination>.json, the same path
				// onPostExecute checks, and truncates any older copy when opened.
				FileOutputStream fOut = con.openFileOutput(destination + ".json", Context.MODE_PRIVATE);
				
				OutputStreamWriter osw = new OutputStreamWriter(fOut);
				
				try {
					osw.write(dataAsString);
					osw.flush();
				} finally {
					osw.close();
					fOut.close();
				}
			}
			catch(Exception e) {
				// Any failure is only logged. A failure before openFileOutput leaves the previous
				// download in place, so onPostExecute may reschedule from older timings.
				e.printStackTrace();
				
			}
	        
			return null;
	    }

	    protected void onPostExecute(String result) {
	    	
	    	try{
	        	// Opening a reader tests existence; a missing file throws FileNotFoundException,
	        	// which is caught below, and no alarms change.
	        	fIn = new FileReader(JSONFilepath + destination + ".json");
	        	fIn.close();
	        	File jsonFile = new File(JSONFilepath + destination + ".json");
				if(!(jsonFile.length() == 0)) {
					updateAlarms();
				}
	        }
	        
	        catch(Exception e) {
	        	e.printStackTrace();
	        }
	    	// finish sits outside the try, so the broadcast ends even when the file is missing or
	    	// updateAlarms throws an Exception.
	    	pendingResult.finish();
	    }
	}

}
