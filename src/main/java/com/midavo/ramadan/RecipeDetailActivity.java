/*
 * Shows one recipe's image, ingredients and preparation text in English or Arabic, chosen by the
 * "dialect" preference, inside a MainLayout with a slide-out side menu. onCreate reads the recipe
 * number and title from the launching intent, builds the menu from the login flag and dialect,
 * opens the recipe database through DataBaseHelper, and fills the views from the matching row of
 * the recipe table. The share button saves the shown image to external storage and hands it to the
 * Facebook app, the like button raises a stored counter and writes it into that row's like_order
 * column, and the menu handles sign in and out, dialect switching and the info screens. The
 * preferences, the db handle and the UiLifecycleHelper are fields set up in onCreate and used
 * later by the click handlers and the lifecycle callbacks, which forward to the helper and close
 * db on destroy.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

public class RecipeDetailActivity extends Activity {
	
	 ImageButton sharebtn;
	 private ConnectionDetector cd;
	 ImageButton favbtn;
	 /**
	  * onSessionStateChange posts a status only while this equals 1, and clears it to 0 before
	  * posting so one setting yields one post.
	  */
	 int fbFlag = 0;
	 RelativeLayout recipeRL;
	 
	 private ImageView menuIV;
	 private ListView lvMenu;
	
	 MainLayout mainLayout;
	/** profile image in the menu */
	private ImageView profileIV;
	/** application logo */
	private ImageView recipeIconIV;
	
	private String[] recipeItems;
	
	/**
	 * Labels shown in the side menu; onMenuItemClick reads the clicked label back by position and
	 * compares its text, so this array and the adapter must hold the same items in the same order.
	 */
	private String [] lvMenuItems;
	
	// Views
	TextView menuName;
	TextView menuLocation;
	public String userProfileFile;
	/**
	 * Status text that onSessionStateChange posts through the Facebook request.
	 */
	String message="Download the Midavo app today and enter the world of prayer reminders, initiatives and more! http://bit.ly/1mX6U2x";
	String destination=new String();
	 private FileReader fIn = null;
	 // Data
	final static String LIKE_ORDER="fav_order";
	final static String LOCATION = "location";
	final static String LANGUAGE = "dialect";
	final static String MIDAVO_LOGIN = "midavo_login";
	final static String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	/** Shared preferences key. */
	final static String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	/** Shared preferences key. */
	final static String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	 /**
	  * Static, so it is shared by every instance of this activity; it is assigned at the start of
	  * onCreate and read by all later handlers.
	  */
	 private static SharedPreferences mSharedPreferences;
		
	/**
	 * onCreate overwrites this from the intent extra; the image and database block runs only when
	 * it is not -1, and getInt yields 0, not -1, when the extra is missing.
	 */
	int recipeNumber=-1;
	String recipeTitle;
	TextView cookingTextView;
	TextView ingreTextView;
	ImageView imageRecipe;

	TextView ingredients ;
	TextView preparation ;
	 
	 private UiLifecycleHelper uiHelper;

	    /**
	     * Registered through uiHelper, so every Facebook session state change reaches
	     * onSessionStateChange.
	     */
	    private Session.StatusCallback callback = new Session.StatusCallback() {
	        @Override
	        public void call(Session session, SessionState state,
	                Exception exception) 
	        {
	            onSessionStateChange(session, state, exception);
	        }
	    };
	    private Session.StatusCallback statusCallback = new SessionStatusCallback();
	    private static final String PERMISSION = "publish_actions";
	    String lang;
	  /**
	   * Set only inside the recipe-loading block of onCreate; the like handler writes through it
	   * and onDestroy closes it when it is non-null.
	   */
	  SQLiteDatabase db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		userProfileFile = getFilesDir() + "/userprofile.txt";
		
		
		// getExtras() must be present on the launching intent; the title is read but only the
		// number drives the loading below.
		recipeNumber=  getIntent().getExtras().getInt("recipe_number");
		recipeTitle=  getIntent().getExtras().getString("recipe_title");
		
		System.out.println("XXX recipe_number "+recipeNumber);

		// The dialect, login flags, OAuth keys and the like counter all
		// live in this one "twitterpref" file.
		mSharedPreferences = getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
		lang=mSharedPreferences.getString(LANGUAGE, "English");
		// Any dialect other than "English" (case ignored) gets the Arabic layout; the same test
		// picks menu arrays, headings and database columns further down.
		if(lang.compareToIgnoreCase("English")== 0) {
			mainLayout =(MainLayout)getLayoutInflater().inflate(R.layout.recipe_detail, null);	
		}
		else {
			mainLayout =(MainLayout)getLayoutInflater().inflate(R.layout.arabic_recipe_detail, null);	
		}
		setContentView(mainLayout);
		 // load profile pic
		boolean status = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
		String dest=getFilesDir() + "/gavprofpic.jpg";
		profileIV = (ImageView) findViewById(R.id.menu_profile_img);
		// getRoundedShape replaces a missing or undecodable file with the user drawable, so bmp is
		// never null here and the login flag alone decides between the rounded picture and the
		// plain user background.
		Bitmap bmp =getRoundedShape(BitmapFactory.decodeFile(dest))  ;
		if (bmp != null && status) {
			profileIV.setImageBitmap(bmp);
		}else {
			profileIV.setBackgroundResource(R.drawable.user);
		}
		
		cd = new ConnectionDetector(getApplicationContext());
        uiHelper = new UiLifecycleHelper(this, callback);
        // The helper gets onCreate with the saved state here; the lifecycle overrides at the
        // bottom forward the later stages in step.
        uiHelper.onCreate(savedInstanceState);
		
		// view-element Pointers-Initialization
		menuName 		= (TextView) findViewById(R.id.menu_profile_name);
		menuLocation 	= (TextView) findViewById(R.id.menu_profile_loc);
		
		
		// Operations
		readProfileFile(userProfileFile);
		
		// Runs after readProfileFile, so a signed-out user sees "Guest" even when the profile file
		// still holds a name.
		if (status == false){
			menuName.setText("Guest");
		}
		
		// menu items
		
		if(status) {
			// Four arrays in all: signed in or guest, each in English or Arabic.
			if(lang.compareToIgnoreCase("English")== 0) {
				lvMenuItems = getResources().getStringArray(R.array.menu_items);
			}
			else {
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items);
			}

		} else {
			if(lang.compareToIgnoreCase("English")== 0) {
				lvMenuItems = getResources().getStringArray(R.array.menu_items1);	
			}
			else {
				lvMenuItems = getResources().getStringArray(R.array.arabic_menu_items1);	
			}

		}
		

		lvMenu = (ListView) findViewById(R.id.menu_listview);
		lvMenu.setCacheColorHint(Color.TRANSPARENT);
		// The adapter gets the same array that onMenuItemClick indexes by position.
		lvMenu.setAdapter(new MenuAdapter(RecipeDetailActivity.this, lvMenuItems));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,final View view,int position, long id) {
				onMenuItemClick(parent,view,position, id);
			}
		});

		
		/** Application menu */
		menuIV 		= (ImageView) findViewById(R.id.recipe_app_menu);
		menuIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleMenu(v);
			}
		});
		

		/** Application logo */
		recipeIconIV = (ImageView) findViewById(R.id.recipe_app_logo);
		recipeIconIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v){
				// The logo opens MainActivity and finishes this screen so it is not left below it.
				Intent intent = new Intent(RecipeDetailActivity.this, MainActivity.class); 
				// Launch main activity
				startActivity(intent);
				finish();
			}
		});
		/** recipes relative layout */
		recipeRL = (RelativeLayout) findViewById(R.id.recipeRL);
		// A touch-down anywhere on the recipe area closes the side menu; returning true for down,
		// move and up consumes the gesture so this listener keeps receiving its later events.
		recipeRL.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean status = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					status = true;
					hideMenu(menuIV);
					break;
				case MotionEvent.ACTION_MOVE:
					status = true;
					break;
				case MotionEvent.ACTION_UP:
					status = true;
					break;
				}
				return status;
			}
			
		});
		
		
		imageRecipe =(ImageView)findViewById(R.id.recipe_image);
		
		
		ingreTextView =(TextView)findViewById(R.id.ingredients_list);
		ingreTextView.setSingleLine(false);
		
		cookingTextView=(TextView)findViewById(R.id.cooking_method);
		cookingTextView.setSingleLine(false);

		
		ingredients = (TextView) findViewById(R.id.ingredients);
		preparation = (TextView) findViewById(R.id.preparation);
		sharebtn=(ImageButton)findViewById(R.id.sharebtn);
		// Offline: offer the system settings screen. Online: share the image to the Facebook app
		// if it is installed, otherwise open its store page.
		sharebtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// check if the phone is connected to internet or not
				if(!cd.isConnectingToInternet()){
					 
					// build an alert dialog to ask user if he wants to switch to settings
					AlertDialog alertDialog = new AlertDialog.Builder(RecipeDetailActivity.this).create();
					alertDialog.setMessage("Do you want to switch on the Network?");
					// BUTTON1 ("Yes") opens the system settings screen; BUTTON2 ("No") only
					// dismisses the dialog.
					alertDialog.setButton(DialogInterface.BUTTON1, "Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							     startActivity(new Intent(Settings.ACTION_SETTINGS));
							}
							});
					
					alertDialog.setButton(DialogInterface.BUTTON2, "No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								return;
								
							}
							});
					alertDialog.show();
				}else{
					
					// getLaunchIntentForPackage returns null when the package is not installed,
					// which selects the store branch below.
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
					if (intent != null) {
						// The application exists i.e facebook app
						try {
							
							  // With the drawing cache on, getDrawingCache returns a bitmap of
							  // what the ImageView currently draws, including the background
							  // resource set in onCreate.
							  imageRecipe.setDrawingCacheEnabled(true);
				               
				                //Get the bitmap from the ImageView
				                Bitmap bitmap = imageRecipe.getDrawingCache();
				               
				                //Create a new image Bitmap and compress
				                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				                // PNG is lossless, so the quality value 90 has no effect on the
				                // output.
				                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
				                
				                // write the compressed bitmap at the destination specified by filename.
				                File f = new File(Environment.getExternalStorageDirectory()
				                                    + File.separator + "receipe.png");
				                // Any earlier copy is deleted so each share writes a fresh file at
				                // the same fixed path.
				                if(f.exists())
									f.delete();
				                f.createNewFile();
				                FileOutputStream fo = new FileOutputStream(f);
				                fo.write(bytes.toByteArray());
				                fo.close();
				            
				                // Timed Flurry event, logged before the share intent is sent.
				                FlurryAgent.logEvent("SHARE_FACEBOOK", true);
				                
				                Intent shareIntent = new Intent();
				                
				                shareIntent.setAction(Intent.ACTION_SEND);
				                
				                shareIntent.setType("image/png");
				                
				                shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+Environment.getExternalStorageDirectory()+File.separator+"receipe.png"));
								
				                // Limiting the intent to this package sends it straight to the
				                // Facebook app with no chooser.
				                shareIntent.setPackage("com.facebook.katana");
				                startActivity(shareIntent);
				        	} catch (Exception e) {
				                e.printStackTrace();
				        	}
				        	
							}else {
						// Else- facebook app does not exists i.e bring it from Google play app 
								Intent browserIntent = new Intent(Intent.ACTION_VIEW);
								// The market: URI opens the store listing; the new-task flag
								// starts it as its own task.
								browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								browserIntent.setData(Uri.parse("market://details?id=com.facebook.katana"));
								startActivity(browserIntent);
						
						}
					}
			
				}
			
		});
		
		
		favbtn=(ImageButton)findViewById(R.id.favbtn);
		favbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The counter defaults to 1, so the first click ever stores 2; with the counter at
				// 5 a click saves 6 to the preferences and to like_order for this recipe, and the
				// icon switches to like2 at once.
				int likeValue=mSharedPreferences.getInt(LIKE_ORDER, 1);
				favbtn.setBackgroundResource(R.drawable.like2);
				int newLikeValue= likeValue+1;
				
				SharedPreferences.Editor e=mSharedPreferences.edit();
				e.putInt(LIKE_ORDER, newLikeValue);
				e.commit();
				
				System.out.println("XXX LIKE_ORDER "+  newLikeValue);
				
				ContentValues values = new ContentValues();
				values.put("like_order", newLikeValue);
				
				
				// The row is matched by comparing id with the recipe number as quoted text, the
				// same where clause the load queries use.
				db.update("recipe", values,"id='"+String.valueOf(recipeNumber)+"'", null );
				
				
			}
			
		});
		
		// Section headings are set before the recipe content is loaded.
		setDialectLabelsAndImg(lang);
		
		if(recipeNumber!= -1) {
			
			// look up the drawable named "rec<number>"
			R.drawable r = new R.drawable();
			// Stays -1 when no matching drawable field exists; the exception is only printed.
			int id=-1;
			try {
				// The drawable is found by name: recipe number 12 looks up the static field rec12
				// in R.drawable.
				Field f = R.drawable.class.getDeclaredField("rec"+String.valueOf(recipeNumber));
				f.setAccessible(true);
				id = (Integer) f.get(r);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			imageRecipe.setBackgroundResource(id);
			
			
			try {
				DataBaseHelper myDbHelper;
				myDbHelper = new DataBaseHelper(this); 
		 
				try {
		 
					// Creates the database before opening it; an IOException becomes an Error,
					// which the outer catch (Exception) does not catch, so it leaves onCreate.
					myDbHelper.createDataBase();
		 
				} catch (IOException ioe) {
		 
					throw new Error("Unable to create database");
		 
				}
		 
				try {
		 
					// An open failure is only logged, and execution goes on to ask for a database
					// handle.
					myDbHelper.openDataBase();
		 
				}
				catch(SQLException sqle){
		  
					System.out.println("XXXXXXXXXX openDataBase error ");
		 
					sqle.printStackTrace();
		 
				}
		    
				try{
					// Falls back to a read-only handle when a writable one cannot be had.
					db = myDbHelper.getWritableDatabase();
				}catch (SQLException sqle2) {
			 
					db=myDbHelper.getReadableDatabase();
				}
			} catch (Exception e) {
				// Any other exception is printed and db keeps whatever value it had, possibly
				// null.
				System.out.println(e.getMessage());
			}
			 
			 	String cat = "recipe";
				String []col1 = null;
				String wClause = null;
				String ingredient=new String();
				String preparation=new String();
			
					
					// The two branches differ only in reading the English or the Arabic ingredient
					// and preparation columns; both also read like_order for the icon.
					if(lang.compareToIgnoreCase("English")==0) {
						col1 = new String[]{"eng_ingre","eng_prep","like_order"};
						wClause = "id='"+String.valueOf(recipeNumber)+"'";
						
						 Cursor cur = db.query(true, cat, col1, wClause,

								    null, null, null, null, null);
						
						 cur.moveToFirst();
					       // With several rows the last one's text and like value win; with none,
					       // the views get the empty strings set above.
					       while (!cur.isAfterLast()) {
					         ingredient=cur.getString(0);
					         preparation=cur.getString(1);
					         
					         int value=cur.getInt(2);
					         
					         System.out.println("XXXX like status "+value);
					         
					         // Any like_order above zero shows the filled like2 icon; zero or less
					         // shows the plain one.
					         if(value>0) {
					        	 favbtn.setBackgroundResource(R.drawable.like2);
					         }
					         else {
					        	 favbtn.setBackgroundResource(R.drawable.like);
					         }
					         
					    		cur.moveToNext();
					       }
					       
					     cur.close();
					       ingreTextView.setText(ingredient.trim());
							cookingTextView.setText(preparation.trim());
					}
				
				else {
					
					
					col1 = new String[]{"ara_ingre","ara_prep","like_order"};
					wClause = "id='"+String.valueOf(recipeNumber)+"'";
					
					 Cursor cur = db.query(true, cat, col1, wClause,

							    null, null, null, null, null);
					
					 cur.moveToFirst();
				       while (!cur.isAfterLast()) {
				         ingredient=cur.getString(0);
				         preparation=cur.getString(1);
				         
				         int value=cur.getInt(2);
				         
				         System.out.println("XXXX like status "+value);
				         
				         if(value>0) {
				        	 favbtn.setBackgroundResource(R.drawable.like2);
				         }
				         else {
				        	 favbtn.setBackgroundResource(R.drawable.like);
				         }
				         
				    		cur.moveToNext();
				       }
				       
				     cur.close();
				       ingreTextView.setText(ingredient.trim());
						cookingTextView.setText(preparation.trim());
					
				}
					
		}
		
	}
	
	
	/**
	 * "English" (case ignored) gets English headings; every other dialect gets the Arabic
	 * headings.
	 */
	private void setDialectLabelsAndImg(String dialect) {
		
		
		if(dialect.compareToIgnoreCase("English")==0) {
			ingredients.setText("Ingredients");
			preparation.setText("Preparation");
			
		}
		else {
			ingredients.setText("المكونات");
			preparation.setText("طريقة التحضير");
		
		}
		
	}
	
	/**
	 * Requests publish_actions with a friends audience and request code 100; the answer comes back
	 * through onActivityResult into uiHelper, and a null session does nothing.
	 */
	private void requestPublishPermissions(Session session) {
				if (session != null) {
				        Session.NewPermissionsRequest newPermissionsRequest = new Session
					        .NewPermissionsRequest(this, PERMISSION)
					        .setDefaultAudience(SessionDefaultAudience.FRIENDS)
					        .setRequestCode(100);
					       session.requestNewPublishPermissions(newPermissionsRequest);
					}
		}

	
	
	 private void onSessionStateChange(final Session session, SessionState state, Exception exception) 
	    {
		 
		 // A dialog is built on every state change but shown only when a post is actually sent.
		 final ProgressDialog pDialog = new ProgressDialog(this);
	        pDialog.setMessage("Posting to Facebook...");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
			
	        if (state.isOpened() && fbFlag ==1 ) 
	        {
	        	// Cleared first so later state changes of the same session do not post again.
	        	fbFlag=0;
	        	// The publish permission is requested only when the session lacks it; the status
	        	// request below is sent in the same call.
	        	if(!session.getPermissions().contains(PERMISSION)){
					requestPublishPermissions(session);
		        }
	          
	    		Request.Callback callback= new Request.Callback(){

					// Runs when the async request finishes: it dismisses the progress dialog and
					// toasts either the Facebook error message or success.
					public void onCompleted(Response response) {
							FacebookRequestError error = response.getError();
							pDialog.dismiss();
							if (error != null) {
								
								Toast.makeText(RecipeDetailActivity.this, "Facebook error "+error.getErrorMessage(), Toast.LENGTH_SHORT).show();
								
							} else {
								
								Toast.makeText(RecipeDetailActivity.this, "Posted " +" Message successful", Toast.LENGTH_SHORT).show();
							}
					   }

	    		};
	    		
	    		Request request = Request.newStatusUpdateRequest(session,message , callback);
	    		request.executeAsync();
	    		// Shown after executeAsync starts; the completion callback above dismisses it.
	    		pDialog.show();

	        } 
	        else if (state.isClosed()) 
	        {
	            
	        }
	    }
	
		/**
		 * Output has the source size; a circle centred on the image with radius width/2 is drawn,
		 * then SRC_IN keeps source pixels only inside it. A 200x200 picture gives a circle at
		 * (100,100) with radius 100, leaving the corners transparent.
		 */
		public Bitmap getRoundedShape(Bitmap bitmap) {
			if (bitmap == null) {
				// A null input is replaced by the default user drawable, so the method never
				// returns null.
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);
			}

			// get picture-shape
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			// draw picture-shape
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			paint.setAntiAlias(true);
			// Starts from fully transparent pixels so everything outside the circle keeps alpha 0.
			canvas.drawARGB(0, 0, 0, 0);
			canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
					bitmap.getWidth() / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;
		}
	
		/**
		 * Opens the userProfileFile field rather than its argument; returns -1 when the file
		 * cannot be opened or is empty, and 0 otherwise.
		 */
		public int readProfileFile(String filePath){
			
		
			int result = 0;

			try { fIn = new FileReader(userProfileFile);

			File file = new File(userProfileFile);
		
			// A zero-length file is handled like a missing one: the reader is closed and the
			// result becomes -1.
			if(file.length()==0){fIn.close(); throw new FileNotFoundException(); }
					
			BufferedReader ini = new BufferedReader(fIn);
			String line;
			try {

				while ((line = ini.readLine()) != null) {
					System.out.println("\nLine= " + line);
					
					// Each line is expected as "name;location"; part 0 goes to the menu name and
					// part 1 to the location, and a later line overwrites an earlier one.
					String param[] = line.split(";");
					
					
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

	}
	catch (IOException e) {
		
		result = -1;// not successful
	}
			return result;
	}

	
	
	/**
	 * Opens or closes the side menu by delegating to MainLayout.
	 */
	public void toggleMenu(View v) {
		mainLayout.toggleMenu();
	}
	
	public void hideMenu(View v) {
		mainLayout.hideMenu();
	}
		
	private void onMenuItemClick(AdapterView<?> parent, final View view,int position, long id) {
		
		
		// The position indexes the same array given to the menu adapter.
		String selectedItem = lvMenuItems[position];
		
		
		// English labels are matched ignoring case; the Arabic labels below are matched with exact
		// compareTo.
		if (selectedItem.compareToIgnoreCase("Sign In") == 0) {
			
			Intent intent = new Intent(RecipeDetailActivity.this,Midavo.class);
			startActivity(intent);
			finish();
		}
		
		String signInArabic="تسجيل الدخول";
		String arabicDialect="العربية";
		String signOutArabic="تسجيل الخروج";
		if(selectedItem.compareTo(signInArabic)==0) {
			
			Intent intent = new Intent(RecipeDetailActivity.this,Midavo.class);
			startActivity(intent);
			finish();
		}
		if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {
				
			
			// Update the shared preferences with Singed Out parameters
			if(isTwitterLoggedInAlready()){
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit();
				
			}
			
			
			Session session=Session.getActiveSession();
    		// An active Facebook session that is open or closed is closed and its token cleared.
    		if (session != null   && (session.isOpened() || session.isClosed())  )
    		{
    			Session.getActiveSession().closeAndClearTokenInformation();
    		}
			resetUserProfile();
			mainLayout.toggleMenu();
			Intent intent = new Intent(RecipeDetailActivity.this,Midavo.class);
			startActivity(intent);
			finish(); 
			
		}
		
		else if (selectedItem.compareToIgnoreCase(arabicDialect) == 0) {
			
			// Stores the new dialect, then finishes and restarts with the same intent, so the
			// recipe extras carry over and onCreate rebuilds with the other layout.
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "Arabic");
			e.commit();
			
			mainLayout.toggleMenu();
			finish();
			startActivity(getIntent());
			
		} 
		
		else if (selectedItem.compareToIgnoreCase("English") == 0) {
		
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "English");
			e.commit();
			
			mainLayout.toggleMenu();
			finish(); 
			startActivity(getIntent()); 
		
		}
		
		else if (selectedItem.compareToIgnoreCase(signOutArabic) == 0) {
			
			// Update the shared preferences with Singed Out parameters
			if(isTwitterLoggedInAlready()){
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(PREF_KEY_OAUTH_TOKEN, "null");
				e.putString(PREF_KEY_OAUTH_SECRET, "null");
				e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
				e.commit();
				
			}
			
			
			Session session=Session.getActiveSession();
    		if (session != null   && (session.isOpened() || session.isClosed())  )
    		{
    			Session.getActiveSession().closeAndClearTokenInformation();
    		}
			resetUserProfile();
			mainLayout.toggleMenu();
			Intent intent = new Intent(RecipeDetailActivity.this,Midavo.class);
			startActivity(intent);
			finish(); 
			
		}
	
		String abtNGO="About the NGO";
		String araNGO="عن الجمعية الخيرية";
		// English label ignoring case, or the Arabic label, opens NGOActivity; this screen is not
		// finished, so Back returns here.
		if (selectedItem.compareToIgnoreCase(abtNGO) == 0 ||  selectedItem.compareToIgnoreCase(araNGO) == 0) {
			Intent i1 = new Intent(RecipeDetailActivity.this,
					NGOActivity.class);
			i1.putExtra("text", "About NGO");
			startActivity(i1);
			mainLayout.toggleMenu();
		}

		String abtUsEng="About Us";
		String abtUs="نبذة عنا";
		if (selectedItem.compareToIgnoreCase(abtUsEng) == 0 || selectedItem.compareToIgnoreCase(abtUs) == 0) {
			Intent i1 = new Intent(RecipeDetailActivity.this,
					AboutUsActivity.class);
			i1.putExtra("text", "About US");
			startActivity(i1);
			mainLayout.toggleMenu();
		}
		
	}

	// Check for login
		private boolean isTwitterLoggedInAlready() {
			// return twitter login status from Shared Preferences
			return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
		}
		
		
		/**
		 * Clears only the MIDAVO_LOGIN flag and resets name and avatar; the menu array built in
		 * onCreate stays as it was.
		 */
		public void resetUserProfile(){
			
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putBoolean(MIDAVO_LOGIN, false);
			e.commit();
			
			menuName.setText("Guest");
			profileIV.setBackgroundResource(R.drawable.user);
		}



		@Override
		public void onBackPressed() {
			// super finishes this activity; RecipeActivity is then started anew instead of relying
			// on whatever lies below in the stack.
			super.onBackPressed();
			
			Intent intent = new Intent(RecipeDetailActivity.this,RecipeActivity.class);
			startActivity(intent);
			finish(); 
		}
		
		 /**
		  * Ignores every call it receives.
		  */
		 private class SessionStatusCallback implements Session.StatusCallback 
		 {
		      @Override
		        public void call(Session session, SessionState state, Exception exception) {
		        }
		    }
		      
		      @Override
		    	public void onResume() 
		    	{
		    		super.onResume();
		    		uiHelper.onResume();
		    	}

		    	@Override
		      public void onActivityResult(int requestCode, int resultCode, Intent data) 
		    	{
		    		super.onActivityResult(requestCode, resultCode, data);
		      // Passing results on to uiHelper lets the Facebook session finish the
		      // publish-permission request started with code 100.
		      uiHelper.onActivityResult(requestCode, resultCode, data);
		    	}

		    	@Override
		      public void onPause() 
		    	{
		          super.onPause();
		    		uiHelper.onPause();
		    	}

		    	@Override
		    	public void onDestroy() 
		    	{
		    		super.onDestroy();
		    		uiHelper.onDestroy();
		    		// db is non-null only when the recipe block of onCreate assigned it.
		    		if (db != null)
		    			db.close();
		    	}
		      
		      
		    	@Override
		    	public void onSaveInstanceState(Bundle outState) 
		    	{
		    		super.onSaveInstanceState(outState);
		    		uiHelper.onSaveInstanceState(outState);
		    	}
		      
}
