/*
 * Shows the dua'a-of-the-day screen with a slide-out menu, a profile header and two share buttons.
 * onCreate reads the language, login and location settings from "twitterpref" and the dua'a text
 * from "MyPref", fills the views, and renders the capture layout to a PNG on external storage once
 * it has been laid out. The share buttons pass that same PNG path to the Instagram or Facebook app
 * through an ACTION_SEND intent, or open the store page if the app is not installed. Menu clicks
 * are dispatched by the item's text and can change preferences, restart this activity or open
 * other screens. A Facebook SDK session callback can post to the user's feed.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class TipsActitivity extends Activity{
	private ImageView tip_app_logo;
	private ImageView menuIV;
	MainLayout mainLayout;
	private ImageView profileIV;
	private ImageView backArrowIV;
	private ListView lvMenu;
	private String[] lvMenuItems;
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String LANGUAGE = "dialect";
	static final String MIDAVO_LOGIN = "midavo_login";
	static final String LOCATION = "location";
	/**
	 * Holds the "MyPref" strings under the keys "english" and "arbic"; setDialectLabelsAndImg
	 * displays them and matches the English one against DauOfTheDay constants.
	 */
	SharedPreferences prefTime;
	/**
	 * Static, but reassigned in every onCreate; holds language, login flag, location and the
	 * Twitter token keys.
	 */
	private static SharedPreferences mSharedPreferences;
	public String userProfileFile;
	/**
	 * Set by readProfileFile and then wrapped by its BufferedReader, which closes it.
	 */
	private FileReader fIn = null;
	TextView tipText, shareOn,menuName,menuLocation ,tip;
	public ImageView instragram_share,facebook_share;
	String lang;
	RelativeLayout imageCapRly;
	Bitmap myBitmap;
	String destination = new String();
	/**
	 * onSessionStateChange posts only while this is 1, and sets it back to 0 before posting so
	 * that one open session yields one post.
	 */
	int fbFlag = 0;
	RelativeLayout tipsRL,reminder_alarmRL;
	/**
	 * All names are joined into one comma-separated string, which is passed as-is to
	 * NewPermissionsRequest and to the contains check.
	 */
	private static final String PERMISSION = "publish_actions,user_photos,publish_checkins,read_stream,publish_stream";
	ImageView tipImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expected to hold lines of the form "name;location", which readProfileFile parses.
		userProfileFile = getFilesDir() + "/userprofile.txt";
		// Inflated as MainLayout rather than set by layout id so that toggleMenu and hideMenu can
		// be called on it later.
		mainLayout = (MainLayout) this.getLayoutInflater().inflate(R.layout.tip, null);
		setContentView(mainLayout);

		 prefTime = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"twitterpref", MODE_PRIVATE);
		// Any stored value other than a case-insensitive "English" takes the Arabic branches
		// below.
		lang = mSharedPreferences.getString(LANGUAGE,"English");
		boolean midavoLoginStatus = mSharedPreferences.getBoolean(
				MIDAVO_LOGIN, false);
		
		String dest = getFilesDir() + "/gavprofpic.jpg";
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);
		// When the photo file is missing, decodeFile gives null and getRoundedShape substitutes
		// the default user drawable, so in that case the login flag decides the branch.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(dest));
		if (bmp != null && midavoLoginStatus == true) {
			profileIV.setImageBitmap(bmp);
		} else {
			profileIV.setBackgroundResource(R.drawable.user);
		}
		
		instragram_share = (ImageView)findViewById(R.id.instragram_share);
		facebook_share = (ImageView)findViewById(R.id.facebook_share);
		menuName = (TextView) findViewById(R.id.menu_profile_name);
		menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
		// Must run after menuName and menuLocation are looked up; if the user is logged out, the
		// name it sets is overwritten with "Unname" just below.
		readProfileFile(userProfileFile);
		tip = (TextView)findViewById(R.id.tip);
		tipImage =(ImageView)findViewById(R.id.imageView1);
		shareOn = (TextView)findViewById(R.id.shareOn);
		shareOn.setText("");
		if (midavoLoginStatus == false) {
			menuName.setText("Unname");
		} 
		// Login state and language pick one of four string arrays. onMenuItemClick compares the
		// clicked entry's text against literals, so the array entries must match those literals
		// exactly.
		if (midavoLoginStatus == true) {
			if (lang.compareToIgnoreCase("English") == 0) {
				lvMenuItems = getResources().getStringArray(R.array.menu_items);
				shareOn.setBackgroundResource(R.drawable.shareon_english);
			} else {
				lvMenuItems = getResources().getStringArray(
						R.array.arabic_menu_items);
				shareOn.setBackgroundResource(R.drawable.shareon_arbic);
			}
		} else {
			
			if (lang.compareToIgnoreCase("English") == 0) {
				lvMenuItems = getResources().getStringArray(
						R.array.menu_items1);
				shareOn.setBackgroundResource(R.drawable.shareon_english);
			} else {
				lvMenuItems = getResources().getStringArray(
						R.array.arabic_menu_items1);
				shareOn.setBackgroundResource(R.drawable.shareon_arbic);
			}
		}
		
		 lvMenu = (ListView)
		 findViewById(R.id.menu_listview);
		 
		 lvMenu.setCacheColorHint(Color.TRANSPARENT); 
		 lvMenu.setAdapter(new MenuAdapter(this,lvMenuItems));
		
		 lvMenu.setOnItemClickListener(new
		 AdapterView.OnItemClickListener() {
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 onMenuItemClick(parent, view, position, id);
		 } });

		 menuIV = (ImageView) findViewById(R.id.tip_app_menu);
			menuIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleMenu(v);
				}
			});
			
			this.tip_app_logo = (ImageView) findViewById(R.id.tip_app_logo);

			tip_app_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(TipsActitivity.this,MainActivity.class);
									
					startActivity(in);
					finish();
				}
			});
			
			tipsRL = (RelativeLayout)findViewById(R.id.tipsRL);
			// ACTION_DOWN hides the menu and reaches the final return true; UP and MOVE fall
			// through to return true as well. Any other action returns false, so only those three
			// are consumed.
			tipsRL.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						hideMenu(menuIV);
						break;
					case MotionEvent.ACTION_UP:
					
					case MotionEvent.ACTION_MOVE:
					
						return true;
					default:
						return false;
					}
					return true;
				}

				
			});
			
			
		 String [] numbers = {"1","2","3","4","5","6","7","8"};
		tipText=(TextView)findViewById(R.id.tip_of_the_day);
		tipText.setGravity(Gravity.CENTER);
		// Needs tipImage, tip, tipText and tip_app_logo, all of which are assigned above.
		setDialectLabelsAndImg(lang);
		
		
		instragram_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareInstragram();
			}
		});
		facebook_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharefacebook();
			}
		});

		imageCapRly = (RelativeLayout) findViewById(R.id.imageCapRly);
		
		// capture the layout once it has been measured and store it for sharing
		imageCapRly.post(new Runnable() {

			public void run() {
				// Measured size is known only after layout, hence the post. At zero size
				// createBitmap throws, captureScreen returns null, and no file is saved.
				myBitmap = captureScreen(imageCapRly);
				try {
					if(myBitmap !=null){
						saveImage(myBitmap);
					}
					
				} catch (IOException e) {

					e.printStackTrace();
				}

			}
		});
		
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification this app posted with id 0.
		nMgr.cancel(0);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Adjust's onResume and onPause are paired with the activity lifecycle so the SDK can
	    // track sessions.
	    Adjust.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    Adjust.onPause();
	}
	
	/**
	 * Draws the view into a new ARGB_8888 bitmap of its measured size; returns null when the view
	 * is null or when any step throws.
	 */
	public Bitmap captureScreen(View v) {

		Bitmap screenshot = null;
		try {
			if (v != null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}

		} catch (Exception e) {

		}
		return screenshot;
	}
	public static void saveImage(final Bitmap bitmap) throws IOException {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
		File f = new File(Environment.getExternalStorageDirectory()+ File.separator + "gavison.png");
		if (f.exists()) {
			f.delete();
		}
		// The old file is deleted first so that the new bytes fully replace it.
		f.createNewFile();
		// write the bytes in file
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());
		fo.close();
	}
	
	/**
	 * Chooses the image by comparing the stored English text with DauOfTheDay constants in order;
	 * the first match wins. With no match, including an absent key, the image is dua_10.
	 */
	private void setDialectLabelsAndImg(String dialect) {
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Day of the month, from 1 to 31.
		int day = cal.get(Calendar.DATE);
		
		String tipOfTheDay="";

		 if (prefTime.getString("english", "").equals(DauOfTheDay.dau5am_english)) {
				
			 tipImage.setImageResource(R.drawable.dua_1);
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau8am_english)) {
			 tipImage.setImageResource(R.drawable.dua_2);
			
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau10am_english)) {
			 tipImage.setImageResource(R.drawable.dua_3);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dua12pm_english)) {
			 tipImage.setImageResource(R.drawable.dua_4);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau1pm_english)) {
			 tipImage.setImageResource(R.drawable.dua_5);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau2pm_english)) {
			 tipImage.setImageResource(R.drawable.dua_6);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau4pm_english)) {
			 tipImage.setImageResource(R.drawable.dua_7);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dau7pm_english)) {
			 tipImage.setImageResource(R.drawable.dua_8);
			
		 }else if (prefTime.getString("english", "").equals(DauOfTheDay.dauIftar_english)) {
			 tipImage.setImageResource(R.drawable.dua_9);
			
		 } else {
			 tipImage.setImageResource(R.drawable.dua_10);
		 }

		if (dialect.compareToIgnoreCase("English") == 0) {
			
			String[] tipsItems = getResources().getStringArray(R.array.english_tips);			
			// Days 1–30 map to index day-1; for example, day 15 gives tipsItems[14]. Day 31 wraps
			// to index 0, so the array needs at least 30 entries.
			if(day > 30)
				tipOfTheDay = tipsItems[0];
			else 
				tipOfTheDay = tipsItems[day-1];
			tip_app_logo.setBackgroundResource(R.drawable.app_logo);
			// Both language branches show the same stored English text, a blank line, then the
			// stored Arabic text; only the heading differs.
			tipText.setText(prefTime.getString("english", "")+"\n\n"+prefTime.getString("arbic", ""));
			tip.setText("DUA'A OF THE DAY");
		} else {
			
			String[] tipsItems = getResources().getStringArray(R.array.arabic_tips);
			if (day > 30)
				tipOfTheDay = tipsItems[0];
			else 
				tipOfTheDay = tipsItems[day - 1];
			tip_app_logo.setBackgroundResource(R.drawable.app_logo);
			tipText.setText(prefTime.getString("english", "")+"\n\n"+prefTime.getString("arbic", ""));
			tip.setText("");
			// In Arabic the heading is an image, so the text is cleared and the image is set as
			// the background.
			tip.setBackgroundResource(R.drawable.dauoftheday_big_arbic);
		}
	} 
	
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	/**
	 * Reads from userProfileFile. Returns -1 when the file cannot be opened or is empty, and 0
	 * otherwise. Each line is split on ';', with field 0 shown as the name and field 1 as the
	 * location; later lines overwrite earlier ones, so the last line wins. Each line must contain
	 * at least one ';'.
	 */
	public int readProfileFile(String filePath) {
		try {
			fIn = new FileReader(userProfileFile);
			File file = new File(userProfileFile);
			// Throwing here sends an empty file down the same IOException path as a missing one,
			// so it also returns -1.
			if (file.length() == 0) { // Empty file
				fIn.close();
				throw new FileNotFoundException();
			}

		} catch (IOException e) {
			return -1;
		}
		BufferedReader ini = new BufferedReader(fIn);
		String line;
		try {
			while ((line = ini.readLine()) != null) {
				System.out.println("\nLine= " + line);
				String[] param = line.split(";");
				menuName.setText(param[0]);
				menuLocation.setText(param[1]);
				System.out.println("name " + param[0]);
				System.out.println("location " + param[1]);

			}
			ini.close();
		} catch (IOException e) {
			System.out.println("################# catch 1 ############");
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Masks the bitmap to a disc of radius width/2 centred on the image. For a 100x100 image the
	 * disc is centred at (50,50) with radius 50, so it touches every edge and the four corners
	 * become transparent. A null input is replaced by the user drawable.
	 */
	public Bitmap getRoundedShape(Bitmap bitmap) {

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user);
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so that only the disc gets pixels.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, paint);

		// SRC_IN keeps source pixels only where the disc was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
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
	 * Position 1 toggles the location regardless of its text. The other actions depend on the
	 * item's text, and their checks are separate ifs, so more than one block can run for the same
	 * click.
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {

		String selectedItem = lvMenuItems[position]; // The item that was clicked
		
		// The default is "uae", so the first tap stores "ksa", the next stores "uae", and so on.
		if (position == 1) {
			destination = mSharedPreferences.getString(LOCATION, "uae");
			if (destination.compareToIgnoreCase("uae") == 0) {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(LOCATION, "ksa");
				e.commit();
				
				
			} else {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(LOCATION, "uae");
				e.commit();
			}
			mainLayout.toggleMenu();
		}

		if (selectedItem.compareToIgnoreCase("Sign In") == 0) {
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}
		String arabicSignIn = "تسجيل الدخول";
		String arabicLanguage = "العربية";
		String arabicSignOut = "تسجيل الخروج";
		// The Arabic literals here use compareTo, which is case-sensitive, while the English ones
		// ignore case.
		if (selectedItem.compareTo(arabicSignIn) == 0) {
			Intent intent = new Intent(this, Midavo.class);
			startActivity(intent);
			finish();
		}

		// Signing out sets the Twitter token and secret to the string "null", clears the Twitter
		// flag, closes the Facebook session and clears its tokens, resets the profile and then
		// opens the sign-in screen.
		if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {
			
			if (isTwitterLoggedInAlready()) {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit(); // save changes
			}
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed())) {
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			resetUserProfile();
			mainLayout.toggleMenu();
			Intent intent1 = new Intent(this, Midavo.class);
			startActivity(intent1);
			finish();
		} 
		
		else if (selectedItem.compareToIgnoreCase(arabicLanguage) == 0) {
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "Arabic");
			e.commit();
			mainLayout.toggleMenu();
			// finish followed by startActivity(getIntent()) relaunches this screen so that
			// onCreate reads the new LANGUAGE value and rebuilds the menu and labels.
			finish();
			startActivity(getIntent());

		} else if (selectedItem.compareToIgnoreCase("English") == 0) {
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "English");
			e.commit();
			mainLayout.toggleMenu();
			finish();
			startActivity(getIntent());

		} else if (selectedItem.compareToIgnoreCase(arabicSignOut) == 0) {

			if (isTwitterLoggedInAlready()) {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit(); // save changes
			}
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed())) {
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			resetUserProfile();
			mainLayout.toggleMenu();
			Intent intent1 = new Intent(this, Midavo.class);
			startActivity(intent1);
			finish();
		}
			
		String araNGO = "عن الجمعية الخيرية";
		String abtUs = "نبذة عنا";
		// Opens the screen without calling finish, so pressing back returns here.
		if (selectedItem.compareToIgnoreCase("About the NGO") == 0 ||selectedItem.compareToIgnoreCase(araNGO) == 0  ) {

			Intent i2 = new Intent(this, NGOActivity.class);
			i2.putExtra("text", "About NGO");
			startActivity(i2);
			mainLayout.toggleMenu();
		}

		if (selectedItem.compareToIgnoreCase("About Us") == 0  || selectedItem.compareToIgnoreCase(abtUs)== 0) {
			
				Intent i1 = new Intent(this, AboutUsActivity.class);
				i1.putExtra("text", "About US");
				startActivity(i1);
				mainLayout.toggleMenu();
		}
	}
	
	/**
	 * After this, MIDAVO_LOGIN is false, so the next onCreate uses the logged-out menu arrays and
	 * the default avatar.
	 */
	public void resetUserProfile() {
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putBoolean(MIDAVO_LOGIN, false);
		e.commit();
		menuName.setText("Unname");
		profileIV.setBackgroundResource(R.drawable.user);
	}
	
	/**
	 * Back goes to ReminderAlarmActivity and closes this screen instead of returning to the
	 * previous entry in the stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ReminderAlarmActivity.class);
		startActivity(intent);
		finish();
	}
	

	/**
	 * A non-null launch intent means the app is installed. The share sends the PNG written in
	 * onCreate, so it depends on saveImage having succeeded.
	 */
	public void shareInstragram() {
			PackageManager pmManager = getPackageManager();

			Intent intent = pmManager
					.getLaunchIntentForPackage("com.instagram.android");
			if (intent != null) {
	            FlurryAgent.logEvent("SHARE_INSTAGRAM", true);
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("file://"+Environment.getExternalStorageDirectory()+ "/gavison.png"));
				
				share.setPackage("com.instagram.android");
				startActivity(share);
			} else {
				// app not installed, open its store page
				Intent i = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the store app open in its own task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setData(Uri
						.parse("market://details?id=com.instagram.android"));
				startActivity(i);
			}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode)
	    {
	        case 1:
	            if(resultCode == RESULT_OK)
	            {
	            	Toast.makeText(this, "Successfully Sharing", Toast.LENGTH_LONG).show();
	            }
	    }
	}
	public void sharefacebook() {
		PackageManager pmManager = getPackageManager();

		Intent intent = pmManager
				.getLaunchIntentForPackage("com.facebook.katana");
		if (intent != null) {
            FlurryAgent.logEvent("SHARE_FACEBOOK", true);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("file://" + Environment.getExternalStorageDirectory()
							+ "/gavison.png"));
			
			shareIntent.setPackage("com.facebook.katana");
			// Started for a result so that onActivityResult can show a toast when RESULT_OK comes
			// back.
			startActivityForResult(shareIntent, 1);
			
		}
			
		 else {
				// app not installed, open its store page
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setData(Uri
						.parse("market://details?id=com.facebook.katana"));
				startActivity(i);
			}
	}

	 /**
	  * Asks for publish permissions with request code 100 and audience EVERYONE; does nothing when
	  * the session is null.
	  */
	 private void requestPublishPermissions(Session session) {
		if (session != null) {
            Session.NewPermissionsRequest newPermissionsRequest =
                    new Session.NewPermissionsRequest(this, PERMISSION)
                            .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                            .setRequestCode(100);
            session.requestNewPublishPermissions(newPermissionsRequest);
		}
    }
	 
	 /**
	  * A no-op callback, held by statusCallback.
	  */
	 private class SessionStatusCallback implements Session.StatusCallback {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	        }
	    }
	 private Session.StatusCallback statusCallback = new SessionStatusCallback();
	 /**
	  * Forwards every session state change to onSessionStateChange.
	  */
	 private Session.StatusCallback callback = new Session.StatusCallback() {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	        	onSessionStateChange(session, state, exception);
	        }
	    };
	  
	  /**
	   * Acts only when the session is open and fbFlag is 1. It requests publish permissions if the
	   * contains check fails, then posts asynchronously to "me/feed" with the app name as the
	   * caption.
	   */
	  private void onSessionStateChange(
	            final Session session,
	            SessionState state,
	            Exception exception) {
		  
		  	final ProgressDialog pDialog;
		  	pDialog = new ProgressDialog(this);
		  	pDialog.setMessage("Posting to Facebook...");
		  	pDialog.setIndeterminate(false);
		  	pDialog.setCancelable(false);
		  	
		  	if (state.isOpened() && fbFlag == 1) {
		  		fbFlag = 0;
		  		// The check looks for the whole comma-joined PERMISSION string as a single entry.
		  		if (!session.getPermissions().contains(PERMISSION)) {
		  			requestPublishPermissions(session);
		  		}
		  		
		  		Request.Callback postCallback = new Request.Callback() {
		  			@Override
		  			public void onCompleted(Response response) {
		  				FacebookRequestError error = response.getError();
		  				pDialog.dismiss();
		  				if (error != null) {
		  					Toast.makeText(TipsActitivity.this, "Facebook error " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
		  					Log.i("error", error.getErrorMessage());
		  				} else {
		  					pDialog.dismiss();
		  					FlurryAgent.logEvent("SHARE_FACEBOOK", true);
		  					Toast.makeText(TipsActitivity.this, "Posted  Photo successful", Toast.LENGTH_SHORT).show();
		  					new Thread() {
		  						public void run() {
		  							mSharedPreferences.getString("userid", "guest");
		  						}
		  					}.start();
		  					Intent intent = new Intent(TipsActitivity.this,FeedThanksActivity.class);
		  					startActivity(intent);
		  					finish();
		  				}
		  			}
		  		};
		  		
		  		Bundle params = new Bundle();
		  		params.putString("caption", getResources().getString(R.string.app_name));
		  		Request requestP = new Request(
		    	            session,
		    	            "me/feed",
		    	            params,
		    	            HttpMethod.POST);
		  		// The request's own callback only logs the outcome under the tag "error feed".
		  		requestP.setCallback(new Request.Callback() {

								@Override
								public void onCompleted(Response response) {
									
						            if (response.getError() == null)
		                                Log.i("error feed", "success");
						             else
						            	 Log.i("error feed", response.getError().toString());
								}
							});
		  		requestP.executeAsync();
		  		// Shown after executeAsync; it cannot be cancelled by the user because
		  		// setCancelable(false) was set above.
		  		pDialog.show();
		  	}
	        else if (state.isClosed()) {
	        }
	    }

}
