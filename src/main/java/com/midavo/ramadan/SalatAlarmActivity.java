/*
 * Shows six prayer times, each with an on/off alarm status, and a slide-out menu for sign-in,
 * sign-out, switching language and opening info pages. onCreate reads the language, login flag and
 * location from the shared preferences and fills the menu and profile header. Only when the
 * location is "uae" or "ksa" does it load timings through JsonParserActivity, build a SalatAdapter
 * and arm alarms through SalatAlarmManager, using the alarm status file as the record of earlier
 * choices. Menu clicks change preferences and then restart or leave the activity; readProfileFile
 * and readLocationFile both store their reader in the fIn field.
 */
package com.midavo.ramadan;

import android.app.Activity;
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

public class SalatAlarmActivity extends Activity {

	/**
	 * Labels of the side menu; onMenuItemClick indexes this array by the clicked position, so it
	 * must stay the same array that was given to MenuAdapter.
	 */
	private String[] lvMenuItems;
	private ListView lvMenu;
	MainLayout mainLayout; 
	private  ListView prayerList;
	TextView salat_prayer;
	RelativeLayout salatRL;
	RelativeLayout reminder_alarmRL;
	private ImageView backArrowIV, salat_app_logo;	
	SalatAdapter adapter;
	private ImageView menuIV,profileIV;
	/**
	 * Static, so every instance shares it; onCreate reassigns it from the application context each
	 * time. The login, language, location and token keys all live in this one preferences file.
	 */
	private static SharedPreferences mSharedPreferences;
	static final String LANGUAGE = "dialect";
	static final String LOCATION = "location";
	String lang;
	//User profile file
	public String userProfileFile;
	//location file 
	public String locationFile;
	/**
	 * This is the path of the alarm status file, not a status; whether the file exists and whether
	 * it is empty decide which branch onCreate takes.
	 */
	public String AlarmStatus;
	TextView menuName;
	TextView menuLocation;
	/**
	 * Reader shared by both file-reading methods; each call overwrites it with a new FileReader.
	 */
	private FileReader fIn = null;
	String destination;
	
	
	/**
	 * Six slots, one per prayer name. Entries stay null when the location is neither uae nor ksa,
	 * or when the parser returns fewer than six timings.
	 */
	String[] prayerTimeArray;
	/**
	 * Set only by readLocationFile, from the last line of the location file.
	 */
	private double latitude;
	private double longitude;
	
	private int asrCalMethod;
	private int calculationMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from getFilesDir, so these files live in the app's internal storage.
		userProfileFile = getFilesDir() + "/userprofile.txt";
		locationFile = getFilesDir() + "/location.txt";
		AlarmStatus = getFilesDir() + "/alarmstatus.txt";

		
		prayerTimeArray = new String[6];

		destination = new String();
		// Inflated as MainLayout so toggleMenu and hideMenu can slide the menu; the root of
		// R.layout.salat must be that class or the cast fails.
		mainLayout = (MainLayout) getLayoutInflater()
				.inflate(R.layout.salat, null);
		setContentView(mainLayout);
		
		mSharedPreferences = this.getApplicationContext()
				.getSharedPreferences("twitterpref", MODE_PRIVATE);
		// Any stored value other than English (case ignored) selects the Arabic menus, prayer
		// names and heading.
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		
		boolean midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		// Defaults to uae, so the prayer list is still filled when no location has been saved.
		destination=mSharedPreferences.getString(LOCATION, "uae");		
		salat_prayer = (TextView) findViewById(R.id.salat_prayer);
		
		
		String dest = getFilesDir() + "/gavprofpic.jpg";
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);
		// getRoundedShape falls back to the default user drawable when decoding yields null, so
		// bmp is non-null here and the login flag decides the branch. A guest gets the drawable
		// set as a background instead.
		Bitmap bmp =getRoundedShape(BitmapFactory.decodeFile(dest));
		
		if (bmp != null &&  midavoLoginStatus) {
		    profileIV.setImageBitmap(bmp);
		} else {
			
			profileIV.setBackgroundResource(R.drawable.user);
		}
		
		
		menuName = (TextView) findViewById(R.id.menu_profile_name);
		menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
		// Fills the name and location from the profile file. For a guest the name is then
		// overwritten with Guest below, while the location keeps whatever the file held.
		readProfileFile(userProfileFile);
		
		if(!midavoLoginStatus)
		{
			menuName.setText("Guest");
		}
		
		// Picks one of four string arrays by login state and language; onMenuItemClick matches
		// labels in both languages, so it works with any of them.
		if (midavoLoginStatus) {

			if (lang.compareToIgnoreCase("English")==0) 
				lvMenuItems = getResources().getStringArray(R.array.menu_items);
			else 
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);

		} else {

			if (lang.compareToIgnoreCase("English")==0) 
				lvMenuItems = getResources().getStringArray(R.array.menu_items1);
			else 
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);

		}

		// get the menu listview.
		lvMenu = (ListView) findViewById(R.id.menu_listview);

		lvMenu.setCacheColorHint(Color.TRANSPARENT);

		// the menu list item adapter.
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));

		// add a click listener to handle menu item click.
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onMenuItemClick(parent, view, position, id);
			}
		});
		

		
		menuIV = (ImageView) findViewById(R.id.salat_app_menu);
		menuIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});

		salat_app_logo= (ImageView) findViewById(R.id.salat_app_logo);
		salat_app_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back to main screen.
				Intent intent = new Intent(SalatAlarmActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		salatRL = (RelativeLayout) findViewById(R.id.salatRL);
		// Returning true for down, up and move keeps the gesture with this layout, and a down also
		// closes the menu; other actions return false.
		salatRL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					hideMenu(menuIV);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					return true;
				}

				return false;
			}

		});
		
		
		 prayerList =(ListView)findViewById(R.id.salat_prayer_time);
		 prayerList.setCacheColorHint(Color.TRANSPARENT);
		 
		 // Timings, the list adapter and the alarms are set up only for these two locations. For
		 // any other value the list gets no adapter and no alarms are touched.
		 if (destination.compareToIgnoreCase("uae")==0 || destination.compareToIgnoreCase("ksa")==0 ) {
			 JsonParserActivity jpa = new JsonParserActivity(this, destination);
			 // Copies each parser timing by index, so the parser's order must match the name
			 // arrays, from index 0 Imsak to index 5 Isha.
			 for(int i=0; i<jpa.getPrayerTimings().size(); i++){
				 prayerTimeArray[i] = jpa.getPrayerTimings().get(i);
			 }
			 
		final	String[] Namaz={"Imsak","Fajr","Dhuhr","Asr","Maghrib","Isha"};
		// The default is every alarm on. The int array feeds the adapter and the status file,
		// while the string copy below feeds setAlarm, which takes statuses as strings.
		final	int[] alarmStatus={1,1,1,1,1,1};	 		
			prayerList=(ListView)findViewById(R.id.salat_prayer_time);
			SalatAlarmManager sam=new SalatAlarmManager(this);
			String[] aStatus=new String[6];
			aStatus[0]="1";
			aStatus[1]="1";
			aStatus[2]="1";
			aStatus[3]="1";
			aStatus[4]="1";
			aStatus[5]="1";
			
			try {
				// throws FileNotFoundException when the alarm status file is missing
				new FileReader(AlarmStatus).close();
				
				// An empty file is treated as first use: every alarm is set on, written out and
				// then armed.
				if (new File(AlarmStatus).length() == 0) 
				{
					if (lang.compareToIgnoreCase("English")==0)
						adapter=new SalatAdapter(this, Namaz, prayerTimeArray,alarmStatus);
					else
						adapter=new SalatAdapter(this,arabicPrayerName,prayerTimeArray,alarmStatus);
					prayerList.setAdapter(adapter);
					// Writes the status file before arming, so the next launch finds a non-empty
					// file and takes the saved branch.
					sam.writeAlarmFile(prayerTimeArray,prayerTimeArray,alarmStatus);
					sam.setAlarm(prayerTimeArray,aStatus);
				}
				else 
				{
					// Saved statuses exist, so the list shows those statuses and alarms are re-armed
					// from the file after getAlarmStatus, which cancels all six.
					if (lang.compareToIgnoreCase("English")==0)
						adapter=new SalatAdapter(this, Namaz, prayerTimeArray,sam.getAlarmStatus());
					else
						adapter=new SalatAdapter(this,arabicPrayerName,prayerTimeArray,sam.getAlarmStatus());
				
					prayerList.setAdapter(adapter);
					sam.readFileSetAlarm();
				}
			} catch (IOException e)
			{	sam.writeAlarmFile(prayerTimeArray,prayerTimeArray,alarmStatus);
				sam.setAlarm(prayerTimeArray,aStatus);
				if (lang.compareToIgnoreCase("English")==0)
					adapter=new SalatAdapter(this, Namaz, prayerTimeArray,alarmStatus);
				else
					adapter=new SalatAdapter(this,arabicPrayerName,prayerTimeArray,alarmStatus);
				prayerList.setAdapter(adapter);
			}	
		 }
			// Runs for every location, so the heading and logo are set even when the prayer list
			// stays empty.
			setDialectLabelsAndImg(lang);
			  
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the Adjust SDK, which pairs the two calls to track sessions.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
   
    /**
     * Both branches set the same logo; only the heading text differs, English or an Arabic string.
     */
    private void setDialectLabelsAndImg(String dialect)
    {
    	if (dialect.compareToIgnoreCase("English")==0)
    	{	salat_app_logo.setBackgroundResource(R.drawable.app_logo);
    		salat_prayer.setText("PRAYER");

    	}
    	else
    	{
    		salat_app_logo.setBackgroundResource(R.drawable.app_logo);
    		String prayerLabel="\u0627\u0644\u0635\u0644\u0627\u0629";
    		salat_prayer.setText(prayerLabel);
    	}
    }
    
	/**
	 * Returns 0 on success, and also when reading a line fails. Returns -1 when the file is
	 * missing or empty, because an empty file throws FileNotFoundException into the outer catch.
	 * Each line overwrites latitude and longitude, so the last line wins: lines "1;2" then "3;4"
	 * leave 3 and 4. A line without a semicolon, or with text that is not a number, throws an
	 * unchecked exception that neither catch handles.
	 */
	public int readLocationFile(String locFile)
	{
	 		
	 	int retCode = 0;
	 	try
	 	{
	 	fIn = new FileReader(locFile);
	 	String line;
	 	java.io.File uprofile;
	 	uprofile = new File(locFile);
	 	
	 	if (uprofile.length() == 0) 
	 	{
	 		fIn.close();
			throw new FileNotFoundException();
	 	}
	 	
	 	BufferedReader ini = new BufferedReader(fIn);
	 	
	 	try
	 	{
	 		// each line holds "latitude;longitude"
	 		while ((line = ini.readLine()) != null)
	 		{
	 			String[] param = line.split(";");
	 			latitude = Double.parseDouble(param[0]);
	 			longitude = Double.parseDouble(param[1]);

	 		}
	 		ini.close();
	 	}
	 	catch (IOException e1)
	 	{
	 		System.out.println("################# catch 1 ############");
	 		e1.printStackTrace();
	 		retCode = 0;
	 	}
	  	}
	 	catch(IOException fnf)
	 	{
	 		retCode = -1;
	 	}

	 		
	 		
	 	return retCode;
	}
   
	
	//==============================
	public int readProfileFile(String profFile)
	{
	 		
	 	// Reads from the userProfileFile field. The return codes follow the same rules as
	 	// readLocationFile: 0 on success or on a read error, -1 when the file is missing or empty.
	 	// Each line sets the menu name and location, so the values from the last line are the ones
	 	// shown.
	 	int retCode = 0;
	 	try
	 	{
	 	fIn = new FileReader(userProfileFile);
	 	String line;
	 	java.io.File uprofile;
	 	uprofile = new File(userProfileFile);
	 	
	 	if (uprofile.length() == 0) 
	 	{
	 		fIn.close();
			throw new FileNotFoundException();
	 	}
	 	
	 	BufferedReader ini = new BufferedReader(fIn);
	 	
	 	try
	 	{
	 		// each line holds "name;location"
	 		while ((line = ini.readLine()) != null)
	 		{
	 			System.out.println("\nLine= " + line);
	 			String[] param = line.split(";");
	 			menuName.setText(param[0]);
	 			menuLocation.setText(param[1]);
	 			
	 			System.out.println("name "+param[0]);
	 			System.out.println("location "+param[1]);
	 	
	 		}
	 		ini.close();
	 	}
	 	catch (IOException e1)
	 	{
	 		System.out.println("################# catch 1 ############");
	 		e1.printStackTrace();
	 		retCode = 0;
	 	}
	  	}
	 	catch(IOException fnf)
	 	{
	 		retCode = -1;
	 	}

	 		
	 		
	 	return retCode;
	}
	
	//=========================================
	
	 public Bitmap getRoundedShape(Bitmap bitmap) {
		  // A null input falls back to the user drawable. An antialiased circle of radius width/2
		  // is drawn at the centre, then SRC_IN keeps bitmap pixels only where the circle is. For
		  // a 200x100 image the circle has radius 100 and is centred at (100,50), so the top and
		  // bottom edges cut it and the result is not round.
		  if (bitmap == null) {
		   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);
		  }
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
	                        Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	 
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	 
	    paint.setAntiAlias(true);
	    // Clears the output to fully transparent so pixels outside the circle stay see-through.
	    canvas.drawARGB(0, 0, 0, 0);
	 
	    canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
	                              bitmap.getWidth() / 2, paint);
	 
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    return output;
	  }
	 //icon toggle menu
		public void toggleMenu(View v) {
			// Delegates to the layout, which owns the open/closed state of the menu.
			mainLayout.toggleMenu();
		}
		
		public void hideMenu(View v) {
			mainLayout.hideMenu();
		}
		static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
		static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
		//check twitter login in already
		private boolean isTwitterLoggedInAlready() {
			// return twitter login status from Shared Preferences
			return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
		}
		
		static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
		static final String MIDAVO_LOGIN = "midavo_login";
		
		/**
		 * On menu item click handler.
		 */
		private void onMenuItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			
				// Labels, not positions, decide the action, so the checks below work whichever of
				// the four arrays is shown. Several checks are separate ifs, so after a branch
				// calls finish the later comparisons still run, but none of them match.
				String selectedItem = lvMenuItems[position];
			
			
			
			if (selectedItem.compareToIgnoreCase("Sign In") == 0) {
				// singin
			  	
				Intent intent = new Intent(SalatAlarmActivity.this,Midavo.class);
				startActivity(intent);
				finish();
			
			}
			String signInArabic = "\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644";
			String arabicDialect="\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
			String signOutArabic="\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062e\u0631\u0648\u062c";
			
			// Compared case-sensitively, unlike the English labels.
			if (selectedItem.compareTo(signInArabic) == 0) {
				// singin
			  	
				Intent intent = new Intent(SalatAlarmActivity.this,Midavo.class);
				startActivity(intent);
				finish();
			}
			
			if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {
				//twitter
	            if(isTwitterLoggedInAlready()){
		        	// update twitter status
		        	// Shared Preferences
		        	SharedPreferences.Editor e = mSharedPreferences.edit();
	    			// Tokens are overwritten with the text "null" rather than removed, and the
	    			// login flag is cleared.
	    			e.putString(PREF_KEY_OAUTH_TOKEN, "null");
	    			e.putString(PREF_KEY_OAUTH_SECRET,"null");
	    			e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
	    			e.commit(); // save changes	
	            
	            }
	          //facebook
	          Session session = Session.getActiveSession();
	          // Acts on a session that is either open or closed; closeAndClearTokenInformation
	          // also clears the cached token.
	          if (session != null && (session.isOpened() || session.isClosed()) ) {
	              Session.getActiveSession().closeAndClearTokenInformation();
	          }
	          //midavo
	          resetUserProfile();
			  mainLayout.toggleMenu();
			  Intent intent = new Intent(SalatAlarmActivity.this,Midavo.class);
			  startActivity(intent);
			  finish();
			}
			
			
			
			else if (selectedItem.compareToIgnoreCase(arabicDialect) == 0) {
				//dialect selected as arabic
			  	
				SharedPreferences.Editor e = mSharedPreferences.edit();
    			e.putString(LANGUAGE,"Arabic");
    			e.commit();
				mainLayout.toggleMenu();
				
				// finish followed by startActivity(getIntent()) recreates this screen, so onCreate
				// reloads the menus, names and heading in the new language. The preference is
				// committed first so the new instance reads it.
				finish();
				startActivity(getIntent());
						
			}
			else if (selectedItem.compareToIgnoreCase("English") == 0) {
				//dialect selected as english
			  	
				SharedPreferences.Editor e = mSharedPreferences.edit();
    			e.putString(LANGUAGE,"English");
    			e.commit();
				mainLayout.toggleMenu();
				finish();
				startActivity(getIntent());
						
			}
			else if(selectedItem.compareToIgnoreCase(signOutArabic) == 0)
			{
				//twitter
	            if(isTwitterLoggedInAlready()){
		        	// update twitter status
		        	// Shared Preferences
		        	SharedPreferences.Editor e = mSharedPreferences.edit();
	    			e.putString(PREF_KEY_OAUTH_TOKEN, "null");
	    			e.putString(PREF_KEY_OAUTH_SECRET,"null");
	    			e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
	    			e.commit(); // save changes	
	            
	            }
	          //facebook
	          Session session = Session.getActiveSession();
	          if (session != null && (session.isOpened() || session.isClosed()) ) {
	              Session.getActiveSession().closeAndClearTokenInformation();
	          }
	          //midavo
				resetUserProfile();
				mainLayout.toggleMenu();
				Intent intent = new Intent(SalatAlarmActivity.this,Midavo.class);
				startActivity(intent);
				finish();
			}
			String araNGO ="\u0639\u0646 \u0627\u0644\u062c\u0645\u0639\u064a\u0629 \u0627\u0644\u062e\u064a\u0631\u064a\u0629";
			String abtUs = "\u0646\u0628\u0630\u0629 \u0639\u0646\u0627";
			// Info pages open on top of this activity without finishing it, so back returns here;
			// the menu is closed after the page is started.
			if (selectedItem.compareToIgnoreCase("About the NGO") == 0||selectedItem.compareToIgnoreCase(araNGO) == 0) {
			
				Intent i1 = new Intent(SalatAlarmActivity.this, NGOActivity.class);
				i1.putExtra("text", "About NGO");
				startActivity(i1);
				
				mainLayout.toggleMenu();
			}

			if (selectedItem.compareToIgnoreCase("About Us") == 0||selectedItem.compareToIgnoreCase(abtUs) == 0) {
				
				Intent i1 = new Intent(SalatAlarmActivity.this, AboutUsActivity.class);
				i1.putExtra("text", "About US");
				startActivity(i1);
				
				mainLayout.toggleMenu();
			}
		}
		
		public void resetUserProfile()
		{
			// Only the login flag is cleared. The profile file and photo stay on disk, so the next
			// onCreate still reads the name from the file before deciding on Guest.
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putBoolean(MIDAVO_LOGIN, false); 
			e.commit();
			menuName.setText("Guest");
			profileIV.setBackgroundResource(R.drawable.user);
			
		}
		
		String imsakName = "\u0627\u0644\u0625\u0645\u0633\u0627\u0643";
		String fajrName = "\u0627\u0644\u0641\u062c\u0631";
		String dhuhrName = "\u0627\u0644\u0638\u0647\u0631";
		String asrName = "\u0627\u0644\u0639\u0635\u0631";
		String maghribName = "\u0627\u0644\u0645\u063a\u0631\u0628";
		String ishaName = "\u0627\u0644\u0639\u0634\u0627\u0621";
		/**
		 * Field initializers run before onCreate, so this array is ready when the adapter is
		 * built; its order matches the English Namaz array.
		 */
		String[] arabicPrayerName={imsakName,fajrName,dhuhrName,asrName,maghribName,ishaName};
		
		@Override
		public void onBackPressed() {
			// The default back handling finishes this activity, and ReminderAlarmActivity is then
			// started in its place.
			super.onBackPressed();
			Intent intent = new Intent(SalatAlarmActivity.this, ReminderAlarmActivity.class);
			startActivity(intent);
			finish();
			
		}
		
		@Override
	      protected void onStop() {
	          super.onStop();
	      }

		@Override
	      protected void onStart() {
	          super.onStart();
	      } 
	}
