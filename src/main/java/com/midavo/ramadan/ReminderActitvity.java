/*
 * Runs the reminder screen with a slide-out side menu. onCreate reads the login flag and the
 * language from the "twitterpref" preferences. It then shows a circular profile picture plus a
 * name and location loaded from a text file, and fills the menu from one of four string arrays
 * picked by login state and language. Menu clicks are matched by item text to sign in, sign out,
 * switch language or open the about screens. The logo and the three buttons start another activity
 * and finish this one.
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
import android.widget.ImageButton;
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

public class ReminderActitvity extends Activity {
	/**
	 * Root view inflated from R.layout.reminder; the menu is opened and closed only through its
	 * toggleMenu and hideMenu.
	 */
	MainLayout mainLayout;
	private ListView lvMenu;
	private String[] lvMenuItems;
	ImageButton feedBtn, reminderBtn;
	RelativeLayout reminderRL;
	/**
	 * Keys into the shared "twitterpref" preferences, which also hold the Twitter OAuth values
	 * cleared on sign-out.
	 */
	static final String LANGUAGE = "dialect";  
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	ImageButton recipeBtn;
	ImageView app_logo;
	TextView menuName;
	TextView menuLocation;
	public String userProfileFile;
	private FileReader fIn=null;
	/**
	 * Static and assigned only in onCreate, so resetUserProfile and isTwitterLoggedInAlready
	 * depend on onCreate having run first.
	 */
	private static SharedPreferences mSharedPreferences;
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String MIDAVO_LOGIN = "midavo_login"; 
	String lang;
	private ImageView menuIV;
	private ImageView profileIV;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Internal-storage path that readProfileFile actually opens.
		userProfileFile = getFilesDir() + "/userprofile.txt";
		mainLayout = (MainLayout) getLayoutInflater().inflate(R.layout.reminder, null);
		setContentView(mainLayout);

		//Show Profile Image
		mSharedPreferences= this.getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
		boolean midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		String dest = getFilesDir() + "/gavprofpic.jpg";	
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);
		// getRoundedShape falls back to the default user drawable when the saved picture can't be
		// decoded, so a logged-out user gets the plain background resource instead.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(dest));
		if (bmp != null && midavoLoginStatus){
			profileIV.setImageBitmap(bmp);
		}
		else{
			profileIV.setBackgroundResource(R.drawable.user);
		}

		//Show Profile Info 
		menuName = (TextView) findViewById(R.id.menu_profile_name);
		menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
		// The name read here is replaced by "Unname" when logged out, but the location from the
		// file stays.
		readProfileFile(userProfileFile);
		if (!midavoLoginStatus){
			menuName.setText("Unname");
		}

		//set menu according to user login status and language
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		// Any stored language other than a case-insensitive "English" selects the Arabic arrays.
		boolean english = lang.compareToIgnoreCase("English") == 0;
		if (midavoLoginStatus){
			// onMenuItemClick reads lvMenuItems by position, so the adapter must be built from
			// this same array.
			lvMenuItems = getResources().getStringArray(english ? R.array.menu_items : R.array.arabic_menu_items);
		}
		else{
			lvMenuItems = getResources().getStringArray(english ? R.array.menu_items1 : R.array.arabic_menu_items1);
		}
		lvMenu = (ListView) findViewById(R.id.menu_listview);
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuItemClick(parent, view, position, id);
			}
		});

		//app logo listener
		app_logo = (ImageView) findViewById(R.id.app_logo);
		app_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderActitvity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//menu listener
		menuIV = (ImageView) findViewById(R.id.app_menu);
		menuIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
			}
		});

		//fasting listener
		feedBtn = (ImageButton) findViewById(R.id.fastingBtn);
		feedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderActitvity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//reminder listener
		reminderBtn = (ImageButton) findViewById(R.id.reminderBtn);
		reminderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderActitvity.this, ReminderAlarmActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//Recipe listener
		recipeBtn = (ImageButton) findViewById(R.id.receipeBtn);
		recipeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReminderActitvity.this, RecipeActivity.class);
				startActivity(intent);
				finish();
			}
		});


		reminderRL = (RelativeLayout) findViewById(R.id.reminderRL);
		// Consuming down, move and up stops touches on the content from reaching views behind it,
		// and a tap there closes the menu.
		reminderRL.setOnTouchListener(new View.OnTouchListener() {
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
				// Other actions, such as cancel, are left unconsumed.
				return false;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Adjust session tracking is kept paired with the activity's resume and pause.
		Adjust.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}
	//Method to read profile information file
	public int readProfileFile(String filePath){
		try {
			fIn = new FileReader(userProfileFile);
			File fi = new File(userProfileFile); 
			// A zero-byte file closes the reader and throws FileNotFoundException, which the outer
			// catch turns into -1 and leaves the labels untouched.
			if (fi.length() == 0) {
				fIn.close();
				throw new FileNotFoundException();
			}
			BufferedReader ini = new BufferedReader(fIn);
			String line=null;

			try {
				while((line=ini.readLine())!=null){

					System.out.println("\nLine= " + line);
					// Each line must contain a ';', or param[1] throws. Every line overwrites the
					// labels, so the last line wins: "x;y" sets name x and location y.
					String[] param = line.split(";");
					menuName.setText(param[0]);
					menuLocation.setText(param[1]);
					System.out.println("name " +param[0]);
					System.out.println("location " +param[1]);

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
	//Method to round the profile picture
	public Bitmap getRoundedShape(Bitmap bitmap) {
		if (bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		// Starts fully transparent so pixels outside the circle keep alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);
		// SRC_IN keeps source pixels only where the circle has already been painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	//Method to toggle menu
	public void toggleMenu(View v) {
		mainLayout.toggleMenu();
	}
	//Method to hide menu
	public void hideMenu(View v) {
		mainLayout.hideMenu();
	}
	//Method to reset profile on logout
	public void resetUserProfile(){
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putBoolean(MIDAVO_LOGIN, false);
		// commit writes synchronously, so an activity started right after reads the logged-out
		// flag.
		e.commit();
		menuName.setText("Guest");
		profileIV.setBackgroundResource(R.drawable.user);

	}
	/**
	 * Items are matched by their shown text in English and Arabic, so renaming an entry in
	 * the menu arrays disables its action.
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the array chosen in onCreate.
		String selectedItem = lvMenuItems[position];
		//Sign in
		if(selectedItem.compareToIgnoreCase("Sign In")== 0){
			Intent intent = new Intent(ReminderActitvity.this, Midavo.class);
			startActivity(intent);
			finish();
		}
		String signInArabic="تسجيل الدخول";
		String arabicDialect="العربية";
		String signOutArabic="تسجيل الخروج";
		//Sign in
		if(selectedItem.compareTo(signInArabic)== 0){
			Intent intent = new Intent(ReminderActitvity.this, Midavo.class);
			startActivity(intent);
			finish();
		}
		//Sign out
		if(selectedItem.compareToIgnoreCase("Sign Out")== 0){
			if(isTwitterLoggedInAlready()){
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit();
			}
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed())) {
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			resetUserProfile();

			mainLayout.toggleMenu();
			Intent intent = new Intent(ReminderActitvity.this, Midavo.class);
			startActivity(intent);
			finish();


		}
		//set language to arabic
		else if (selectedItem.compareToIgnoreCase(arabicDialect)== 0){
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "Arabic");
			e.commit();
			// finish followed by restarting the same intent reruns onCreate, which rebuilds the
			// menu in the new language.
			mainLayout.toggleMenu();
			finish();
			startActivity(getIntent());
		}
		//set language to english
		else if (selectedItem.compareToIgnoreCase("English")== 0){
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "English");
			e.commit();
			mainLayout.toggleMenu();
			finish();
			startActivity(getIntent());
		}
		//logout
		else if (selectedItem.compareToIgnoreCase(signOutArabic)== 0){
			if(isTwitterLoggedInAlready()){
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit();
			}
			Session session = Session.getActiveSession();
			if (session != null && (session.isOpened() || session.isClosed())) {
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			resetUserProfile();

			mainLayout.toggleMenu();
			Intent intent = new Intent(ReminderActitvity.this, Midavo.class);
			startActivity(intent);
			finish();
		}
		String araNGO = "عن الجمعية الخيرية";
		String abtUs ="نبذة عنا";
		//About NGO
		if (selectedItem.compareToIgnoreCase("About the NGO")== 0||selectedItem.compareToIgnoreCase(araNGO) == 0) {
			Intent i1 = new Intent(ReminderActitvity.this, NGOActivity.class);
			i1.putExtra("text", "About NGO");
			startActivity(i1);

			mainLayout.toggleMenu();
		}
		//About Us
		if (selectedItem.compareToIgnoreCase("About Us")== 0||selectedItem.compareToIgnoreCase(abtUs) == 0) {
			Intent i1 = new Intent(ReminderActitvity.this, AboutUsActivity.class);
			i1.putExtra("text", "About US");
			startActivity(i1);

			mainLayout.toggleMenu();
		}
	}
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and MainActivity is then started in its
		// place.
		super.onBackPressed();
		Intent intent = new Intent(ReminderActitvity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
