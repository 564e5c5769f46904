/*
 * Runs the reminder hub screen: a slide-out menu, a banner showing the next prayer time, and
 * buttons that open the prayer alarm, dosage and tips screens. onCreate reads the language,
 * destination and login state from the shared "twitterpref" preferences. It then fills the menu,
 * the profile picture and the name. For the uae or ksa destination it also loads prayer times into
 * prayerTimeArray, and setSalatTimeBar picks the next one from them. Menu taps go through
 * onMenuItemClick, which can rewrite those preferences and restart this activity or leave for
 * another screen. The navigation buttons, the logo and Back each start another activity and finish
 * this one.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.Session;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

public class ReminderAlarmActivity extends Activity{
	TextView menuName,menuLocation;
	MainLayout mainLayout;
	
	String lang;
	Button prayerBtn,dosageBtn,tipsBtn;
	private ListView lvMenu;
	private ImageView reminderIconIV,profileIV,menuIV;
	private String [] lvMenuItems;
	private double latitude;
	private double longitude;
	private int calculationMethod;
	private int asrCalMethod;
	private ImageView backArrowIV;
	ImageView salat_img;
	TextView salatDesc;
	TextView salatTime;
	
	RelativeLayout reminder_alarmRL;
	
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	static final String LOCATION = "location";
	static final String LANGUAGE = "dialect";
	static final String MIDAVO_LOGIN = "midavo_login";
	/**
	 * Static and assigned only in onCreate, so isTwitterLoggedInAlready, resetUserProfile and the
	 * menu handlers depend on onCreate having run first.
	 */
	private static SharedPreferences mSharedPreferences;	
	public String userProfileFile;
	public String locationFile;

	private FileReader fIn = null;
	
	/**
	 * Holds times as hour:minute strings in the order Imsak, Fajr, Dhuhr, Asr, Maghrib, Isha,
	 * which is the order setSalatTimeBar indexes. Slots stay null unless the uae/ksa branch in
	 * onCreate fills them.
	 */
	String[] prayerTimeArray = new String[7];
	
	String arabicImsak = "\u0627\u0644\u0625\u0645\u0633\u0627\u0643";
	String arabicFajr = "\u0627\u0644\u0641\u062C\u0631";
	String arabicDhuhr = "\u0627\u0644\u0638\u0647\u0631";
	String arabicAsr = "\u0627\u0644\u0639\u0635\u0631" ;
	String arabicMaghrib = "\u0627\u0644\u0645\u063A\u0631\u0628";
	String arabicIsha = "\u0627\u0644\u0639\u0634\u0627\u0621";
	
	/**
	 * Uses the same order as the English names in setSalatTimeBar, so one index selects both the
	 * English and the Arabic label.
	 */
	String[] arabicPrayerName = {arabicImsak,arabicFajr,arabicDhuhr,arabicAsr,arabicMaghrib,arabicIsha};
	
	String destination = new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userProfileFile = getFilesDir() + "/userprofile.txt";
		locationFile = getFilesDir() + "/location.txt";
		mainLayout = (MainLayout) getLayoutInflater().inflate(
				R.layout.reminder_alarm, null);
		setContentView(mainLayout);
				
		//=============================================================================
		//set the language
		mSharedPreferences = this.getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
		// Any stored value other than "English" (ignoring case) is handled as Arabic throughout
		// this screen. The destination defaults to "uae", so a fresh install loads prayer times.
		lang = mSharedPreferences.getString(LANGUAGE, "English" );
		destination = mSharedPreferences.getString(LOCATION, "uae");
		boolean midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		
		//======================================================================================
		//setting profile picture
		String dest =  getFilesDir() + "/gavprofpic.jpg";
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);
		// decodeFile yields null when the picture is missing or unreadable. The result is cropped
		// to a circle, and it is shown only while the midavo login flag is set.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(dest));
		if(bmp != null && midavoLoginStatus){
			profileIV.setImageBitmap(bmp);
		}else{
			profileIV.setBackgroundResource(R.drawable.user);
		}
		//======================================================================================
		//read the user name from user config. File
		menuName = (TextView)findViewById(R.id.menu_profile_name);
		menuLocation = (TextView)findViewById(R.id.menu_profile_loc);
		// Sets both the name and the location labels from the profile file. The guest check that
		// follows overrides only the name.
		readProfileFile(userProfileFile);
		
		if(!midavoLoginStatus){
			menuName.setText("Guest");
		}
		
		//======================================================================================
		//code for the menu items
		if(midavoLoginStatus){
			// Picks one of four menu arrays by login state and language. onMenuItemClick matches
			// the items by their label text, so these arrays must contain exactly the labels it
			// compares.
			if((lang.compareToIgnoreCase("English"))==0)
				lvMenuItems = getResources().getStringArray(R.array.menu_items);
			else
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);
		}else{
			if((lang.compareToIgnoreCase("English"))==0)
				lvMenuItems = getResources().getStringArray(R.array.menu_items1);
			else
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);
		}
		lvMenu = (ListView) findViewById(R.id.menu_listview);
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
		lvMenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onMenuItemClick(parent, view, position, id);

			}
		});
		
		menuIV = (ImageView) findViewById(R.id.reminder_app_menu);
		menuIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});
		
		reminderIconIV = (ImageView) findViewById(R.id.reminder_app_logo);
		reminderIconIV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderAlarmActivity.this,MainActivity.class);
				startActivity(intent);
				// Finishing here keeps this screen off the back stack, and the same applies to the
				// three buttons below.
				finish();
				
			}
		});
		
		//next salat time
		 salat_img = (ImageView)findViewById(R.id.reminder_salat_img);
		 salatDesc = (TextView)findViewById(R.id.reminder_salat_desc);
		 salatTime = (TextView)findViewById(R.id.reminder_salat_time);
		 
	
		
		//salat time setting button
		prayerBtn = (Button)findViewById(R.id.reminder_prayer);
		prayerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderAlarmActivity.this,SalatAlarmActivity.class);
				startActivity(intent);
				finish();
			}
		});
        
		
		//set midavo dosage alarm button
		dosageBtn = (Button)findViewById(R.id.reminder_dosage);
		dosageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderAlarmActivity.this,DosageActitivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		//set tips button
		tipsBtn = (Button)findViewById(R.id.reminder_tips);
		tipsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderAlarmActivity.this,TipsActitivity.class);
				startActivity(intent);
				finish();
			}
		});
		//on background touch event to hide the menu 
		reminder_alarmRL = (RelativeLayout)findViewById(R.id.reminder_alarmRL);
		// ACTION_DOWN on the background closes the menu. Down, up and move are all reported as
		// consumed so that the background keeps the whole gesture.
		reminder_alarmRL.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean eventConsumed = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						hideMenu(menuIV);
						eventConsumed = true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						eventConsumed = true;
						break;
					default:
						break;
				}
				return eventConsumed;
			}
		});
		// Only these two destinations load timings. For any other destination the banner keeps
		// whatever the layout defines.
		if(destination.compareToIgnoreCase("uae") == 0 || destination.compareToIgnoreCase("ksa") == 0){
			JsonParserActivity jpa = new JsonParserActivity(this,destination);
			
			// Copies the timings in order into the seven-slot array. The first six slots are what
			// setSalatTimeBar reads.
			for(int i=0; i<jpa.getPrayerTimings().size(); i++){
				prayerTimeArray[i] = jpa.getPrayerTimings().get(i);
			}
			
			setSalatTimeBar();
		}
		
		// Runs last so that the dialect labels and backgrounds replace the layout defaults.
		setDialectLabelsAndImg(lang);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Adjust's session tracking needs onResume and onPause to be called as a pair, so each
		// lifecycle callback forwards to it.
		Adjust.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}
	
	private void setDialectLabelsAndImg(String dialect){
		// The English branch changes only the texts. The other branch swaps in image backgrounds
		// and vertical centering, and leaves the tips button as a picture with no text.
		if(dialect.compareToIgnoreCase("English")==0){
			reminderIconIV.setBackgroundResource(R.drawable.app_logo);
			prayerBtn.setText("Prayer Reminder");
			dosageBtn.setText("Midavo Dosage"+"\n"+"Reminder");
			tipsBtn.setText("Dua'a of the Day");
		}else{
			reminderIconIV.setBackgroundResource(R.drawable.app_logo);
			prayerBtn.setBackgroundResource(R.drawable.reminder);
			dosageBtn.setBackgroundResource(R.drawable.reminder);
			tipsBtn.setText("");
			tipsBtn.setBackgroundResource(R.drawable.tip_a);
			prayerBtn.setGravity(Gravity.CENTER_VERTICAL);
			dosageBtn.setGravity(Gravity.CENTER_VERTICAL);
			tipsBtn.setGravity(Gravity.CENTER_VERTICAL);
			
			prayerBtn.setText("\u0645\u0648\u0627\u0639\u064A\u062F \u0627\u0644\u0635\u0644\u0627\u0629");
			dosageBtn.setText("\u0645\u0648\u0639\u062F \u062A\u0646\u0627\u0648\u0644 \u062C\u0627\u0641\u064A\u0633\u0643\u0648\u0646");
		}
	}
	/**
	 * Reads the flag that the sign-out branches reset to false.
	 */
	private boolean isTwitterLoggedInAlready() { 
         // return twitter login status from Shared Preferences  
         return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	
	/**
	 * Walks the six prayers in order and shows the first one whose time today has not passed yet,
	 * with a sun icon for Imsak through Asr and a moon icon for Maghrib and Isha. For example, at
	 * 13:00 with Dhuhr at 12:10 and Asr at 15:30, Dhuhr is skipped and Asr is shown with the sun
	 * icon.
	 */
	private void setSalatTimeBar(){
		String []Namaz = {"Imsak","Fajr","Dhuhr", "Asr", "Maghrib", "Isha" };
		 Calendar cal = Calendar.getInstance();	         
		 System.out.println(" Current time "+ cal.get(Calendar.DAY_OF_YEAR));
		 
		 boolean salatTimeFound  = false;
     	 
			for (int i = 0; i < Namaz.length; i++) {
				// Uses <=, but getTimeInMSec keeps the current seconds, so a prayer whose minute
				// equals the current minute still counts as upcoming.
				if (cal.getTimeInMillis() <= getTimeInMSec(prayerTimeArray[i])) {
					if (!salatTimeFound) {
						// This is an exact, case-sensitive match, unlike the ignore-case checks
						// elsewhere, so only "English" shows the English names.
						if((lang.compareTo("English")==0)) 
							salatDesc.setText(Namaz[i]);
						else
							salatDesc.setText(arabicPrayerName[i]);
						
						salatTime.setText(prayerTimeArray[i]);
						if(Namaz[i].compareToIgnoreCase("Fajr") == 0 
								|| Namaz[i].compareToIgnoreCase("Imsak") == 0
								|| Namaz[i].compareToIgnoreCase("Dhuhr") ==0
								|| Namaz[i].compareToIgnoreCase("Asr") ==0 ){
							salat_img.setBackgroundResource(R.drawable.sun);
						}else {
							salat_img.setBackgroundResource(R.drawable.moon);
						}
						salatTimeFound = true;
						break;
					}
					
				} 
			}

		// Falls back to the first stored time under the Imsak label and the sun icon.
		if (!salatTimeFound) { //all prayers of today have passed, show tomorrow's Imsak
			if((lang.compareTo("English")==0))
				salatDesc.setText("Imsak");
			else
				salatDesc.setText("\u0627\u0644\u0625\u0645\u0633\u0627\u0643");
			
			cal.set(Calendar.DAY_OF_YEAR, (cal.get(Calendar.DAY_OF_YEAR) + 1));
			salatTime.setText(prayerTimeArray[0]);
			salat_img.setBackgroundResource(R.drawable.sun);
		}
	}

	/**
	 * Splits "HH:MM" and applies the hour and minute to the current date, leaving seconds and
	 * milliseconds as they are now. For example, "05:30" gives today at 05:30 with the current
	 * seconds. A string without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * part throws NumberFormatException.
	 */
	private long getTimeInMSec(String time) {
		String []param = time.split(":");
		int hrs = Integer.valueOf(param[0]);
		int min = Integer.valueOf(param[1]);
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		return cal.getTimeInMillis();
	}
	
	/**
	 * Reads lines of the form "latitude;longitude", so the last line wins. Returns -1 when the
	 * file cannot be opened or is empty: an empty file is turned into FileNotFoundException so
	 * that it takes the same path. Returns 0 otherwise, including when a read error is caught
	 * inside.
	 */
	public int readLocationFile(String filePath) {
		try {
			fIn = new FileReader(filePath);
			File file = new File(filePath);
			if (file.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			}
			BufferedReader ini = new BufferedReader(fIn);
			String line;

			try {
				while ((line = ini.readLine()) != null) {
					
					String []param = line.split(";");
					
					latitude = Double.parseDouble(param[0]);
					longitude = Double.parseDouble(param[1]);
				}
				ini.close();
			} catch (IOException ioException) {
				System.out.println("################# catch 1 ############");
				ioException.printStackTrace();
			}
		} catch (IOException fileNotFoundException) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Opens the path stored in userProfileFile and reads lines of the form "name;location" into
	 * the two menu labels, so the last line wins. Returns -1 for a missing or empty file and 0
	 * otherwise.
	 */
	public int readProfileFile(String filePath) {
		try {
			fIn = new FileReader(userProfileFile);
			File file = new File(userProfileFile);
			if (file.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			}
			BufferedReader ini = new BufferedReader(fIn);
			String line;

			try {
				while ((line = ini.readLine()) != null) {
					System.out.println("\nLine= " + line);
					String []param = line.split(";");
					
					menuName.setText(param[0]);
					menuLocation.setText(param[1]);
					
					System.out.println("name " + param[0]);
					System.out.println("location " + param[1]);

				}
				ini.close();
			} catch (IOException ioException) {
				System.out.println("################# catch 1 ############");
				ioException.printStackTrace();
			}
		} catch (IOException fileNotFoundException) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * A null input is replaced by the default user drawable. A circle centred in the image with
	 * radius width/2 is drawn, and the bitmap is then kept only inside it. For example, a 200x300
	 * image gives a circle at (100,150) with radius 100, and everything outside the circle is
	 * transparent.
	 */
	public Bitmap getRoundedShape(Bitmap bitmap) {
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Starts from fully transparent pixels so that the area outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, paint);
		// SRC_IN keeps the source pixels only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	public void toggleMenu(View v) {
		mainLayout.toggleMenu();
	}

	public void hideMenu(View v) {
		mainLayout.hideMenu();
	}
	
	/**
	 * Each branch compares the tapped label with an English or an Arabic literal. The checks are
	 * separate ifs, so the code keeps testing later labels even after a branch has finished the
	 * activity.
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String selectedItem = lvMenuItems[position];
		if (selectedItem.compareToIgnoreCase("Sign In") == 0) {
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}
		
		String signInArabic = "\u062A\u0633\u062C\u064A\u0644 \u0627\u0644\u062F\u062E\u0648\u0644";
		String arabicDialect = "\u0627\u0644\u0639\u0631\u0628\u064A\u0629";
		String signOutArabic = "\u062A\u0633\u062C\u064A\u0644 \u0627\u0644\u062E\u0631\u0648\u062C";
		if (selectedItem.compareTo(signInArabic) == 0) {
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}
		// Sign-out: clears the Twitter token preferences if logged in, closes the Facebook
		// session, resets the profile, then opens the Midavo screen.
		if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {
			//for signing out of twitter 
			if(isTwitterLoggedInAlready()){				    	 
			 	 Editor e = mSharedPreferences.edit();
	             // Writes the literal text "null" over the stored token and secret, and sets the
	             // login flag to false.
	             e.putString(PREF_KEY_OAUTH_TOKEN, "null");
	             e.putString(PREF_KEY_OAUTH_SECRET, "null");
	             e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
	             //clear stored credentials
	             e.commit();
			}
		
		
		    Session session = Session.getActiveSession();
		    if (session != null) {
		        // Only an opened or closed session has its tokens cleared. Sessions in any other
		        // state are left as they are.
		        if (session.isOpened() || session.isClosed()) {
		            Session.getActiveSession().closeAndClearTokenInformation();
		            //to clear current session
		        }
		    }
		    resetUserProfile();
			mainLayout.toggleMenu();
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}else if(selectedItem.compareToIgnoreCase(arabicDialect)==0){
			Editor e = mSharedPreferences.edit();
            e.putString(LANGUAGE, "Arabic");
            e.commit();
            mainLayout.toggleMenu();
            // Finishing and then restarting this activity with its own intent reruns onCreate,
            // which rebuilds the menu and labels in the newly saved language.
            this.finish();
			startActivity(getIntent());
		}else if(selectedItem.compareToIgnoreCase("English")==0){
			
			Editor e = mSharedPreferences.edit();
            e.putString(LANGUAGE, "English");
            e.commit();
            mainLayout.toggleMenu();
            this.finish();
			startActivity(getIntent());
		}else if(selectedItem.compareToIgnoreCase(signOutArabic) == 0){
			//for signing out of twitter 
			if(isTwitterLoggedInAlready()){				    	 
			 	 Editor e = mSharedPreferences.edit();
	             e.putString(PREF_KEY_OAUTH_TOKEN, "null");
	             e.putString(PREF_KEY_OAUTH_SECRET, "null");
	             e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
	             //clear stored credentials
	             e.commit();
				}
			
			
		    Session session = Session.getActiveSession();
		    if (session != null) {
		        if (session.isOpened() || session.isClosed()) {
		            Session.getActiveSession().closeAndClearTokenInformation();
		            //to clear current session
		        }
		    }
		    resetUserProfile();
		    mainLayout.toggleMenu();
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}
		String araNGO = "\u0639\u0646 \u0627\u0644\u062C\u0645\u0639\u064A\u0629 \u0627\u0644\u062E\u064A\u0631\u064A\u0629";
		String abtUs = "\u0646\u0628\u0630\u0629 \u0639\u0646\u0627";
		
		// These two screens open on top without finishing this one, and the menu is closed behind
		// them.
		if (selectedItem.compareToIgnoreCase("About the NGO") == 0 || selectedItem.compareToIgnoreCase(araNGO) == 0) {

			Intent intent = new Intent(this, NGOActivity.class);
			intent.putExtra("text", "About NGO");
			startActivity(intent);
			mainLayout.toggleMenu();
		}
		
		if (selectedItem.compareToIgnoreCase("About Us") == 0 || selectedItem.compareToIgnoreCase(abtUs) == 0) {
		
			Intent intent = new Intent(this, AboutUsActivity.class);
			intent.putExtra("text", "About US");
			startActivity(intent);
			mainLayout.toggleMenu();
		}

	}
	
	/**
	 * Clears only the midavo login flag and resets the name and picture views. The Twitter and
	 * Facebook state is handled by the caller.
	 */
	public void resetUserProfile(){
		Editor e = mSharedPreferences.edit();
		e.putBoolean(MIDAVO_LOGIN, false);
        e.commit(); 
        menuName.setText("Guest");
		profileIV.setBackgroundResource(R.drawable.user);
	}
	
	@Override
	public void onBackPressed(){
		// After the default back handling, this always opens MainActivity and finishes.
		super.onBackPressed();
		Intent intent = new Intent(ReminderAlarmActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
