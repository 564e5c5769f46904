/*
 * Shows a dose-reminder screen where the user turns one daily reminder on or off and picks its
 * time, then schedules a one-shot AlarmManager broadcast to AlarmReceiver at that time. onCreate
 * reads the language, login state and stored reminder settings from the "twitterpref"
 * SharedPreferences. It fills the sliding menu and profile header, and on first run seeds the
 * reminder time from prayer timings. The toggle, the time picker and setAlarmExternally all write
 * the same preference keys, and setAlarm reads the toggle key together with the shown time label,
 * so the label must hold an "H:mm" time before setAlarm runs. Menu choices switch language, sign
 * out or open other screens by matching the tapped item's text.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.adjust.sdk.Adjust;
import com.facebook.Session;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most screen state lives in preferences; the fields hold views, the chosen language and the
 * single PendingIntent used for both scheduling and cancelling.
 */
public class DosageActitivity extends Activity{
	
	 String destination = new String();
	 static final String MIDAVO_REMINDER1 = "alarm1";
	 static final String MIDAVO_LOGIN = "midavo_login";
	 static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	 static final String LANGUAGE = "dialect";
	 static final String LOCATION = "location";
	 static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	 static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	 /**
	  * Stored "HH:mm" reminder time; an empty value means onCreate has not yet seeded it.
	  */
	 static final String MIDAVO_DOSAGE1_TIME = "dt1";
	 /**
	  * Becomes true once the user taps the toggle; while it is false, onCreate forces the reminder
	  * on.
	  */
	 static final String MIDAVO_DOSAGE1_TIME_EDIT = "dt1_edit";
	 static final int DOSE1_ID=1;
	 static final int DOSE2_ID=2;
	 /**
	  * Static, so it is shared by every instance and reassigned by each onCreate.
	  */
	 private static SharedPreferences mSharedPreferences;
	 
	private String[] lvMenuItems;
	private ListView lvMenu;
	MainLayout mainLayout;
	private ImageView menuIV;
	private ImageView backArrowIV;
	public String userProfileFile;
	public String locationFile;
	private FileReader fIn = null;
	RelativeLayout dosageRL;
	ImageButton alarm1,alarm2;
	TextView menuName,menuLocation;
	TextView midavo_dosage_time1;
	TextView textdosage;
	String lang;
	private ImageView profileIV;
	TextView title1; 
	
	private AlarmManager am;
	/**
	 * Built once in onCreate with request code 7; setAlarm and setAlarmExternally cancel this same
	 * intent before setting, so they replace the pending alarm instead of adding another.
	 */
	public PendingIntent dose1Sender;
	
    @Override
    protected void onResume() {
        super.onResume();
        // Adjust session tracking, paired with the call in onPause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	     {		
		
		super.onCreate(savedInstanceState);
		userProfileFile = getFilesDir() + "/userprofile.txt";
		locationFile = getFilesDir() + "/location.txt";
		mainLayout = (MainLayout)getLayoutInflater().inflate(R.layout.dosage, null);
		setContentView(mainLayout);
		 mSharedPreferences = getApplicationContext().getSharedPreferences("twitterpref",MODE_PRIVATE);
		 lang = mSharedPreferences.getString(LANGUAGE, "English");
		 destination = mSharedPreferences.getString(LOCATION, "uae");
		 // The login flag chooses the menu item set, whether the profile picture is shown and
		 // whether the name is replaced by "Guest".
		 boolean midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		 
		String dest = getFilesDir() + "/gavprofpic.jpg";
		profileIV = (ImageView)findViewById(R.id.menu_profile_img);
		Bitmap bmp = (BitmapFactory.decodeFile(dest));
		// getRoundedShape swaps in the default drawable when decoding fails, so in practice the
		// login flag alone decides the branch below.
		Bitmap bmp1 = getRoundedShape(bmp); 
		if (bmp1 != null && midavoLoginStatus)
			profileIV.setImageBitmap(bmp1);
		else
			profileIV.setBackgroundResource(R.drawable.user);
		
		textdosage = (TextView)findViewById(R.id.textdosage);
		 if (lang.compareToIgnoreCase("English") == 0)
			 textdosage.setText("Midavo gives you fast relief that lasts up to 4 hours so you can enjoy Ramadan without the discomfort of heartburn & indigestion.");
		 else
			 textdosage.setText("جافيسكون يمنحك راحة فورية تدوم حتى 4 ساعات كي تستمتع بأمسياتك الرمضانية بدون حرق المعدة أو عسر هضم");
			
		title1 = (TextView)findViewById(R.id.title1);
		
		menuName = (TextView)findViewById(R.id.menu_profile_name);
		menuLocation = (TextView)findViewById(R.id.menu_profile_loc);
		// Runs before the Guest override, so a logged-out user still sees the location read from
		// the file, with the name "Guest".
		readProfileFile(userProfileFile);
		
		if (midavoLoginStatus == false)
		   menuName.setText("Guest");
		
		
		// Four arrays cover logged in or not, crossed with English or Arabic; onMenuItemClick
		// compares against the texts in these arrays.
		if(midavoLoginStatus)
		 {
			 if (lang.compareToIgnoreCase("English") == 0)
				 lvMenuItems = getResources().getStringArray(R.array.menu_items);
			 else
				 lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);
		 }
		 else
		 {
			 if (lang.compareToIgnoreCase("English") == 0)
				 lvMenuItems = getResources().getStringArray(R.array.menu_items1);
			 else
				 lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);
		 }
		
		lvMenu = (ListView)findViewById(R.id.menu_listview);
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{			
				onMenuItemClick(parent, view, position, id);
				
			}
			
		});
		
		menuIV = (ImageView)findViewById(R.id.dosage_app_menu);
		menuIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				toggleMenu(v);
				
			}
			
		});
		
		backArrowIV = (ImageView) findViewById(R.id.dosage_app_logo);
		
		 backArrowIV.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Reschedules from the current toggle state and label before returning to the
					// main screen.
					setAlarm();
					Intent i = new Intent(DosageActitivity.this, MainActivity.class);
	                startActivity(i);
	                finish();

				}    	
		        
		    });
		
		 dosageRL = (RelativeLayout)findViewById(R.id.dosageRL);
		 dosageRL.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View view, MotionEvent motion)
				{
					boolean result = true;
					
					switch(motion.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							// A touch on the content closes the menu; down, up and move are
							// consumed by returning true, and other actions return false.
							hideMenu(menuIV);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_MOVE:
							break;
						default:
							result= false;
							break;
					}
					
					return result;
				}			
			});
		
		 /** ALARM VALIDATION **/
		 
		 alarm1 = (ImageButton)findViewById(R.id.alarm_image1);
		 alarm1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Flips the stored flag and marks the toggle as edited. No alarm is scheduled
				// here; that happens when leaving by logo or back, or when a time is picked.
				boolean status = mSharedPreferences.getBoolean(MIDAVO_REMINDER1, false);
				if (status == false)
				{
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putBoolean(MIDAVO_REMINDER1, true);
					e.putBoolean(MIDAVO_DOSAGE1_TIME_EDIT, true);
					e.commit();
					alarm1.setBackgroundResource(R.drawable.alarm_enable);
				}
				else if (status == true)
				{	
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putBoolean(MIDAVO_REMINDER1, false);
					e.putBoolean(MIDAVO_DOSAGE1_TIME_EDIT, true);
					e.commit();
					alarm1.setBackgroundResource(R.drawable.alarm_disable);
				}
			}	 
		 });
		 
		 /** TIME SETTING **/
		 
		 midavo_dosage_time1 = (TextView)findViewById(R.id.midavo_dosage_time1);
		 midavo_dosage_time1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					showDialog(DOSE1_ID);

				}	 
			 });
		 
		 boolean status1=false;
		 status1 = mSharedPreferences.getBoolean(MIDAVO_REMINDER1, false);
		 boolean editStatus=false;
		 editStatus = mSharedPreferences.getBoolean(MIDAVO_DOSAGE1_TIME_EDIT, false);
		 
		 // On the first visit the reminder is switched on. status1 was read before this write, so
		 // if it was false, neither branch below matches and the icon stays enabled.
		 if (editStatus == false)
		 {
			 SharedPreferences.Editor e = mSharedPreferences.edit();
			 e.putBoolean(MIDAVO_REMINDER1, true);
			 e.commit();
			 alarm1.setBackgroundResource(R.drawable.alarm_enable);
		 }
		 
		 // After the user has edited the toggle, the stored flag is written back unchanged and
		 // only the icon follows it.
		 if (status1 == false && editStatus == true)
		 {
			   SharedPreferences.Editor e = mSharedPreferences.edit();
			   e.putBoolean(MIDAVO_REMINDER1, false);
			   e.commit();
			   alarm1.setBackgroundResource(R.drawable.alarm_disable);
		 }
		 else if (status1 == true && editStatus == true)
		 {
			   SharedPreferences.Editor e = mSharedPreferences.edit();
			   e.putBoolean(MIDAVO_REMINDER1, true);
			   e.commit();
			   alarm1.setBackgroundResource(R.drawable.alarm_enable);
		 }
		
		 /** SETTING THE DEFAULT TIME ONLY FOR THE FIRST TIME **/
		 
		 final Calendar c = Calendar.getInstance();
		 int hour = c.get(Calendar.HOUR_OF_DAY);
		 int minute = c.get(Calendar.MINUTE); 
		 
		SharedPreferences.Editor e;
		
		// Runs only while no time is stored, so a time that was seeded or picked earlier is never
		// overwritten here.
		if (mSharedPreferences.getString(MIDAVO_DOSAGE1_TIME, "").length() == 0)
		 {
			/** Shown time defaults to one hour after the fifth prayer timing **/
			
		    JsonParserActivity parser = new JsonParserActivity(DosageActitivity.this,destination);
		    ArrayList<String> timings = parser.getPrayerTimings();
		    
		    // Takes the fifth prayer timing, expected as "H:mm". For example "19:05" becomes
		    // 20:05, and "23:30" rolls the Calendar into the next day but formats as "00:30".
		    String t2 = timings.get(4);

		   String[] param = t2.split(":");
		   int hrs = Integer.parseInt(param[0]);
		   int mins = Integer.parseInt(param[1]);
		   
		   Calendar cal = Calendar.getInstance();
		   cal.set(Calendar.HOUR_OF_DAY, hrs);
		   cal.set(Calendar.MINUTE, mins);
		   
		   
		   cal.add(Calendar.HOUR_OF_DAY, 1);
		   DateFormat date_format = new SimpleDateFormat("HH:mm");
		   t2 = date_format.format(cal.getTime());
			 
		   midavo_dosage_time1.setText(t2);
			 
		   e = mSharedPreferences.edit(); 
		   e.putString(MIDAVO_DOSAGE1_TIME,t2); 
	       e.commit();
			
				 
		 }
		else
		 {				
		   String t1 = mSharedPreferences.getString(MIDAVO_DOSAGE1_TIME, "");
		   midavo_dosage_time1.setText(t1);			 
		 }
		 
		 am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		 
		 Intent dosage1intent = new Intent(this, AlarmReceiver.class);
		 
		 if (lang.compareToIgnoreCase("English") == 0)
		 dosage1intent.putExtra("Msg", "It’s time for Midavo’s dosage...\n\nحان الآن موعد تناول جافيسكون لتجنب حرقة المعدة وعسر الهضم");
		 else
		 dosage1intent.putExtra("Msg", "It’s time for Midavo’s dosage...\n\nحان الآن موعد تناول جافيسكون لتجنب حرقة المعدة وعسر الهضم");
		 		 
		 // Request code 7 with flags 0; AlarmReceiver reads the "Msg" extra.
		 dose1Sender = PendingIntent.getBroadcast(this, 7, dosage1intent, 0);
		 
		 setDialectLabelsAndImg(lang);
		 
	}
	
	private void setDialectLabelsAndImg(String dialect)
	{
		if (dialect.compareToIgnoreCase("English") == 0)
		{
		backArrowIV.setBackgroundResource(R.drawable.app_logo);
		title1.setText("Midavo Dosage");
		
		}
		else
		{
		backArrowIV.setBackgroundResource(R.drawable.app_logo);
		title1.setText("جرعة  جافيسكون");
		}

	}
	
	/**
	 * Reached through showDialog. The picker starts at the current time and uses 12-hour display,
	 * because the last argument is false.
	 */
	protected Dialog onCreateDialog(int id) 
	{
	    final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
	 
		switch (id) 
		{
		case DOSE1_ID:
			return new TimePickerDialog(this, timePickerListener1,  hour, minute, false);
		  case DOSE2_ID:
			return new TimePickerDialog(this, timePickerListener2,  hour, minute, false);	
		}
	 
		// Any other id gives no dialog.
		return null;
	}
	
//TimePickerDialog listener.A dose	
	private TimePickerDialog.OnTimeSetListener timePickerListener1 = 

            new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int selectedHour,
                            int selectedMinute) {

                    
                    // Padding keeps the label in "HH:mm" form for setAlarm's split, e.g. hour 7
                    // and minute 5 become "07:05".
                    String hr = padding_str(selectedHour);
        			String min = padding_str(selectedMinute);

                    String t1 =  hr + ":" + min;
                    
                    
                    midavo_dosage_time1.setText(t1);
                    
                    SharedPreferences.Editor e = mSharedPreferences.edit();
                    e.putString(MIDAVO_DOSAGE1_TIME,t1);
                    e.commit();
                    // Schedules immediately from the label just set.
                    setAlarm();
            }
	};
	
	//TimePickerDialog listener.B dose	
	private TimePickerDialog.OnTimeSetListener timePickerListener2 = 
		
            new TimePickerDialog.OnTimeSetListener() {
            // The second dose listener has an empty body, so a time chosen through it is dropped.
            public void onTimeSet(TimePicker view, int selectedHour,
                            int selectedMinute) {
            }
	};
	
	/**
	 * Reads userProfileFile and returns 0 after reading, or -1 if the file is missing or empty.
	 * The empty case is thrown as FileNotFoundException so it reaches the same outer catch. Each
	 * line must hold "name;location"; with several lines, the last one decides the header.
	 */
	public int readProfileFile(String filePath) {
		try {
			fIn = new FileReader(userProfileFile);
			File file = new File(userProfileFile);
			if( file.length() == 0 ) {
				fIn.close();
				throw new FileNotFoundException();
			}
			BufferedReader ini = new BufferedReader(fIn);

			String line;

			try {
				// A read error inside the loop is only printed, and the method still returns 0.
				while( (line = ini.readLine()) != null) {

					System.out.println("\nLine= "+ line);

					String[] param = line.split(";");
                    menuName.setText(param[0]);
                    menuLocation.setText(param[1]);
					System.out.println("name "+param[0]);
					System.out.println("location "+param[1]);
				}
				ini.close();
			} catch (IOException e1) {
				System.out.println("################# catch 1 ############");
				e1.printStackTrace();
			}

			return 0;

		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * Uses the default drawable if the input is null, then returns a same-size ARGB bitmap holding
	 * only the image's pixels inside a circle centred on it.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		if(scaleBitmapImage == null)
		 scaleBitmapImage = BitmapFactory.decodeResource(getResources(),
			  R.drawable.user);
		
		int targetWidth = scaleBitmapImage.getWidth();
		int targetHeight = scaleBitmapImage.getHeight();
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,     Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas, so the area outside the circle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		// The radius is half the width. For a 200×100 image the circle is centred at (100,50) with
		// radius 100, so it covers the whole height and nothing is cut at the top or bottom.
		canvas.drawCircle(scaleBitmapImage.getWidth() / 2, scaleBitmapImage.getHeight() / 2, scaleBitmapImage.getWidth() / 2, paint);
		// SRC_IN keeps source pixels only where the circle was already painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);
		return targetBitmap;
	}
	
	private boolean isTwitterLoggedInAlready()
	{
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	
	public void toggleMenu(View v) {
		mainLayout.toggleMenu();		
	}
	
	public void hideMenu(View v) {
		mainLayout.hideMenu();		
	}

	/**
	 * Left-pads single digits, e.g. 5 gives "05" and 12 gives "12".
	 */
	private static String padding_str(int value) {
		
		if ((value >= 10))
			 return String.valueOf(value);
		else
             return "0" + String.valueOf(value);
		
	}
	
	/**
	 * Decides by the text at the position, not by the index. The checks are separate ifs, so after
	 * a sign-in match the later checks still run but match nothing.
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		
		Intent i;
		String selectedItem = lvMenuItems[position];
		
		if(selectedItem.compareToIgnoreCase("Sign In") == 0){
			i = new Intent(this, Midavo.class);
            startActivity(i);
            finish();
		}
		
		String signInArabic = "تسجيل الدخول";
		String arabicDialect = "العربية";
		String signOutArabic = "تسجيل الخروج";
		
		if(selectedItem.compareTo(signInArabic) == 0){
			i = new Intent(this, Midavo.class);
            startActivity(i);
            finish();
		}
		
		
		if(selectedItem.compareToIgnoreCase("Sign Out") == 0){
			if (isTwitterLoggedInAlready())
		    	{
		                  SharedPreferences.Editor e = mSharedPreferences.edit();
						  
						  // The tokens are overwritten with the text "null" rather than removed,
						  // and the Twitter login flag is cleared.
						  e.putString(PREF_KEY_OAUTH_TOKEN, "null");
		            	  e.putString(PREF_KEY_OAUTH_SECRET, "null");
		            	  e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
						
						  e.commit();
		 }
			
			
			
			Session session = Session.getActiveSession();

			// Only an open or closed session has token information cleared.
			if (session != null && (session.isOpened() || session.isClosed())){
				Session.getActiveSession().closeAndClearTokenInformation();																	                       
			}		
			
			resetUserProfile();
			mainLayout.toggleMenu();
		    i = new Intent(this, Midavo.class);
            startActivity(i);
            finish();
		}
		else if(selectedItem.compareToIgnoreCase(arabicDialect) == 0)
		{
			SharedPreferences.Editor e = mSharedPreferences.edit();						
			e.putString(LANGUAGE, "Arabic");
			e.commit();
			mainLayout.toggleMenu();
			finish();
			// Finishes, then restarts the same intent, so onCreate runs again with the new
			// language.
			startActivity(getIntent());

		}
		else if(selectedItem.compareToIgnoreCase("English") == 0)
		{
			SharedPreferences.Editor e = mSharedPreferences.edit();						
			e.putString(LANGUAGE, "English");
			e.commit();
			mainLayout.toggleMenu();
			finish();
			startActivity(getIntent());

			
		}
		else if(selectedItem.compareToIgnoreCase(signOutArabic) == 0){
			
			if (isTwitterLoggedInAlready())
	    	{
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
            	e.putString(PREF_KEY_OAUTH_SECRET, "null");
            	e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				
				e.commit();
            	    
	    	}
			
			Session session = Session.getActiveSession();

			if (session != null && (session.isOpened() || session.isClosed())){
			Session.getActiveSession().closeAndClearTokenInformation();																	                       
			}		
			
			resetUserProfile();
			mainLayout.toggleMenu();
			
			i = new Intent(this, Midavo.class);
            startActivity(i);
            finish();
			
		}
		
		String araNGO = "عن الجمعية الخيرية";
		String abtUs = "نبذة عنا";
		
		// Each of these two screens is matched in either language and opened on top, with the menu
		// toggled shut.
		if (selectedItem.compareToIgnoreCase("About the NGO") == 0 || selectedItem.compareToIgnoreCase(araNGO) == 0 ) 
		{
		Intent myIntent = new Intent(this,NGOActivity.class);
		myIntent.putExtra("text", "About NGO");
		startActivity(myIntent);
		mainLayout.toggleMenu();
		}
		else if (selectedItem.compareToIgnoreCase("About Us") == 0 || selectedItem.compareToIgnoreCase(abtUs) == 0) {
		Intent myIntent = new Intent(this,AboutUsActivity.class);
		myIntent.putExtra("text", "About US");
		startActivity(myIntent);
		mainLayout.toggleMenu();

		}

		
	}
	
	@Override
	public void onBackPressed(){         
	    // The default back handling finishes this screen; the alarm is then rescheduled before
	    // ReminderAlarmActivity opens.
	    super.onBackPressed();
	    setAlarm();
	    Intent intent = new Intent(this, ReminderAlarmActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Logs the user out locally by clearing the login flag and resetting the header.
	 */
	public void resetUserProfile()
	{
		SharedPreferences.Editor e = mSharedPreferences.edit();						
		e.putBoolean(MIDAVO_LOGIN, false);
		e.commit();
				
		menuName.setText("Guest");
		profileIV.setBackgroundResource(R.drawable.user);

	}
	
	public void setAlarm()
	{
		 // Any pending reminder is cancelled first, so turning the toggle off leaves no alarm.
		 am.cancel(dose1Sender);
		 
		 boolean status1 = mSharedPreferences.getBoolean(MIDAVO_REMINDER1, false);
	    
		 if(status1){
		   // The label text is the source of the time and must be "H:mm" with numeric parts.
		   String dosageTime = midavo_dosage_time1.getText().toString();
		   String[] params = dosageTime.split(":");
		   
		   int hrs = Integer.valueOf(params[0]);
		   int min = Integer.valueOf(params[1]);
		   
		   Calendar now = Calendar.getInstance();
		   Calendar cal = Calendar.getInstance();
		   cal.set(Calendar.HOUR_OF_DAY, hrs);
		   cal.set(Calendar.MINUTE, min);
		   cal.set(Calendar.SECOND, 0);
		   
		   
		       // Schedules only a time still ahead today. For example, at 21:00 with a label of
		       // 20:05, nothing is set, and there is no rollover to tomorrow.
		       if ( now.getTimeInMillis() <= cal.getTimeInMillis())
		       { 
		    	   am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), dose1Sender);
		       }
	      }
	}
	
	/**
	 * Sets the reminder one hour after the given "H:mm" time, stores that time and turns the
	 * reminder on; the on-screen label is not updated.
	 */
	public void setAlarmExternally(String t2)
	{		
		 am.cancel(dose1Sender);
		 
		    String[] param = t2.split(":");
		    int hrs = Integer.parseInt(param[0]);
		    int min = Integer.parseInt(param[1]);
		    
		    Calendar cal = Calendar.getInstance();
		    cal.set(Calendar.HOUR_OF_DAY, hrs);
		    cal.set(Calendar.MINUTE, min);
		    
		    // "22:40" gives 23:40. "23:15" rolls to 00:15 on the next day, which is always ahead
		    // of now, so that alarm is always scheduled.
		    cal.add(Calendar.HOUR_OF_DAY, 1);
		    DateFormat date_format = new SimpleDateFormat("HH:mm");
		    String t1 = date_format.format(cal.getTime());
		    
		    SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(MIDAVO_DOSAGE1_TIME,t1);
            e.putBoolean(MIDAVO_REMINDER1, true);
            e.commit();
		 
		   Calendar now = Calendar.getInstance();		   
		     // Seconds are not zeroed here, so the alarm fires at the current second within the
		     // target minute.
		     if ( now.getTimeInMillis() <= cal.getTimeInMillis())
		     {   
		        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), dose1Sender);
		     }
	}

}
