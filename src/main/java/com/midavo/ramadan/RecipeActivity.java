/*
 * Shows a list of recipes read from a bundled SQLite database, with a slide-out side menu for
 * signing in or out, switching language and opening info screens. onCreate builds the profile
 * header from a saved picture and a semicolon-separated profile file, then picks menu labels from
 * the login flag and the "dialect" preference. It opens the database on a background thread and
 * posts message 0 to the handler hd. hd fills the shared lists recipeList and imageArray and binds
 * the list. ShareWindow's filter buttons later refill the same two lists from db, so both paths
 * need db to have been set by that thread first.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.Session;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class RecipeActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; the "twitterpref" file holds the login flag, the
	 * language and the stored tokens.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Labels of the side menu, chosen in onCreate. onMenuItemClick maps a clicked position back to
	 * its label, so this must be the same array handed to MenuAdapter.
	 */
	private String lvMenuItems[];
	private ListView lvMenu;
	// Declaring MainLayout
	MainLayout mainLayout;
	private ImageView menuIV;
	private ImageView profileIV;
	private ImageView recipeIconIV ;
	/**
	 * Text file in the app files directory whose lines have the form "name;location".
	 */
	public String userProfileFile;
	String destination = new String();
	ListView recipeListview;
	TextView menuName;
	TextView menuLocation;
	RelativeLayout recipeRL;
	private ImageView recipe_filter;
	static final String MIDAVO_LOGIN = "midavo_login";
	static final String LANGUAGE = "dialect";
	// twitter logout
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	/**
	 * Assigned on the worker thread in onCreate and read on the main thread by hd and ShareWindow.
	 */
	SQLiteDatabase db;
	private ProgressDialog dialog;
	/**
	 * Parallel to imageArray: the name at index i belongs to the recipe id at index i in
	 * imageArray, and the item-click listener relies on that pairing.
	 */
	ArrayList<String> recipeList=new ArrayList<String>();
	/**
	 * Holds recipe ids as strings, not images; the item-click listener parses each one with
	 * Integer.parseInt.
	 */
	ArrayList<String>imageArray=new ArrayList<String>();
	String lang;
	private FileReader fIn=null;
	static final String LOCATION = "location";
	RecipeAdapter ra;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with Adjust.onPause below so the Adjust SDK sees when the screen comes to the
		// foreground.
		Adjust.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userProfileFile = getFilesDir() + "/userprofile.txt";

		mainLayout = (MainLayout) getLayoutInflater().inflate(
				R.layout.recipe, null);
		setContentView(mainLayout);

		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"twitterpref", MODE_PRIVATE);
		
		// Defaults to "English" when unset; every language check in this class treats any other
		// value as Arabic.
		lang=mSharedPreferences.getString(LANGUAGE, "English");
		//check if user already logged from facebook or twitter
		boolean midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		File img;
		String dest=getFilesDir() + "/gavprofpic.jpg";
			img = new File(dest);
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);

		// When decodeFile yields null, for example because the picture file is absent,
		// getRoundedShape masks the default user drawable instead. The saved picture is only shown
		// when the login flag is also set.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(img.getAbsolutePath()));
		if(bmp!=null && midavoLoginStatus) {
			 
			profileIV.setImageBitmap(bmp);
			}
		else
			profileIV.setBackgroundResource(R.drawable.user);
		
			menuName = (TextView) findViewById(R.id.menu_profile_name);
		menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
		
		/*----------------------set the profile name & location from file---------------------- */
		readProfileFile(userProfileFile);
		
		if(!midavoLoginStatus)
			menuName.setText("Guest");	
		//show Sign In/ Sign Out text
		if(midavoLoginStatus){
			// Four label sets exist: the signed-in set (menu_items) and the signed-out set
			// (menu_items1), each in an English and an Arabic version.
			if(lang.compareToIgnoreCase("English")==0){
			lvMenuItems = getResources().getStringArray( R.array.menu_items);
			}else{
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);
			}
		}else{
			if(lang.compareToIgnoreCase("English")==0){
			lvMenuItems = getResources().getStringArray(R.array.menu_items1);
			}else{
			lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);
			}
		}
		
		
		
			
		lvMenu = (ListView) findViewById(R.id.menu_listview);
		// A transparent cache hint keeps the list from flashing a solid background while it
		// scrolls.
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		
		lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Delegates so the label lookup happens against lvMenuItems.
			onMenuItemClick(parent, view, position, id);
		}
		});

		/**
		 * Listener for menu button click event
		 */
		menuIV = (ImageView) findViewById(R.id.recipe_app_menu);
		menuIV.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleMenu(v);
			}
		});
		recipeIconIV = (ImageView) findViewById(R.id.recipe_app_logo);
		recipeIconIV.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(RecipeActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			}
		});
		recipeRL=(RelativeLayout) findViewById(R.id.recipeRL);
		// Any touch on the content area first hides the side menu. Down, move and up are consumed;
		// other actions return false.
		recipeRL.setOnTouchListener(new View.OnTouchListener(){
		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				hideMenu(menuIV);
				return true;
			// No break here: ACTION_MOVE falls through to ACTION_UP and is consumed too.
			case MotionEvent.ACTION_MOVE:

			case MotionEvent.ACTION_UP:
				return true;
			}
			return false;
			}

		});
		/**
		 * Member of list view
		 */
		recipeListview=(ListView) findViewById(R.id.recipe_listview);
		recipeListview.setCacheColorHint(Color.TRANSPARENT);
		
		
		recipe_filter=(ImageView) findViewById(R.id.recipe_filter);
		// Opens the filter popup whose layout is chosen by language; its buttons refilter the
		// recipe list.
		recipe_filter.setOnClickListener(new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			ShareWindow profilePopup;
			if(lang.compareToIgnoreCase("English")==0){
				profilePopup = new ShareWindow(recipe_filter, R.drawable.recipe_filter);
			         }else{
				profilePopup = new ShareWindow(recipe_filter, R.drawable.recipe_filter_arabic);
			}
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.maindishes);
			profilePopup.showLikePopDownMenu(0,0);
			}
		});	
		//*********************** populate the recipe name ************************/

		dialog = new ProgressDialog(this);
		dialog.setMessage("Wait loading data...");
		dialog.show();
		// Database setup runs off the main thread. Only the final message hands control back to
		// the main thread.
		new Thread() {
			@Override
			public void run() {
			try {
				DataBaseHelper myDbHelper=new DataBaseHelper(RecipeActivity.this);
				try {
					myDbHelper.createDataBase();
				} catch(IOException e) {
	                throw new Error("Unable to create database");
	            }
				 
				// An SQLException from openDataBase is only logged; execution goes on to fetch a
				// handle anyway.
				try {
					myDbHelper.openDataBase();
				}catch(SQLException sqle){
					System.out.println("XXXXXXXXXX openDataBase error ");
					sqle.printStackTrace();
				}
				
		    	// Falls back to a read-only handle if a writable one cannot be obtained.
		    	try{
		    		db=myDbHelper.getWritableDatabase();
		    	}
		    	catch(SQLException e){
		    		db=myDbHelper.getReadableDatabase();
		    	}
		   		
		    	// Sent only after db is assigned, so hd can query it.
		    	hd.sendEmptyMessage(0);
			} catch (Exception e1) {
				// On any Exception the dialog is dismissed and hd is never signalled, so the
				// recipe list stays empty.
				System.out.println(e1.getMessage());
				dialog.dismiss();
			}
			}
		}.start();
	}
	
	/**
	 * Handle Thread message 
	 */
	Handler hd = new Handler() {
		// Runs on the main thread, because the Handler was built with the looper of the thread
		// that created the activity. It performs the recipe queries synchronously there.
		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.dismiss();
		// Both lists are cleared together so their indexes stay aligned if this runs again.
		recipeList.clear();
	    imageArray.clear();
	    
	    // Liked recipes come first, highest like_order first, followed by the rows whose
	    // like_order is 0. Example: ids 1, 2 and 3 with like_order 5, 0 and 2 come out in the
	    // order 1, 3, 2.
	    if(lang.compareToIgnoreCase("English")==0){
	    	/*-----------------order by {like_order}---------------*/
	    	 String[] param = {
	   			 "0"
	   	       };
	    	 /*------------getting non-zero like_order, add to array ---------*/
	   	 	Cursor cur=db.rawQuery("select id, eng_name from recipe where like_order !=  ? ORDER BY like_order desc", param);
	   	 	// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
	   	 	// runs.
	   	 	cur.moveToFirst();
	   	 	while(!cur.isAfterLast()){
	   	 		System.out.println("XXXXXX not equal to 0 "+cur.getString(0));
	   	 		// Column 0 is the id and column 1 the localized name, as listed in the select.
	   	 		imageArray.add(cur.getString(0));
	   	 		recipeList.add(cur.getString(1));
	   	 		cur.moveToNext();
	   	 	}
	   	 	cur.close();
	   	 	/*------------getting like_order=0, add to array ---------*/
	   	 	Cursor cur2=db.rawQuery("select id, eng_name from recipe where like_order == ?",param);
	   	 	cur2.moveToFirst();
	   	 	while(!cur2.isAfterLast()){
	   		imageArray.add(cur2.getString(0));
	   		recipeList.add(cur2.getString(1));
	   		cur2.moveToNext();
	   	 	}
	   	 	cur2.close();
	    }else{
	    	 // Same two-pass ordering as the English branch, but reading ara_name.
	    	 String[] param = {
	    			 "0"
	    	       };
	   		 	Cursor cur=db.rawQuery("select id, ara_name from recipe where like_order !=  ? ORDER BY like_order desc",param);
	   		 	cur.moveToFirst();
	   		 	while(!cur.isAfterLast()){
	   	 		System.out.println("XXXXXX not equal to 0 "+cur.getString(0));
	   	 		imageArray.add(cur.getString(0));
	   	 		
	   	 		recipeList.add(cur.getString(1));
	   	 		cur.moveToNext();
	   	 	}
	   	 	cur.close();
	   	 	Cursor cur2=db.rawQuery("select id, ara_name from recipe where like_order == ?",param);
	   	 	cur2.moveToFirst();
	   	 	while(!cur2.isAfterLast()){
	   	 		imageArray.add(cur2.getString(0));
	   	 		recipeList.add(cur2.getString(1));
	   	 		cur2.moveToNext();
	   	 	}
	   	 	cur2.close();
	    	    }
	   	 String[] listArray=recipeList.toArray(new String[recipeList.size()]);
	   	 String[] imgArray=imageArray.toArray(new String[imageArray.size()]);
	   	 ra=new RecipeAdapter(RecipeActivity.this,listArray,imgArray);
	   	 // The adapter receives the names and ids in the same order as the lists, so list
	   	 // positions match list indexes.
	   	 recipeListview.setAdapter(new RecipeAdapter(RecipeActivity.this,listArray,imgArray));
	   	 recipeListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	   	 public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	   		 
	   		 Intent intent=new Intent(RecipeActivity.this,RecipeDetailActivity.class);
	   		 System.out.println("XXX imageArray.get(position) "+imageArray.get(position));
	   		 System.out.println("XXX recipeList.get(position) "+recipeList.get(position));
	   		 // The position indexes the current contents of the lists, which a filter may have
	   		 // replaced. The id and name go to the detail screen as "recipe_number" and
	   		 // "recipe_title".
	   		 int value=Integer.parseInt(imageArray.get(position));
	   		 String recipe_title=recipeList.get(position).toString();
	   		 intent.putExtra("recipe_number", value);
	   		 intent.putExtra("recipe_title", recipe_title);
	   		 
	   		 
	   		 startActivity(intent);
	   				 }
	   	 });
		}
	};
	
	/**
	 * Returns a copy of the bitmap clipped to a circle, or of the default user drawable when given
	 * null. A circle is drawn first, then the SRC_IN transfer mode keeps only the bitmap pixels
	 * inside it. Example: a 100x100 image gets a circle centred at (50,50) with radius 50, so the
	 * four corners become transparent. The radius uses the width only.
	 */
	public Bitmap getRoundedShape(Bitmap bitmap) {
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas so everything outside the circle stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth()/2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	/**
	 * Reads userProfileFile line by line, split on ";", with index 0 as the name and index 1 as
	 * the location. Each line overwrites the views, so the last line wins. Returns -1 when the
	 * file is missing or empty, otherwise 0, even after a read error inside the loop.
	 */
	public int readProfileFile(String filePath) {
		int i = 0;
		try {
			fIn = new FileReader(userProfileFile);
			File file = new File(userProfileFile);
			// An empty file is treated like a missing one: the reader is closed and the
			// FileNotFoundException is caught by the outer handler as an IOException.
			if (file.length()==0) {
				fIn.close();
				throw(new FileNotFoundException());
			}
			
			BufferedReader ini = new BufferedReader(fIn);
			try {
				while (true) {
					String line = ini.readLine();
				 
					if(line==null){
						break;
					}else{
						System.out.println("\nLine= " + line);
					}
				    String[] param;  
				    param=line.split(";");
					menuName.setText(param[0]);
					menuLocation.setText(param[1]);
					System.out.println("name "+param[0]);
					System.out.println("location "+param[1]);
				}
				ini.close();
			} catch (IOException e) {
				 System.out.println("################# catch 1 ############");
				e.printStackTrace();
			}
		} catch (IOException e) {
			 i = -1;
		}
		return i;
	}
	
	/**
	 * Forwards to MainLayout so the menu button can open or close the side menu.
	 */
	public void toggleMenu(View v) {
		mainLayout.toggleMenu();
	}
	
	public void hideMenu(View v) {
		mainLayout.hideMenu();
	}
	
	/**
	 * Matches on the label text rather than on the position, because the item order differs
	 * between the four label arrays. Sign-in labels open Midavo, sign-out labels clear the
	 * sessions, and language labels store "dialect" and restart this screen. The NGO and About Us
	 * labels open info screens.
	 */
	private void onMenuItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		String selectedItem = lvMenuItems[position];
		// The Arabic sign-in label is compared with exact case, unlike the English ones.
		String araSignIn = "\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644";
		
		// This and the next check are separate ifs, so the chain below is still evaluated after a
		// sign-in match, but none of its labels match.
		if(selectedItem.compareToIgnoreCase("Sign In")==0){
		Intent intent=new Intent(RecipeActivity.this,Midavo.class);
		 startActivity(intent);
		 finish();
		}
		if(selectedItem.compareTo(araSignIn)==0 ){
			Intent intent=new Intent(RecipeActivity.this,Midavo.class);
			 startActivity(intent);
			 finish();
		}
		 
		 String araSignOut="\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062e\u0631\u0648\u062c";
		 String araNGO="\u0639\u0646 \u0627\u0644\u062c\u0645\u0639\u064a\u0629 \u0627\u0644\u062e\u064a\u0631\u064a\u0629";
		 String araArabic="\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
		 String abtUs="\u0646\u0628\u0630\u0629 \u0639\u0646\u0627";
			if(selectedItem.compareToIgnoreCase("Sign Out")==0){
				//twitter and facebook logout operation
				if(isTwitterLoggedInAlready()) {
					 
					SharedPreferences.Editor e = mSharedPreferences.edit();
					// The tokens are overwritten with the text "null", not a Java null. The false
					// login flag is what isTwitterLoggedInAlready reads next time.
					e.putString(PREF_KEY_OAUTH_TOKEN, "null");
					e.putString(PREF_KEY_OAUTH_SECRET, "null");
					e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
					e.commit();
				}
				
				Session session = Session.getActiveSession();
				if (session != null) {
						// Closing and clearing the active Facebook session removes its cached
						// token, so the next sign-in starts fresh.
						if (session.isOpened() || session.isClosed()) {
							Session.getActiveSession().closeAndClearTokenInformation();
						}
				}
				 // Clears the app login flag before leaving for the sign-in screen.
				 resetUserProfile();
				 mainLayout.toggleMenu();
				 Intent intent=new Intent(RecipeActivity.this,Midavo.class);
				 startActivity(intent);
				 finish();
			}else if(selectedItem.compareToIgnoreCase(araArabic)==0){
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(LANGUAGE, "Arabic");
				e.commit();
				mainLayout.toggleMenu();
				// Finishing and then relaunching with the same intent reruns onCreate, which
				// reloads the menu labels and recipe names in the new language.
				finish();
				startActivity(getIntent());
				}else if(selectedItem.compareToIgnoreCase("English")==0){
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putString(LANGUAGE, "English");
					e.commit();
					mainLayout.toggleMenu();
					finish();
					startActivity(getIntent());
			}else if(selectedItem.compareToIgnoreCase(araSignOut)==0){
				if(isTwitterLoggedInAlready()) {
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putString(PREF_KEY_OAUTH_TOKEN, "null");
					e.putString(PREF_KEY_OAUTH_SECRET, "null");
					e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
					e.commit();
				}
				Session session = Session.getActiveSession();
				if (session != null) {
						if (session.isOpened() || session.isClosed()) {
							Session.getActiveSession().closeAndClearTokenInformation();
						}
				}
				 resetUserProfile();
				 mainLayout.toggleMenu();
				 Intent intent=new Intent(RecipeActivity.this,Midavo.class);
				 startActivity(intent);
				 finish();
			}
			
			// Each info entry matches either the English label or its Arabic string.
			if(selectedItem.compareToIgnoreCase("About the NGO")==0 || selectedItem.compareToIgnoreCase(araNGO)==0){
				Intent i1 = new Intent(this,NGOActivity.class);
				i1.putExtra("text","About NGO");
			    startActivity(i1);
				mainLayout.toggleMenu();
			}
			if(selectedItem.compareToIgnoreCase("About Us")==0 || selectedItem.compareToIgnoreCase(abtUs)==0){
				Intent i1 = new Intent(this,AboutUsActivity.class);
				i1.putExtra("text","About US");
			    startActivity(i1);
				mainLayout.toggleMenu();
			}
	}
	
	/**
	 * Check user already logged in your application using twitter Login flag is
	 * fetched from Shared Preferences
	 */
	private boolean isTwitterLoggedInAlready() {
		// Reads the flag written false on sign-out; absent means signed out.
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	
	/**
	 * Only the MIDAVO_LOGIN flag is cleared; the profile file and picture stay on disk. The next
	 * onCreate falls back to "Guest" and the default picture because of the flag.
	 */
	public void resetUserProfile() {
	 
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putBoolean(MIDAVO_LOGIN, false);
		e.commit();
		menuName.setText("Guest");
		profileIV.setBackgroundResource(R.drawable.user);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		Intent intent=new Intent(RecipeActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	/*----------------------------show the like menu window---------------------------*/
	private class ShareWindow extends PfBetterPopupWindow implements View.OnClickListener {
		public ShareWindow(View anchor, int resId) {
			super(anchor,resId);
		}

		@Override
		protected void onCreate(int resourseID) {
				// inflate layout
			LayoutInflater inflater = 
				(LayoutInflater) anchor.getContext()
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Only direct TableRow children are scanned, one level deep; Buttons outside a
				// TableRow or nested deeper get no listener.
				ViewGroup root = (ViewGroup) inflater.inflate(resourseID, null);
				int icount = root.getChildCount();
				for(int i = 0; i < icount; ++i) {
					View v = root.getChildAt(i);
					if(v instanceof TableRow) {
						TableRow row = (TableRow) v;
						int jcount = row.getChildCount();
						for(int j = 0; j < jcount; ++j) {
							View item = row.getChildAt(j);
							if(item instanceof Button) {
								Button b = (Button) item;
								b.setOnClickListener(this);
							}
						}
					}
				}
				setContentView(root);
			}

		/**
		 * Refills both shared lists according to the button id, then rebinds the list and closes
		 * the popup. An unmatched id leaves both lists empty.
		 */
		@Override
		public void onClick(View v) {
			recipeList.clear();
		    imageArray.clear();
			
		    /*----------------------filter all----------------------*/
       		 if(R.id.recipe_flt_all==v.getId()){
       			if(lang.compareToIgnoreCase("English")==0){
   		    	 String[] param = {
   		   			 "0"
   		   	       };
   		    	 /*------------getting non-zero like_order, add to array ---------*/
   		   	 	Cursor cur=db.rawQuery("select * from recipe where like_order !=  ? ",param);
   		   	 	cur.moveToFirst();
   		   	 	while(!cur.isAfterLast()){
   		   	 		System.out.println("XXXXXX not equal to 0 "+cur.getString(0));
   		   	 		imageArray.add(cur.getString(0));
   		   	 		recipeList.add(cur.getString(1));
   		   	 		cur.moveToNext();
   		   	 	}
   		   	 	cur.close();
   		   	// No ORDER BY is used; the liked rows are reversed from query order before the zero
   		   	// rows are appended unreversed. Example: liked rows A, B, C and zero rows D, E give C,
   		   	// B, A, D, E.
   		   	Collections.reverse(imageArray);
		    Collections.reverse(recipeList);
   		   	 	/*------------getting like_order=0, add to array ---------*/
   		   	 	Cursor cur2=db.rawQuery("select * from recipe where like_order == ?",param);
   		   	 	cur2.moveToFirst();
   		   	 	while(!cur2.isAfterLast()){
   		   	 		imageArray.add(cur2.getString(0));
   		   	 		recipeList.add(cur2.getString(1));
   		   	 		cur2.moveToNext();
   		   	 	}
   		   	 	cur2.close();
       			}else{
        	        String[] param = {
       	   			 "0"
       	   	       };
       		   		 	Cursor cur=db.rawQuery("select * from recipe where like_order !=  ? ",param);
       		   		 	cur.moveToFirst();
       		   		 	while(!cur.isAfterLast()){
       		   	 		System.out.println("XXXXXX not equal to 0 "+cur.getString(0));
       		   	 		imageArray.add(cur.getString(0));
       		   	 		// In the Arabic branch, column index 2 is read as the name.
       		   	 		recipeList.add(cur.getString(2));
       		   	 		cur.moveToNext();
       		   	 	}
       		   	 	cur.close();
	   		    	Collections.reverse(imageArray);
	   		    	Collections.reverse(recipeList);
       		   	 	Cursor cur2=db.rawQuery("select * from recipe where like_order == ?",param);
       		   	 	cur2.moveToFirst();
       		   	 	while(!cur2.isAfterLast()){
       		   	 		imageArray.add(cur2.getString(0));
       		   	 		recipeList.add(cur2.getString(2));
       		   	 		cur2.moveToNext();
       		   	 	}
       		   	 	cur2.close();

       			}

       		 }
       		 /*----------------------filter appetizers----------------------*/
       		else if(R.id.recipe_flt_appetizers==v.getId()){
       			System.out.println("recipe_flt_appetizers");
       			if(lang.compareToIgnoreCase("English")==0){
           			String [] col = {"id","eng_name"};
           			String nametable = "recipe";
           			String where = "genera='appetizers'";
           			// A distinct query for the id and localized name of every row whose genera
           			// equals the given value.
           			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
           			cur.moveToFirst();
           			while(!cur.isAfterLast()){
           				System.out.println("list filter "+cur.getString(1));
           				imageArray.add(cur.getString(0));
           				recipeList.add(cur.getString(1));
           				cur.moveToNext();
           			}
           			cur.close();
           	    }else {
              			String [] col = {"id","ara_name"};
        	   			String nametable = "recipe";
        	   			String where = "genera='appetizers'";
        	   			 
        	   			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
        	   			cur.moveToFirst();
        	   			while(!cur.isAfterLast()){
        	   				imageArray.add(cur.getString(0));
        	   			recipeList.add(cur.getString(1));
        	   			cur.moveToNext();
        	   			}
        	   			cur.close();
       	    	  }
       		}
       	/*----------------------filter deserts----------------------*/
       		else if(R.id.recipe_flt_desserts==v.getId()){
       			if(lang.compareToIgnoreCase("English")==0){
	       			String [] col = {"id","eng_name"};
	       			String nametable = "recipe";
	       			String where = "genera='desserts'";
	       			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
	       			cur.moveToFirst();
					while(!cur.isAfterLast()){
					imageArray.add(cur.getString(0));
					recipeList.add(cur.getString(1));
					cur.moveToNext();
					}
					cur.close();
       			}else{
    				String [] col = {"id","ara_name"};
    	   			String nametable = "recipe";
    	   			String where = "genera='desserts'";
    	   			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
    	   			cur.moveToFirst();
    				while(!cur.isAfterLast()){
    				imageArray.add(cur.getString(0));
    				recipeList.add(cur.getString(1));
    				cur.moveToNext();
    				}
    				cur.close();
       			}
       				
       		}
       	/*----------------------filter main dishes----------------------*/
       		else if(R.id.recipe_flt_maindishes==v.getId()){
       			if(lang.compareToIgnoreCase("English")==0){
	       			String [] col = {"id","eng_name"};
	       			String nametable = "recipe";
	       			String where = "genera='main'";
	       			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
	       			cur.moveToFirst();
					while(!cur.isAfterLast()){
					imageArray.add(cur.getString(0));
					recipeList.add(cur.getString(1));
					cur.moveToNext();
					}
					cur.close();
       			}
       			else{
       				String [] col = {"id","ara_name"};
    	   			String nametable = "recipe";
    	   			String where = "genera='main'";
    	   			Cursor cur=db.query(true, nametable, col, where, null, null, null, null,null);
    	   			cur.moveToFirst();
    				while(!cur.isAfterLast()){
    				imageArray.add(cur.getString(0));
    				recipeList.add(cur.getString(1));
    				cur.moveToNext();
    				}
    				cur.close();
       			}
       				
       		}
       	 // The new adapter is built from the refilled lists, so the item-click listener set in hd
       	 // indexes the same data.
       	 String[] listArray=recipeList.toArray(new String[recipeList.size()]);
   	   	 String[] imgArray=imageArray.toArray(new String[imageArray.size()]);
   	   	recipeListview.setAdapter(new RecipeAdapter(RecipeActivity.this,listArray,imgArray));
		dismiss();   
		}
	}
		
}
