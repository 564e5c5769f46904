/*
 * Runs the home screen: a four-page swipe carousel, four shortcut buttons and a slide-out side
 * menu whose entries depend on the stored language and login flag. onCreate reads both values from
 * the private "twitterpref" preferences, loads the profile name, location and round picture from
 * app files, picks one of four menu label arrays and wires every listener. Swiping rewrites the
 * caption and swaps button images so the button for the visible page shows its highlighted
 * drawable. Menu clicks are matched by label text; language changes restart the activity so
 * onCreate reloads with the new value.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MainActivity extends Activity {
	private ViewPager mViewPager;

	/**
	 * Page count returned by the adapter; it must stay at 4 because the page-change switch and
	 * instantiateItem handle only positions 0 to 3.
	 */
	private final int VIEW_PAGER_SIZE = 4;
	private PageAdapter mPageAdapter;
	ImageButton feedBtn, reminderBtn, recipeBtn, resturantBtn;	    
	RelativeLayout feed_mainRL;
	TextView textDesc;
	// Preferences
	private static SharedPreferences mSharedPreferences;
	// Twitter preference keys
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";	
	static final String MIDAVO_LOGIN="midavo_login";
	/**
	 * "English" or any other stored value; every branch compares it to "English" ignoring case, so
	 * any other value, such as "Arabic", selects the Arabic resources and texts.
	 */
	public  String lang;
	static final String LANGUAGE="dialect";
	private ConnectionDetector cd;

	private ListView lvMenu;
	private String[] lvMenuItems; 

	private ImageView menuIV;
	private ImageView profileIV;
	ImageView logo;
	TextView menuName, menuLocation;

	MainLayout mainLayout;
	static final String LOCATION = "location";
	String destination = new String();


	public String userProfileFile;
	private FileReader fIn = null;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Default preferences, kept apart from mSharedPreferences; only the launch counter "count" is
	 * read from them here.
	 */
	SharedPreferences app_preferences;
	int useCount;

	/**
	 * Adjust.onResume here and Adjust.onPause below form a pair, so each foreground period is
	 * reported as one session.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    Adjust.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    Adjust.onPause();
	}
	
	/**
	 * Everything is read and wired once per creation; a language switch calls finish and restarts
	 * this activity so this method runs again with the new value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userProfileFile = getFilesDir() + "/userprofile.txt";
		mainLayout = (MainLayout) getLayoutInflater().inflate(R.layout.main,
				null);
		setContentView(mainLayout);
		Log.i("start", "MainActivity");

		cd = new ConnectionDetector(getApplicationContext());

		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		mSharedPreferences = getApplicationContext()
				.getSharedPreferences("twitterpref", MODE_PRIVATE);
		lang=mSharedPreferences.getString(LANGUAGE, "English");
		boolean midavoLoginStatus= mSharedPreferences.getBoolean(
				MIDAVO_LOGIN, false);
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // First-run check: on a fresh install "count" is 0, so 1 is committed and the instruction
        // screen opens over this one; every later launch reads 1 and skips it.
        useCount = app_preferences.getInt("count", 0);
        if (useCount == 0) {
            SharedPreferences.Editor editor = app_preferences.edit();
            editor.putInt("count", 1);
            editor.commit(); 
            Intent intent = new Intent(MainActivity.this,
                    InstructionActivity.class);
            startActivity(intent);
        }
		String dest = getFilesDir() + "/gavprofpic.jpg";
		profileIV=(ImageView)findViewById(R.id.menu_profile_img);	
		// getRoundedShape substitutes the default user image when the saved picture is missing, so
		// bmp is not null here; the login flag therefore decides which image is shown.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(dest));
		if (bmp != null && midavoLoginStatus)	{	
		 profileIV.setImageBitmap(bmp);
		}
		else{
			profileIV.setBackgroundResource(R.drawable.user);
		}
		textDesc=(TextView)findViewById(R.id.textdesc);
		textDesc.setVisibility(View.GONE);		
		logo=(ImageView)findViewById(R.id.app_logo);
		menuName = (TextView) findViewById(R.id.menu_profile_name);
		menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
		// Runs after menuName and menuLocation are found, because readProfileFile writes straight
		// into them; a guest then has the name replaced by "Guest".
		readProfileFile(userProfileFile);
		if(!midavoLoginStatus){
			menuName.setText("Guest");
		}
		// Four menu label arrays: logged in or guest, each in English or Arabic; onMenuItemClick
		// later matches the chosen label text against fixed strings, so these arrays must use the
		// same wording.
		if(midavoLoginStatus)
		{
			if(lang.compareToIgnoreCase("English")==0){
		 lvMenuItems = getResources().getStringArray(R.array.menu_items);
			}
			else{
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);	
		}}
		else
		{
			if(lang.compareToIgnoreCase("English")==0){
				 lvMenuItems = getResources().getStringArray(R.array.menu_items1);
					}
					else{
						lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);	
				}
			}
		lvMenu = (ListView) findViewById(R.id.menu_listview);
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
		lvMenu.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
					onMenuItemClick(parent, view, position, id);				
			}
		});

		menuIV = (ImageView) findViewById(R.id.app_menu);		
		menuIV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {						
					toggleMenu(v);
			}});
		
		
		feedBtn=(ImageButton)findViewById(R.id.fastingBtn);
		// Each shortcut logs a timed analytics event, opens its screen and calls finish, so Back
		// from that screen does not return here.
		feedBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.logEvent("MENU_SNAP_TO_DONATE",true);
				Intent intent = new Intent(MainActivity.this,
						FeedPhotoActivity.class);
				startActivity(intent);
				finish();
			}
		});
		reminderBtn=(ImageButton)findViewById(R.id.reminderBtn);
		reminderBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.logEvent("MENU_PRAYER_REMINDER",true);
				Intent intent = new Intent(MainActivity.this,
						ReminderAlarmActivity.class);
				startActivity(intent);
				finish();
			}
		});
		recipeBtn=(ImageButton)findViewById(R.id.receipeBtn);
		recipeBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.logEvent("MENU_RECIPE",true);
				Intent intent = new Intent(MainActivity.this,
						RecipeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		resturantBtn=(ImageButton)findViewById(R.id.resturantBtn);
		resturantBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The restaurant screen opens only with a connection; otherwise a dialog offers
				// the system settings screen, and "No" just closes the dialog, leaving this screen
				// in place.
				if (cd.isConnectingToInternet()) {
				FlurryAgent.logEvent("MENU_RESTAURANT",true);
				Intent intent = new Intent(MainActivity.this,
						RestaurantActivity.class);
				startActivity(intent);
				finish();
				}
				else
				{
					AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
					alertDialog.setMessage("Do you want to switch on the Network?");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								startActivity(new Intent(Settings.ACTION_SETTINGS));						    
							}});
					
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}});
				
					alertDialog.show();
				} 
				}
		});
	// Sets the page 0 caption and button images directly, because the page-change listener is
	// attached after setCurrentItem(0) and gets no callback for the first page.
	if(lang.compareToIgnoreCase("English")==0){
		textDesc.setText("Doing good has never been so easy! Upload a picture of your delightful Iftar meal & in turn, Gavison will donate to the \"Feed the Fasting\" initiative");
		feedBtn.setBackgroundResource(R.drawable.feed2);
		reminderBtn.setBackgroundResource(R.drawable.reminder1);
		recipeBtn.setBackgroundResource(R.drawable.recipes1);
		resturantBtn.setBackgroundResource(R.drawable.restaurent1);
	}
	else{
		textDesc.setText("فعل الخير لم تكن أبدا سهلة جدا! رفع صورة من وجبتك إفطار لذيذ وبدوره، غافيسون التبرع للتغذية المبادرة الصوم");
		feedBtn.setBackgroundResource(R.drawable.feed2_a);
		reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
		recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
		resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
	}
        	 mPageAdapter = new PageAdapter();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				// Reads getCurrentItem instead of position; each case gives the button of the
				// shown page its "2" drawable and the other three their "1" drawable, with "_a"
				// variants for Arabic. Example: swiping to page 2 sets recipes2 and leaves feed1,
				// reminder1 and restaurent1.
				switch (mViewPager.getCurrentItem()) {
				case 0:
					if(lang.compareToIgnoreCase("English")==0){
						textDesc.setText("Doing good has never been so easy! Upload a picture of your delightful Iftar meal & in turn,Gavison will donate to the \"Feed the Fasting\" initiative");
						feedBtn.setBackgroundResource(R.drawable.feed2);
						reminderBtn.setBackgroundResource(R.drawable.reminder1);
						recipeBtn.setBackgroundResource(R.drawable.recipes1);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1);
					}
					else{
						textDesc.setText("فعل الخير لم تكن أبدا سهلة جدا! رفع صورة من وجبتك إفطار لذيذ وبدوره، غافيسون التبرع للتغذية المبادرة الصوم");
						feedBtn.setBackgroundResource(R.drawable.feed2_a);
						reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
						recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
					}
				
					break;
				case 1:
					if(lang.compareToIgnoreCase("English")==0){
						textDesc.setText("Set your prayer, iftar & sohour reminders and leave the Midavo intake reminders to us!");
						feedBtn.setBackgroundResource(R.drawable.feed1);
						reminderBtn.setBackgroundResource(R.drawable.reminder2);
						recipeBtn.setBackgroundResource(R.drawable.recipes1);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1);
					}
					else{
						textDesc.setText("اضبط مواعيد الصلاة والإفطار والسحور  واترك مواعيد تناول جافيسكون علينا");
						feedBtn.setBackgroundResource(R.drawable.feed1_a);
						reminderBtn.setBackgroundResource(R.drawable.reminder2_a);
						recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
					}
				
					break;
				case 2:
					if(lang.compareToIgnoreCase("English")==0){
						textDesc.setText("Your favorite Ramadan recipes are justa click away!");
						feedBtn.setBackgroundResource(R.drawable.feed1);
						reminderBtn.setBackgroundResource(R.drawable.reminder1);
						recipeBtn.setBackgroundResource(R.drawable.recipes2);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1);
					}
					else{
						textDesc.setText("وصفات رمضان المفضلة لديك وجوستا انقر بعيدا");
						feedBtn.setBackgroundResource(R.drawable.feed1_a);
						reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
						recipeBtn.setBackgroundResource(R.drawable.recipes2_a);
						resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
					}
					break;
				case 3:
					if(lang.compareToIgnoreCase("English")==0){
						textDesc.setText("Locator - Find mearby mosques and restaurants in an instant!");
						feedBtn.setBackgroundResource(R.drawable.feed1);
						reminderBtn.setBackgroundResource(R.drawable.reminder1);
						recipeBtn.setBackgroundResource(R.drawable.recipes1);
						resturantBtn.setBackgroundResource(R.drawable.restaurent2);
					}
					else{
						textDesc.setText("لتحديد المواقع - البحث المساجد والمطاعم القريبة في لحظة");
						feedBtn.setBackgroundResource(R.drawable.feed1_a);
						reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
						recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
						resturantBtn.setBackgroundResource(R.drawable.restaurent2_a);
					}
					
					break;
				default:
					break;
				}
			}
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int state) {
			}
		});		
		// Both branches set the same logo drawable, so the language does not change the logo.
		setDialectLabelsAndImg(lang);	
				
		feed_mainRL=(RelativeLayout)findViewById(R.id.feed_mainRL);
		feed_mainRL.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// a press toggles the menu; up and move are consumed without action
				boolean res = false;
				switch (event.getAction())
	            {
	                // Returning true for DOWN, UP and MOVE keeps the whole gesture on this layout;
	                // any other action returns false.
	                case android.view.MotionEvent.ACTION_DOWN:
	                	res = true;
	                	Log.i("hi","touch");
	                	toggleMenu(menuIV);
	                	break;
	                case android.view.MotionEvent.ACTION_UP:
	                case android.view.MotionEvent.ACTION_MOVE:
	                	res = true;
	                	break;
	            }
				return res;
			}
		});
	}

	/**
	 * Sets the logo background for the given language value, compared to "English" ignoring case.
	 */
	private void setDialectLabelsAndImg(String dialect) {		
		if (dialect.compareToIgnoreCase("English") == 0) {		
			logo.setBackgroundResource(R.drawable.logo);
			}
		else
		{
			logo.setBackgroundResource(R.drawable.logo);
			}
	}

	
	/**
	 * Builds each carousel page from the main_pager layout with a background image chosen by
	 * position and language.
	 */
	private class PageAdapter extends PagerAdapter {

		
		public int getCount() {
			return VIEW_PAGER_SIZE;
		}

		
		/**
		 * instantiateItem returns the page view itself as the key, so identity comparison is
		 * enough to pair a view with its key.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		
		/**
		 * Inflated without attaching so the pager controls placement; the view is added to the
		 * container by hand and returned as its own key. A position outside 0 to 3 would keep the
		 * layout's own background.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View pagerItem = getLayoutInflater().inflate(R.layout.main_pager,
					container, false);
			if(position==0){
				if(lang.compareToIgnoreCase("English")==0){
				((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.feed_background);
				}
				else
				{
					((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.feed_background_arbic);
				}
			}
			else
				if(position==1){
					if(lang.compareToIgnoreCase("English")==0){
					((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.reminder_background);
					}
					else
					{
						((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.reminder_background_arbic);
					}
				}
				else
					if(position==2){
						if(lang.compareToIgnoreCase("English")==0){
						((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.recipe_background);
						}
						else
						{
							((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.recipe_background_arbic);
						}
					}
					else
						if(position==3){
							if(lang.compareToIgnoreCase("English")==0){
							((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.resturant_background);
							}
							else
							{
								((ImageView) pagerItem.findViewById(R.id.viewPagerbackground)).setBackgroundResource(R.drawable.resturant_background_arbic);
							}
						}
			container.addView(pagerItem);
			return pagerItem;
		}

		
		/**
		 * Removes the view handed back as the key by instantiateItem, letting the pager drop pages
		 * it no longer keeps.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// this method reads the userprofile.txt file, splits each line
	// on ';' and shows the name and location in the menu
	public int readProfileFile(String filePath) {
		// Reads from the userProfileFile field. An empty file is turned into
		// FileNotFoundException, and a missing file raises the same from FileReader; both land in
		// the outer catch, return -1 and leave the labels as they were.
		try {
			fIn = new FileReader(userProfileFile);
			File file = new File(userProfileFile);
			if (file.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			}

			String line = null;
			BufferedReader ini = new BufferedReader(fIn);
			try {
				// Each line is split on ';' into name and location and overwrites the labels, so
				// the last line wins. Example: "name;place" shows "name" and "place".
				while ((line = ini.readLine()) != null) {
					System.out.println("\nLine= " + line);
					String[] param = line.split(";");
					menuName.setText(param[0]);
					menuLocation.setText(param[1]);
					System.out.println("name " + param[0]);
					System.out.println("location " + param[1]);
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
	
	//create rounded profile picture
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		// A missing source image falls back to the default user drawable, so a picture is always
		// returned.
		if(scaleBitmapImage == null){
			scaleBitmapImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.user);
		}
		int targetWidth = 150;
		int targetHeight = 150;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		// Circle centred at (74.5, 74.5) with radius 75 for the 150 by 150 target; clipping to it
		// leaves only a round area drawn.
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth),
						((float) targetHeight)) / 2), Path.Direction.CCW);

		canvas.clipPath(path);
		// The whole source rectangle is stretched into 150 by 150, so a 300 by 200 image is scaled
		// by 0.5 across and 0.75 down, losing its aspect ratio.
		canvas.drawBitmap(scaleBitmapImage,
				new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage
						.getHeight()), new Rect(0, 0, targetWidth,
						targetHeight), null);
		return targetBitmap;
	}

	// menu
	public void toggleMenu(View v) {
		// Opens or closes the side menu through the layout; used by the menu icon, a press on the
		// main area and several menu items.
		mainLayout.toggleMenu();
	}

	public void hideMenu(View v) {
		mainLayout.hideMenu();
	}
	/**
	 * Handles a click on an item of the side menu
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the label array chosen in onCreate, so the branches below depend on the
		// language and login state that picked it.
		String selectedItem = lvMenuItems[position];
		if (selectedItem.compareToIgnoreCase("Sign In") == 0) {
			
			Intent intent = new Intent(MainActivity.this, Midavo.class);
			startActivity(intent);
			finish();
		}
						String signInArabic = "تسجيل الدخول";
						String arabicLang = "العربية";
						String signOutArabic = "تسجيل الخروج";
						// The Arabic labels are compared with compareTo, which needs an exact
						// match, while the English labels are compared ignoring case.
						if (selectedItem.compareTo(signInArabic)==0) {
							Intent intent = new Intent(MainActivity.this, Midavo.class);
							startActivity(intent);
							finish();
						}
		
			// Sign-out clears the stored Twitter tokens and flag only when that flag is set, then
			// closes any open or closed Facebook session and clears its cached token.
			if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {

				// Check if user is already logged in or not
				if (isTwitterLoggedInAlready()) {
					// reset the twitter info stored locally
					Editor e = mSharedPreferences.edit();
					e.putString(PREF_KEY_OAUTH_TOKEN, "null");
					e.putString(PREF_KEY_OAUTH_SECRET, "null");
					e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
					e.commit();
				}
				
				// Check if user is already logged in or not
				if (Session.getActiveSession() != null) {

					Session session = Session.getActiveSession();
					// Session close call and also CleanUP
					if (session != null
							&& (session.isOpened() || session.isClosed())) {
						Session.getActiveSession().closeAndClearTokenInformation();
						}
				}
				// Clears the login flag before starting the sign-in screen, so a later onCreate
				// shows the guest menu and default picture.
				resetUserProfile();
				mainLayout.toggleMenu();
				Intent intent = new Intent(MainActivity.this, Midavo.class);
				startActivity(intent);
				finish();
			}else if(selectedItem.compareToIgnoreCase(arabicLang) == 0){
				// The language is committed before finish and startActivity(getIntent()), so the
				// restarted activity reads the new value in onCreate.
				Editor e = mSharedPreferences.edit();
				e.putString(LANGUAGE, "Arabic");
				e.commit();
				mainLayout.toggleMenu();
				finish();
				startActivity(getIntent());
				
			}

			else if (selectedItem.compareToIgnoreCase("English") == 0) {
				Editor e = mSharedPreferences.edit();
				e.putString(LANGUAGE, "English");
				e.commit();
				mainLayout.toggleMenu();
				finish();
				startActivity(getIntent());
				
			}
			else if (selectedItem.compareToIgnoreCase(signOutArabic) == 0) {
				// Check if user is already logged in or not
				if (isTwitterLoggedInAlready()) {
					// reset the twitter info stored locally
					Editor e = mSharedPreferences.edit();
					e.putString(PREF_KEY_OAUTH_TOKEN, "null");
					e.putString(PREF_KEY_OAUTH_SECRET, "null");
					e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
					e.commit();
				}
				
				// Check if user is already logged in or not
				if (Session.getActiveSession() != null) {

					Session session = Session.getActiveSession();
					// Session close call and also CleanUP
					if (session != null
							&& (session.isOpened() || session.isClosed())) {
						Session.getActiveSession().closeAndClearTokenInformation();
						}
				}
				
				resetUserProfile();
				mainLayout.toggleMenu();
				Intent intent = new Intent(MainActivity.this, Midavo.class);
				startActivity(intent);
				finish();
			}
			String araNGO = "عن الجمعية الخيرية";
			String abtUs = "نبذة عنا";
		  // The two info screens get a "text" extra and the menu is closed, but this activity is
		  // not finished, so Back returns here.
		  if(selectedItem.compareToIgnoreCase("About the NGO") == 0|| selectedItem.compareToIgnoreCase(araNGO)==0){
			    Intent i1 = new Intent(MainActivity.this,
						NGOActivity.class);
					i1.putExtra("text", "About NGO");
					startActivity(i1);
					mainLayout.toggleMenu();
					
			   
		  }
		  if(selectedItem.compareToIgnoreCase("About Us") == 0||selectedItem.compareToIgnoreCase(abtUs)==0){
		    Intent i1 = new Intent(MainActivity.this,
					AboutUsActivity.class);
				i1.putExtra("text", "About US");
				startActivity(i1);
				mainLayout.toggleMenu();
				
		   
	  }
	}
	
	// on logout the login flag is cleared and the menu profile falls back to guest
	public void resetUserProfile() {
		// Only the login flag is cleared here; the Twitter and Facebook data are handled by the
		// callers in onMenuItemClick.
		Editor e = mSharedPreferences.edit();
		e.putBoolean(MIDAVO_LOGIN, false);
		e.commit();
		// e.commit makes it synchronous, but e.apply makes asynchronous
		menuName.setText("Guest");
		profileIV.setBackgroundResource(R.drawable.user);
	}
	
	/**
	 * Function to check user is already logged in or not
	 * */
	private boolean isTwitterLoggedInAlready() {
		
		// Reads the stored Twitter login flag, false when it was never written.
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session started in onStart, so each visible period of this screen
		// counts as one session.
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session for this screen; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
}
