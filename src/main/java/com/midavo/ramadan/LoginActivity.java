/*
 * Shows the sign-in screen and the next prayer time. onCreate reads the saved language and region
 * from the "twitterpref" preferences, and jumps to MainActivity when the stored login flag is set
 * or a Facebook session is already open. Otherwise it labels the screen in English or Arabic,
 * fills the prayer bar, schedules an AppInvokeService broadcast for the coming midnight, seeds a
 * daily dua once, and starts OmniService. When a Facebook session opens and a network is present,
 * a Graph "me" request saves the user's name and profile picture, and the handler hd then opens
 * MainActivity. Location callbacks write "lat;lon" text through the shared fOut stream and refresh
 * the prayer bar.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.midavo.service.OmniService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements LocationListener so it can be registered with a LocationManager; the location
 * callbacks below write coordinates through fOut and redraw the prayer bar.
 */
public class LoginActivity extends Activity implements LocationListener  {
	
	TextView loginTV, skipTV, dialect, salatDesc, salatTime, textdesc, textdesc2;
	ImageView logo,dialectArrowIv, salat_img;
	/**
	 * lang holds the stored language, written as "English" or "Arabic" by LanguageWindow.
	 * destination holds the region key, which defaults to "uae".
	 */
	String lang, destination = new String();
	private UiLifecycleHelper uiHelper;
	private ConnectionDetector cd;
	static final String LOCATION = "location"; 
	static final String LANGUAGE = "dialect";
	Location location;
	private ProgressDialog dialog;
	/**
	 * Default coordinates; readLocationFile overwrites both fields with the last line of the
	 * location file.
	 */
	private double longitude = 55.3;  
	private double latitude = 25.27;
	public String locationFile;
	/**
	 * Writer state shared by several methods: buildUserInfoDisplay opens fOut for userprofile.txt,
	 * and the location writers wrap fOut in a new OutputStreamWriter on each write.
	 */
	private FileReader fIn=null; 									
 	private FileOutputStream fOut=null;  											
	private OutputStreamWriter osw=null; 
	/**
	 * Indexed like the name arrays in setSalatTimeBar and arabicPrayerName, from 0 for Imsak to 5
	 * for Isha; each entry is parsed as "HH:mm".
	 */
	String[] prayerTimeArray = new String[6]; //contains 6 salat time
	String arabicImsak = "الإمساك";
	String arabicFajr = "الفجر";
	String arabicDhuhr = "الظهر";
	String arabicAsr = "العصر";
	String arabicMaghrib = "المغرب";
	String arabicIsha = "العشاء";
	SharedPreferences prefTime;
	GpsThread gpsThread;
	private LocationManager locationManager;
	private static final String[] STATUS_LABELS = { "Out of Service", "Temporarily Unavailable", "Available" };
	/**
	 * Must keep the same order as prayerTimeArray, because setSalatTimeBar picks the label by the
	 * same index.
	 */
	String arabicPrayerName[] = {arabicImsak, arabicFajr, arabicDhuhr, arabicAsr, arabicMaghrib, arabicIsha};
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Static and assigned in onCreate from the "twitterpref" file; isTwitterLoggedInAlready and
	 * LanguageWindow read it, so they rely on onCreate having run first.
	 */
	private static SharedPreferences mSharedPreferences;
	static String PREFERENCE_NAME = "twitter_oauth";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	
	static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
	
	private static final String [] PERMISSION ={"public_profile" ,"email","publish_actions"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Path of the coordinates file in internal storage, read by readLocationFile.
		locationFile = getFilesDir() + "/location.txt";
		setContentView(R.layout.activity_login);
		Log.i("start", "LoginActivity");
		cd = new ConnectionDetector(getApplicationContext());
		// The helper needs every lifecycle call forwarded to it so the Facebook session can report
		// state changes to callback; the overrides further down do that forwarding.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		
		File mydir = this.getDir("midavo", Context.MODE_PRIVATE); //Creating a folder name midavo
		if (!mydir.exists()) 
			mydir .mkdirs(); //Creating a sub directory.
		
		// Loaded once here and applied to the dialect, prayer, login and skip labels.
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/SEGOEUI_3.TTF");
	    mSharedPreferences = getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
	    lang = mSharedPreferences.getString(LANGUAGE, "English");
	   
	    destination = mSharedPreferences.getString(LOCATION, "uae");
	   
	    // if language equal English or first time run
	    if(lang.compareToIgnoreCase("English") == 0) {
	    	SharedPreferences.Editor e = mSharedPreferences.edit();
	    	e.putString(LANGUAGE, "English");
	    	e.commit();
	    }
	    textdesc = (TextView) findViewById(R.id.textdesc);
	    textdesc2 = (TextView) findViewById(R.id.textdesc2);
		logo = (ImageView) findViewById(R.id.logo);
		// finish() only marks the activity as finishing, so the rest of onCreate still runs after
		// the redirect.
		if (isTwitterLoggedInAlready()) {
			finish();
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
		}
		
		Session session = Session.getActiveSession();
		// The !isFinishing() check stops a second MainActivity from starting when the login-flag
		// check above has already finished this activity.
		if(session != null && session.isOpened() && !isFinishing()){
			finish();
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
		}
		
		dialect = (TextView) findViewById(R.id.dialect);
		dialect.setTypeface(custom_font);
		// The label and the arrow image open the same language popup.
		dialect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectLanguage();
			}
		});
		
		dialectArrowIv = (ImageView) findViewById(R.id.dialect_arrow_img);
		dialectArrowIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectLanguage();
			}
		});
		// A single progress dialog shared by the Graph request wait, printLocation and the GPS
		// timeout handler; hd dismisses it before leaving the screen.
		dialog = new ProgressDialog(this);
		salatDesc = (TextView) findViewById(R.id.salat_desc);
		salatDesc.setTypeface(custom_font);
		salatTime = (TextView) findViewById(R.id.salat_time);
		salatTime.setTypeface(custom_font);
		loginTV = (TextView) findViewById(R.id.login);
		loginTV.setTypeface(custom_font);
		loginTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With the login flag set this goes straight to MainActivity, otherwise to the
				// Midavo activity. In both cases this screen is finished.
				if (isTwitterLoggedInAlready()) {
					finish();
					Intent i = new Intent(LoginActivity.this, MainActivity.class);						
					startActivity(i);
				}else{
			        Intent intent = new Intent(LoginActivity.this, Midavo.class);
					startActivity(intent);
					finish();
				}
			}
		});
		skipTV = (TextView) findViewById(R.id.skip);
		skipTV.setTypeface(custom_font);
		skipTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skipping opens MainActivity without any login.
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		salat_img = (ImageView) findViewById(R.id.salat_img);
		
		Intent intent = new Intent(this,AppInvokeService.class);
		// The task id is the request code, and FLAG_UPDATE_CURRENT reuses a matching
		// PendingIntent. Setting an alarm with an equal PendingIntent replaces the earlier alarm
		// instead of adding a second one.
		PendingIntent Sender = PendingIntent.getBroadcast(this, getTaskId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		   
		 // to start service just after midnight 
		int MILLIS_IN_DAY = 1000*60*60*24;
		// Zeroes the hour, minute and second of the current local time, then adds 86,400,000 ms.
		// For example, a run at 14:30 schedules the alarm for 00:00 the next day.
		Date date = new Date();
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		long nextdate = date.getTime()+MILLIS_IN_DAY;
			
		Calendar nextCal = Calendar.getInstance();
		nextCal.clear();
		nextCal.setTimeInMillis(nextdate);
			
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm on wall-clock time that wakes the device. It is set again each time
		// onCreate runs.
		am.set(AlarmManager.RTC_WAKEUP, nextCal.getTimeInMillis(),Sender);
		
		// Prayer times are loaded only for "uae" or "ksa" in any letter case. For any other region
		// prayerTimeArray stays all null and the prayer bar is not filled.
		if(destination.compareToIgnoreCase("uae") == 0 || destination.compareToIgnoreCase("ksa") == 0){
			JsonParserActivity jpa = new JsonParserActivity(this, destination);
			// prayerTimeArray has six slots, so the parser's list must have no more than six
			// entries.
			for(int index=0; index<jpa.getPrayerTimings().size(); index++){
				prayerTimeArray[index] = jpa.getPrayerTimings().get(index);
			}
			setSalatTimeBar();
		}
		else{
			System.out.println("LoginActivity unknown destination");
		}
		// Must run after textdesc, textdesc2, logo, loginTV and skipTV are bound above.
		setDialectLabelsAndImg(lang);
		prefTime =getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
		// The "insert" flag makes this seeding run once per install of the preferences; later
		// launches keep whatever is stored under "english" and "arbic".
		if(!prefTime.getBoolean("insert",false)){
			SharedPreferences.Editor editor = prefTime.edit();
			editor.putBoolean("insert",true);
			editor.putString("english", "Many thanks to Allah who gave us life after having given us good sleep and (our) final return (on the Day of Qiyaamah (Judgement)) is to Him");
			editor.putString("arbic", "\u0648\u0625\u0644\u064e\u064a\u0652\u0647\u0650\u0627\u0644\u0646\u064e\u0634\u064f\u0648\u0631\u0645\u064e\u0627\u0623\u0645\u064e\u0627\u062a\u064e\u0646\u064e\u0627 \u0627\u0644\u062d\u064e\u0645\u0652\u062f\u064f\u0644\u0644\u0647\u0627\u0644\u0630\u0650\u064a\u0623\u062d\u0652\u064a\u064e\u0627\u0646\u0627\u0628\u064e\u0639\u0652\u062f\u064e");
			editor.commit();
		}
		startService(new Intent(this, OmniService.class));
       } 

	/**
	 * Any value other than "English", in any letter case, gets the Arabic texts.
	 */
	private void setDialectLabelsAndImg( String dialect ) {
		if(dialect.compareToIgnoreCase("English") == 0){
	    	textdesc.setText("For Fast & Long Lasting");
	    	textdesc2.setText("Relief from Heartburn & Indigestion");
	    	logo.setBackgroundResource(R.drawable.logo);
	    	loginTV.setText("Sign In |");
	    	skipTV.setText(" Skip");
	    }else {
	    	textdesc.setText("لراحة كاملة من حرقة المعدة وعسر الهضم");
	    	textdesc2.setText("");
	    	logo.setBackgroundResource(R.drawable.logo);
		   	loginTV.setText(" تسجيل الدخول  ");
		   	skipTV.setText("تخطى |");
		}
	}
	
	private boolean isTwitterLoggedInAlready() {
	   
	    // Returns false when the flag has never been stored.
	    return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	
	 /**
	  * Passed to UiLifecycleHelper; the SDK calls it whenever the session state changes.
	  */
	 private Session.StatusCallback callback = new Session.StatusCallback() {
	        public void call(Session session, SessionState state,
	                         Exception exception) {
	            onSessionStateChange(session, state, exception);
	        }
	    };
	    
	    /**
	     * For an opened session with no network, the user is asked to open system settings, and
	     * "No" does nothing. With a network, a progress dialog is shown and an asynchronous "me"
	     * request starts. A closed state does nothing.
	     */
	    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	        if (state.isOpened()) {
	        	if(!cd.isConnectingToInternet()){
					AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).create();
					dialog.setMessage("Do you want to switch on the Network?");
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						}
					});
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else{
					
					this.dialog.setMessage("Wait fetching data...");
					this.dialog.show();
		            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
		            @Override
		            public void onCompleted(GraphUser user, Response response) {
		                // If the request returns no user, buildUserInfoDisplay is not called, so
		                // hd never fires and the progress dialog stays up.
		                if (user != null) {
		                    // The returned text is only logged. The call's real work is its side
		                    // effects: writing userprofile.txt and starting the picture download
		                    // that leads to MainActivity.
		                    Log.i("fb user name", buildUserInfoDisplay(user));
		                }
		            }

		            });
		            request.executeAsync();
				}
	        } else if (state.isClosed()) {
	          
	        }
	    }
	    
	    /**
	     * Saves a "name;location" record and starts the picture download on a worker thread. It
	     * returns only the "Name: ..." text for logging.
	     */
	    private String buildUserInfoDisplay(GraphUser user) {
	        StringBuilder userInfo = new StringBuilder("");
	        userInfo.append(String.format("Name: %s\n\n",user.getName()));
	        
		     String profile ;
		     String name = user.getName();
		     String userlocation = "";
		     // Blank fields become a single space so each side of the ";" is non-empty.
		     // userlocation is always empty here, so the name "A B" produces "A B; ".
		     if(name.length() == 0){
			      name = " ";
		     }
		     if(userlocation.length() == 0){
			      userlocation = " ";
		     }
		     profile = name +";"+ userlocation ;
		     try{
		    	   
				   // MODE_PRIVATE replaces any earlier userprofile.txt, so only the latest login
				   // is kept. Write errors are printed and ignored.
				   fOut = openFileOutput("userprofile.txt", MODE_PRIVATE);				
					
				   osw = new OutputStreamWriter(fOut); 
					
				   osw.write(profile); 
				  
					
				   osw.flush(); 
							
				   osw.close(); 
					
				   fOut.close(); 					  
						
		     	}catch(Exception e){
					System.out.println("################# catch 3 ############");
					e.printStackTrace(System.err);
			    }			
		   final String userID = user.getId();
		     
		   // The download runs off the main thread because Android rejects network access there.
		   // getFBUserPic catches its own exceptions, so hd is signalled even when the download
		   // fails.
		   Thread thread = new Thread() {
	            public void run() {
	                try {
	                    getFBUserPic(userID);
	                    hd.sendEmptyMessage(0);
	                }catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        };
	        thread.start();
	        return userInfo.toString();
	    }
	    /**
	     * Created during field setup on the main thread, so its messages run there. That lets it
	     * dismiss the dialog and start MainActivity safely from the download thread's signal.
	     */
	    Handler hd = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            if(dialog.isShowing())
	            	dialog.dismiss();
	            finish();
				Intent i = new Intent(LoginActivity.this, MainActivity.class);						
				startActivity(i);
	        }
	    };
	    // stops the GPS wait after 10 seconds and stores the default coordinates
	    final Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            // Elapsed wait time in milliseconds. The other three values are read without being
	            // used.
	            int totalTime = msg.getData().getInt("elapsedTime");
	            msg.getData().getBoolean("acquired");
	            msg.getData().getDouble("latitude");
	            msg.getData().getDouble("longitude");
	            // 10000 ms is the limit. For example, 9500 does nothing, while 10000 passes 0 to
	            // gpsThread.setState, closes the dialog and stores the fixed pair. This needs
	            // gpsThread to be set.
	            if(totalTime >= 10000){
	            	gpsThread.setState(0);
	            	dialog.dismiss();
	            	double lon = 25.27;
	            	double lat = 55.3;
	            	// Write errors are swallowed so the prayer bar is still refreshed.
	            	try{
	            		String destination = lat+";"+lon;
	            		osw = new OutputStreamWriter(fOut);
	            		osw.write(destination);
	            		osw.flush();
	            		osw.close();
	            		fOut.close();
	            	}catch(Exception e){
	            	}
	            	setSalatTimeBar();
	            }
	        }
	    };
	    /**
	     * Downloads the Graph profile picture for userID, decodes it, re-encodes it as JPEG at
	     * quality 100 and overwrites gavprofpic.jpg. If decodeStream cannot read the data it
	     * returns null, and the failing compress call is caught and logged like any network error.
	     */
	    public void getFBUserPic(String userID) {
	        String usrImgURL = "http://graph.facebook.com/" + userID + "/picture?type=large";
	        try {
	            URI image_value = URI.create("http://graph.facebook.com/" + userID + "/picture");
	            HttpGet httpRequest = new HttpGet(image_value);
	         
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpResponse response = httpclient.execute(httpRequest);
	         
	            HttpEntity entity = response.getEntity();
	            // Buffers the whole response body in memory before it is decoded.
	            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	            
	            Bitmap resourceImage = BitmapFactory.decodeStream(bufHttpEntity.getContent());
	            // Releases the connection once the content has been consumed.
	            httpRequest.abort();
	            String dest = getFilesDir() + "/gavprofpic.jpg";
	            // You can Manipulate the resourceImage before
	            // saving it to storage in a jpeg file
	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            resourceImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	            byte[] b = bytes.toByteArray();


	            OutputStream filoutputStream = new FileOutputStream(dest);
	            filoutputStream.write(b);
	            filoutputStream.flush();
	            filoutputStream.close();
		           
	            } catch (Exception e) {
	            Log.d("TAG", userID);
	            Log.d("TAG", "Loading Picture FAILED");
	            e.printStackTrace();
	            }

	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        Adjust.onResume();
	        	// Replays the state of a session that is already open or closed, so the redirect
	        	// logic runs on resume. Sessions in any other state are left to the callback.
	        	Session session = Session.getActiveSession();

		        if (session != null &&
		               (session.isOpened() || session.isClosed()) ) {
		            System.out.println("session not null");
		        	onSessionStateChange(session, session.getState(), null);
		}
	        uiHelper.onResume();

	        
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Forwarded so the Facebook SDK can finish a login that returned through an activity
	        // result.
	        uiHelper.onActivityResult(requestCode, resultCode, data);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        Adjust.onPause();
	        uiHelper.onPause();
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        uiHelper.onDestroy();
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        uiHelper.onSaveInstanceState(outState);
	    }

	/**
	 * Shows the first prayer, in array order, whose time today is not earlier than now. For
	 * example, at 13:00 with Dhuhr at 12:20 and Asr at 15:40, Asr is shown. Imsak to Asr get the
	 * sun image and Maghrib and Isha get the moon. When every time has passed, Imsak is shown with
	 * prayerTimeArray[0].
	 */
	private void setSalatTimeBar(){
		String[] Namaz = { "Imsak","Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
		Calendar cal = Calendar.getInstance();
		
		boolean isSet = false;
		
		for(int i=0; i < Namaz.length; i++){
			// An entry that is null or cannot be parsed gives 0 from getTimeInMSec. Zero is always
			// earlier than now, so such entries are skipped.
			if(cal.getTimeInMillis() <= getTimeInMSec(prayerTimeArray[i]) && !isSet){
				// This comparison is case sensitive, unlike the language checks in onCreate.
				if(lang.compareTo("English") == 0){
					salatDesc.setText(Namaz[i]);
				}else{
					salatDesc.setText(arabicPrayerName[i]);
				}
				salatTime.setText(prayerTimeArray[i]);
				if(Namaz[i].compareToIgnoreCase("Fajr") == 0 
						|| Namaz[i].compareToIgnoreCase("Imsak") == 0
						|| Namaz[i].compareToIgnoreCase("Dhuhr") == 0
						|| Namaz[i].compareToIgnoreCase("Asr") == 0){
					salat_img.setBackgroundResource(R.drawable.sun);
				}
				else{
					salat_img.setBackgroundResource(R.drawable.moon);
				}
				isSet = true;
				break;
			}
		}
		if(!isSet){
			if(lang.compareTo("English") == 0){
				salatDesc.setText("Imsak");
			}else{
				salatDesc.setText("الإمساك");
			}
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR)+1);
			salatTime.setText(prayerTimeArray[0]);
			salat_img.setBackgroundResource(R.drawable.sun);
		}
	}
	
	/**
	 * Offers to open the system location-source settings; Cancel just closes the dialog.
	 */
	public void showSettingsAlert(){
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
	    alertDialog.setTitle("GPS is settings");
	    alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
	    alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,int which) {
	            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            startActivity(intent);
	        }
	    });
	    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	        }
	    });
	    alertDialog.show();
	}

	
	/**
	 * Turns "HH:mm" into epoch milliseconds for that time today, keeping the current seconds and
	 * milliseconds. For example, "05:12" gives today at 05:12. A null string, a missing ":" or a
	 * value like "04:30 PM" (where "30 PM" will not parse) returns 0.
	 */
	private long getTimeInMSec(String time){
		long l = 0;
		try{
			String[] param = time.split(":");
			int hrs = Integer.valueOf(param[0]);
			int min = Integer.valueOf(param[1]);
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hrs);
			cal.set(Calendar.MINUTE, min);
			l = cal.getTimeInMillis();
		}
		catch(Exception e){
			
		}
		return l;
	}
	
	/**
	 * Every line overwrites latitude and longitude, so the last "lat;lon" line wins. Returns -1
	 * for a missing or empty file and 0 otherwise, including after an IOException. A line without
	 * ";" or with non-numeric parts throws out of the method.
	 */
	public int readLocationFile(String locationFile) {//reading the stored coordinates from the location file
		
	    // returns 0 when read, 
	    // returns (-1) if the file is missing or empty	
		try{
		int i=0;
	  	 // The reader is opened before the size check so a missing file throws
	  	 // FileNotFoundException. An empty file closes the reader and throws the same exception,
	  	 // so both cases return -1.
	  	 fIn = new FileReader(locationFile); 
	  	 File file = new File(locationFile);
	  	 if(file.length() == 0) {
	  		 fIn.close();
	  		 throw new FileNotFoundException();
	  	 }
	  	  BufferedReader ini = new BufferedReader(fIn); 
	  	  String line = null; 
	  	  
	  	    while((line =ini.readLine()) != null) {
	    		String param[] = line.split(";");
	    		latitude = Double.parseDouble(param[0]);
	    		longitude = Double.parseDouble(param[1]);
	    	}
	    	ini.close();
	     
	      return i;
	    
	  	 }
	 	  	 catch(FileNotFoundException e) {
	 		 return -1;
	 	 }
	  	 catch(IOException e)  {
	  		System.out.println("################# catch 1 ############");
	  		e.printStackTrace();
	  	 }
	  	  
			return 0;
	  }
	
	/**
	 * The popup is anchored to the dialect label and shifted left by a third of the menu
	 * background's minimum width; a width of 300 gives an x offset of -100.
	 */
	public void selectLanguage(){
		LanguageWindow profilePopup = new LanguageWindow(dialect, R.drawable.popup_shapes_submenu,R.array.language_submenu);
    	profilePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
    	profilePopup.showLikePopDownMenu(-(getResources().getDrawable(R.drawable.menu_bg).getMinimumWidth()/3), 0);
	}
	
	/**
	 * Inner class so it can read the outer dialect view and mSharedPreferences, and restart this
	 * activity.
	 */
	private class LanguageWindow extends LanguagePopupWindow implements AdapterView.OnItemClickListener{
	    
	    public LanguageWindow(View anchor,int resId, int arrayID) {
            super(anchor, resId,arrayID);
        }
        
	    @Override
		  protected void onCreate(int resourseID, int arrayID){
	    
		    ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		                    .inflate(resourseID, null);
		    // find the ListView in the popup layout
		    int icount = root.getChildCount();
		    // Every direct ListView child of the inflated layout gets the string-array adapter and
		    // this window as its click listener.
		    for(int i=0;i<icount;i++){
		        View v = root.getChildAt(i);
		        if(v instanceof ListView){
		            ListView lv = (ListView)v;
		        // set the ListView adapter
		            ArrayAdapter<String> adapter = new ArrayAdapter<String>(root.getContext(),
		            R.drawable.submenu_list_row, R.id.label,
		            LoginActivity.this.getResources().getStringArray(arrayID));
		            lv.setAdapter(adapter);
		            lv.setTextFilterEnabled(true);
		            // Measured without limits, so the measured width is
		            // the content width. The popup background is set to twice that.
		            lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		            
		            // Measured without limits, so the popup background is twice the width of the
		            // longest row.
		            setBackgroundDrawableWidth((lv.getMeasuredWidth())*2);
		            
		            lv.setOnItemClickListener(this);
		        }
		    }
		   setContentView(root);
		  }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Expects each row's root to be a LinearLayout with the label TextView as its first
			// child.
			LinearLayout ll = (LinearLayout) view;
			TextView tv = (TextView) ll.getChildAt(0);
			String item = tv.getText().toString();
			String arabicLabel="العربية";
			
			// Stores the chosen language, then finishes and restarts with the same intent so
			// onCreate re-reads it and redraws every label. An item matching neither label only
			// closes the popup.
			if(item.compareToIgnoreCase("English") == 0){
				dialect.setText("English");
				SharedPreferences.Editor e = mSharedPreferences.edit();
		    	e.putString(LANGUAGE, "English");
		    	e.commit();
		    	finish();
				startActivity(getIntent());
			}else if(item.compareToIgnoreCase(arabicLabel) == 0){
				dialect.setText("العربية");
				SharedPreferences.Editor e = mSharedPreferences.edit();
		    	e.putString(LANGUAGE, "Arabic");
		    	e.commit();
		    	finish();
				startActivity(getIntent());
			}
			dismiss();
		}
	}
	/**
	 * Informational only; the OK button just closes the dialog.
	 */
	void showGPSAlert() {
		  AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
	      alertDialog.setTitle("Error in getting GPS");
		   alertDialog.setMessage("GPS works poorly indoors & enclosed areas.Use \"Set Destination\" option from list to set coordinates manually");
		   alertDialog.setButton("OK",new DialogInterface.OnClickListener() { 
			   public void onClick(DialogInterface dialog, int which) { 
			   } 
		   }); 
		   alertDialog.show();
	   }
 	  
	@Override
	public void onLocationChanged(Location location) {
		// IOExceptions from writing the coordinates are printed and ignored.
		try {
			printLocation(location);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	  System.out.println("\n\nProvider Disabled: "+provider);
	 }

	@Override
	public void onProviderEnabled(String provider) { 
	 }

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	  System.out.println("\n\nProvider Disabled: "+provider);
		
	}
		
	
	private void printProvider(String provider){
		locationManager.getProvider(provider);
	}

	/**
	 * Dismisses any progress dialog, then writes "lat;lon" in the format readLocationFile parses,
	 * for example "24.45;54.38". A null location writes the default 25.27;55.3 without changing
	 * the latitude and longitude fields. Either way the prayer bar is refreshed afterwards.
	 */
	private void printLocation(Location location) throws IOException{
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	    this.location = location;
		if (location == null) {
	       double lon=55.3;  
	       double lat=25.27;
	       String destination = lat+";"+lon; 
	       osw = new OutputStreamWriter(fOut); 
	       osw.write(destination); 
	       osw.flush(); 
	       osw.close(); 
	       fOut.close(); 
	       setSalatTimeBar();
	    } else {
	    	double lat = location.getLatitude();
			double lng = location.getLongitude();
			
			latitude = lat;
			longitude = lng;
			String destination = latitude+";"+longitude;
			osw = new OutputStreamWriter(fOut); 
			osw.write(destination); 
			osw.flush(); 
			osw.close(); 
			fOut.close(); 
			setSalatTimeBar();
		}
	}
	
	public Location getLocation(){
		// The last value passed to printLocation, which may be null.
		return location;
	}

	/**
	 * Static so any component with a Context can post it. Notification id 0 makes each call
	 * replace the previous notification, and tapping it opens TipsActitivity.
	 */
	public static void notification(Context context,String mess) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = new Notification(R.drawable.ic_launcher, mess, System.currentTimeMillis());

        PendingIntent i = PendingIntent.getActivity(context, 0, new Intent(context, TipsActitivity.class), 0);
        note.setLatestEventInfo(context, "Dua'a of the day", mess, i);
        mgr.notify(0, note);
	}
}
