/*
 * Runs the sign-in screen, where the user logs in with Facebook or Twitter, switches between
 * English and Arabic, or skips ahead to MainActivity. onCreate reads language and destination from
 * the "twitterpref" preferences, shows the next prayer time when the destination is "uae" or
 * "ksa", and jumps straight to UserProfileActivity when a Twitter login is already stored. A
 * Facebook login goes through Session.openActiveSession to onSessionStateChange, which requests
 * the user; buildUserInfoDisplay then writes the profile, fetches the picture on a thread, and the
 * Handler hd opens the profile. A Twitter login runs TwitterSigin for a request token, starts
 * TwitterLogin for a result, and onActivityResult exchanges the verifier, stores tokens and
 * profile, then opens the profile. While a Twitter attempt is under way, the TWITTER_LOGIN_BTN
 * preference makes onSessionStateChange ignore Facebook session states.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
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
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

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
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class Midavo extends Activity{
	/**
	 * Absolute paths under the app's files directory, set in onCreate; userProfileFile is the same
	 * file that openFileOutput("userprofile.txt") writes in buildUserInfoDisplay and
	 * onActivityResult.
	 */
	public String locationFile;

	 public String userProfileFile;
	 /**
	  * Stream fields shared by readLocationFile, buildUserInfoDisplay and onActivityResult; each
	  * of those opens a new stream into them and closes it before returning on the normal path.
	  */
	 private FileReader fIn = null;
		private FileOutputStream fOut = null;
		private OutputStreamWriter osw = null;
		/**
		 * Six "H:mm" strings in the order Imsak, Fajr, Dhuhr, Asr, Maghrib, Isha, copied from
		 * JsonParserActivity in onCreate; they stay null unless the destination is "uae" or "ksa",
		 * which is why setSalatTimeBar is only called in that case.
		 */
		String prayerTimeArray[] = new String[6];
	 ImageView logo,salat_img,dialectArrowIv;
	 TextView dialect,salatDesc,salatTime,textdesc, skipTV,textdesc2;
	 /**
	  * Request code passed to startActivityForResult for TwitterLogin and matched again in
	  * onActivityResult.
	  */
	 int TWITTER_AUTH = 9;
	 ProgressDialog  dialog;
	 static String TWITTER_CONSUMER_KEY 		= "YOUR_TWITTER_CONSUMER_KEY"; // place your cosumer key here
	 static String TWITTER_CONSUMER_SECRET 	= "YOUR_TWITTER_CONSUMER_SECRET"; 
	 static String PREFERENCE_NAME              = "twitter_oauth";
	 /**
	  * Passed to getOAuthRequestToken in TwitterSigin as the address the authorisation page
	  * returns to.
	  */
	 static final String TWITTER_CALLBACK_URL		= "oauth://t4jsample";
	 static final String URL_TWITTER_AUTH 		= "auth_url";
	 static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	 static final String URL_TWITTER_OAUTH_TOKEN 	= "oauth_token";
	 /**
	  * Keys in the "twitterpref" preferences held by mSharedPreferences, which every read and
	  * write in this class goes through.
	  */
	 static final String PREF_KEY_OAUTH_TOKEN 	= "oauth_token";
 	 static final String PREF_KEY_OAUTH_SECRET 	= "oauth_token_secret";
 	 static final String LANGUAGE                   = "dialect";
 	 static final String LOCATION                   = "location";
 	 static final String UID                        = "userid";
 	 static final String MIDAVO_LOGIN             = "midavo_login";
 	 /**
 	  * PREF_KEY_TWITTER_LOGIN becomes true only after the token exchange in onActivityResult;
 	  * TWITTER_LOGIN_BTN is true only while a Twitter attempt is running, and onSessionStateChange
 	  * does nothing while it is set.
 	  */
 	 static final String PREF_KEY_TWITTER_LOGIN     = "isTwitterLogedIn";
 	 static final String TWITTER_LOGIN_BTN          = "login_btn_status";
 	 static final String TWITTER_SHARE_BTN          = "share_btn_status";
	 /**
	  * Static so that the Twitter instance and request token created in
	  * TwitterSigin.doInBackground are still present when onActivityResult exchanges the verifier,
	  * even if this activity instance was recreated in the same process.
	  */
	 static private SharedPreferences 		mSharedPreferences;
	 static private Twitter 				twitter;
	 static private RequestToken 			requestToken;
	 ImageView facebookBtn,twitterBtn;
     private static final String[] serviceStatus = { "Out of Service", "Temporarily Unavailable",
								"Available" };
        private int calculationMethod;
	 private String fbAccessToken;
	 String arabicImsak="\u0627\u0644\u0625\u0645\u0633\u0627\u0643";
    String arabicFajr="\u0627\u0644\u0641\u062c\u0631";
    String arabicDhuhr="\u0627\u0644\u0638\u0647\u0631";
    String arabicAsr="\u0627\u0644\u0639\u0635\u0631";
    String arabicMaghrib="\u0627\u0644\u0645\u063a\u0631\u0628";
    String arabicIsha="\u0627\u0644\u0639\u0634\u0627\u0621";
    /**
     * Indexed in parallel with the Namaz array in setSalatTimeBar, so the two arrays must keep the
     * same order and length.
     */
    String[] arabicPrayerName={arabicImsak,arabicFajr,arabicDhuhr,arabicAsr,arabicMaghrib,arabicIsha};
	 /**
	  * Permission list handed to the publish-permissions request in requestPublishPermissions.
	  */
	 private static final String[] PERMISSION = new String[] {
			"public_profile","email","publish_actions","publish_stream"
			
			};
	  private double latitude,longitude;
	  // once the Facebook profile picture is saved, open the user profile
	  Handler hd = new Handler() {
		  // hd is created during construction on the main thread, so this runs on the UI thread
		  // even though the picture thread sends the message; it closes the "Wait fetching
		  // data..." dialog shown in onSessionStateChange.
		  @Override
		  public void handleMessage(Message msg) {
			  super.handleMessage(msg);
			  if (dialog.isShowing()) {
				  dialog.dismiss();
			  }
			  finish();
			  Intent profileIntent = new Intent(Midavo.this,UserProfileActivity.class);
			  startActivity(profileIntent);
		  }
	  };
	  /**
	   * In-memory copy of the MIDAVO_LOGIN preference; set to true on a successful Facebook user
	   * lookup or Twitter token exchange.
	   */
	  boolean midavoLoginStatus = false;
	  // The open session whose "me" request was sent; the state that onResume replays and the same
	  // state that the session posts afterwards are handled once.
	  private Session handledSession;
	  private int asrCalMethod;
	  final String FACEBOOK_FLURRY = "Midavo Facebook";
	  final String TWITTER_FLURRY  = "Midavo Twitter";
	  final String FLURRY_MIDAVO = "Midavo Login";
	  /**
	   * Only destination gets the initial empty string; both are overwritten from preferences in
	   * onCreate before use.
	   */
	  String lang,destination = new String();
	  AlertDialogManager    alert         = new AlertDialogManager();
	  private ConnectionDetector                 cd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationFile = getFilesDir() + "/location.txt";
		userProfileFile = getFilesDir() + "/userprofile.txt";
		setContentView(R.layout.login);
		Log.i("start", "Midavo");
		  // Logs a Base64 SHA-1 digest of each signing certificate of the package; any lookup or
		  // digest failure is silently ignored and does not affect the rest of onCreate.
		  try {
	            PackageInfo info = getPackageManager().getPackageInfo(
	                    "com.midavo.ramadan", 
	                    PackageManager.GET_SIGNATURES);
	            for (Signature signature : info.signatures) {
	                MessageDigest md = MessageDigest.getInstance("SHA");
	                md.update(signature.toByteArray());
	                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	                Log.d("KeyHash:", keyHash);
	                System.out.println("KeyHash: "+keyHash);
	            }
	        } catch (PackageManager.NameNotFoundException e) {

	        } catch (NoSuchAlgorithmException e) {

	    }
		 
		    cd         = new ConnectionDetector(getApplicationContext());
		    dialog = new ProgressDialog(this);
		// permitAll lets the main thread do network I/O, which onActivityResult relies on for
		// getOAuthAccessToken, showUser and getTwitterUserPic.
		if(Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// The helper is created before uiHelper.onCreate, and every later lifecycle callback and
		// activity result is forwarded to it, so the Facebook session keeps its state across
		// pauses and login dialogs.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		
		mSharedPreferences = this.getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		destination = mSharedPreferences.getString(LOCATION, "uae");
		 // Normalises the stored language: anything equal to "English" ignoring case is saved as
		 // "English", and every other value, for example "French", is saved as "Arabic"; the local
		 // lang keeps the raw value that was read.
		 if(lang.compareToIgnoreCase("English") == 0){ 
			  SharedPreferences.Editor e = mSharedPreferences.edit();
			  e.putString(LANGUAGE,"English");
			  e.commit();
           }
           else {
        	   SharedPreferences.Editor e = mSharedPreferences.edit();
			      	e.putString(LANGUAGE,"Arabic");
			      	e.commit();
        	   }
		 //to check midavo login status
		 midavoLoginStatus = mSharedPreferences.getBoolean(MIDAVO_LOGIN, false);
	    // Writes false explicitly when the key is missing or false, so MIDAVO_LOGIN is present in
	    // the preferences after onCreate.
	    if(!midavoLoginStatus){
	    	SharedPreferences.Editor e1 = mSharedPreferences.edit();
	    	e1.putBoolean(MIDAVO_LOGIN, false);
	    	e1.commit();
	    }
	     Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/SEGOEUI_3.TTF");
		 salat_img = (ImageView) findViewById(R.id.login_salat_img);
		 textdesc = (TextView)findViewById(R.id.textdesc);  
		 textdesc2 = (TextView)findViewById(R.id.textdesc2);  
		 logo = (ImageView) findViewById(R.id.logo);
		 dialect = (TextView)findViewById(R.id.login_dialect);
		 dialect.setTypeface(custom_font);
		 dialect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage();
				}
		 });
		 dialectArrowIv = (ImageView)findViewById(R.id.login_dialect_arrow_img);
		 dialectArrowIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectLanguage();
				
			}
		});
		 salatDesc = (TextView)findViewById(R.id.login_salat_desc);
		 salatDesc.setTypeface(custom_font);
		 salatTime = (TextView)findViewById(R.id.login_salat_time);
		 salatTime.setTypeface(custom_font);
		 skipTV = (TextView)findViewById(R.id.login_skip);
		 skipTV.setTypeface(custom_font);
		 // Skip leaves without any login and does not touch the login flags.
		 skipTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Midavo.this,MainActivity.class);
                 startActivity(intent);
                 finish();
			}
		});
		 // The prayer bar is filled only for these two destinations, compared ignoring case; for
		 // any other destination, salatDesc and salatTime keep their layout defaults.
		 if(destination.compareToIgnoreCase("uae") == 0 || destination.compareToIgnoreCase("ksa") == 0){
		 JsonParserActivity jpa = new JsonParserActivity(Midavo.this,destination);
		   for(int index=0;index<jpa.getPrayerTimings().size();index++){
   			prayerTimeArray[index] = jpa.getPrayerTimings().get(index);
   		   }
		 setSalatTimeBar();
		 }
		 facebookBtn = (ImageView) findViewById(R.id.login_fb);
		 facebookBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 
	    	        // With no connection, the dialog offers the system settings screen and "No"
	    	        // does nothing. Otherwise TWITTER_LOGIN_BTN is cleared so that
	    	        // onSessionStateChange will act, a timed Flurry event is logged, and the
	    	        // session is opened with the login UI allowed.
	    	        if(!cd.isConnectingToInternet()){
	    	        	AlertDialog dialog = new AlertDialog.Builder(Midavo.this).create();
	    	        	 dialog.setMessage("Do you want to switch on the Network?");
	    	             dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
	    	             new DialogInterface.OnClickListener() {
	    	                 public void onClick(DialogInterface dialog, int which) {
	    	                	 startActivity(new Intent(Settings.ACTION_SETTINGS)); 
	    	                 }
	    	                 });
	    	     	 dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",
	    	     	 new DialogInterface.OnClickListener() {
	    	      	      public void onClick(DialogInterface dialog, int which) {      
	    	      	     	     	      	     }
	    	      	 });
	    	            
	    	        	dialog.show();
	    	        
	    	        }
	    	else{
	    		 SharedPreferences.Editor e = mSharedPreferences.edit();
			      	e.putBoolean(TWITTER_LOGIN_BTN, false);
			      	e.commit();
	    		FlurryAgent.logEvent("SHARE_FACEBOOK", true);
			Session.getActiveSession();
			Session.openActiveSession(Midavo.this, true, callback);
			System.out.println("session is opened");
    		
    	}
				
			}
		});
		 twitterBtn = (ImageView) findViewById(R.id.login_twitter);
		 twitterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 
	    	        if(!cd.isConnectingToInternet()){
	    	        AlertDialog dialog = new AlertDialog.Builder(Midavo.this).create();
    	        	 dialog.setMessage("Do you want to switch on the Network?");
    	             dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
    	             new DialogInterface.OnClickListener() {
    	                 public void onClick(DialogInterface dialog, int which) {
    	                 startActivity(new Intent(Settings.ACTION_SETTINGS));
    	                 }
    	                 });
    	     	 dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",
    	     	 new DialogInterface.OnClickListener() {
    	      	      public void onClick(DialogInterface dialog, int which) {
    	      	     	     	      	     }
    	      	 });
    	            
    	        	dialog.show();
	    	        
	    	        }
	    	else{
	    		FlurryAgent.logEvent("FLURRY_TWITTER", true);
			// With no stored Twitter token, the button flag is raised so Facebook states are
			// ignored during the OAuth round trip; with a token, the flag is cleared and the
			// profile opens directly.
			if (!isTwitterLoggedInAlready()) {
				 SharedPreferences.Editor e = mSharedPreferences.edit();
				      	e.putBoolean(TWITTER_LOGIN_BTN, true);
				      	e.commit();
				loginToTwitter();
			}
			else{
				   SharedPreferences.Editor e = mSharedPreferences.edit();
				      	e.putBoolean(TWITTER_LOGIN_BTN, false);
				      	e.commit();
						Intent profileIntent = new Intent(Midavo.this,UserProfileActivity.class);
						finish();
						startActivity(profileIntent);
			}
	    	 }
				
			}
		});
		 // Auto-redirect for returning Twitter users; finish() does not stop onCreate, so
		 // setDialectLabelsAndImg below still runs.
		 if(isTwitterLoggedInAlready()){
			  SharedPreferences.Editor e = mSharedPreferences.edit();
		      	e.putBoolean(TWITTER_LOGIN_BTN, false);
		      	e.commit();
			 Log.e("Twitter Login XXXXXXXXXXXXXXXX" , "> ");
			 finish();
		  Intent profileIntent = new Intent(Midavo.this,UserProfileActivity.class);
		  startActivity(profileIntent);
		 }
		 
		 setDialectLabelsAndImg(lang);
	}
	/**
	 * Shared by the UiLifecycleHelper and openActiveSession, so both login paths and onResume
	 * replays end in onSessionStateChange.
	 */
	private Session.StatusCallback callback=new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		  onSessionStateChange(session, state, exception);
		}
	};
	
	/**
	 * Acts only when no Twitter attempt is flagged. An opened session that is not handledSession
	 * starts one asynchronous "me" request, or shows the network prompt when offline; a closed
	 * state is only logged.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		System.out.println(" onSessionStateChange midavo");
         boolean midavoTwitterLoginStatus = mSharedPreferences.getBoolean(TWITTER_LOGIN_BTN, false);
         if(!midavoTwitterLoginStatus){
		if (state.isOpened() && session != handledSession) {
			if(!cd.isConnectingToInternet()){
    	        AlertDialog dialog = new AlertDialog.Builder(Midavo.this).create();
	        	 dialog.setMessage("Do you want to switch on the Network?");
	             dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
	             new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int which) {
	                 startActivity(new Intent(Settings.ACTION_SETTINGS));
	                 }
	            });
	     	 dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",
	     	 new DialogInterface.OnClickListener() {
	      	      public void onClick(DialogInterface dialog, int which) {     	           	     }
	      	 });
	     	
	            
	        	dialog.show();
			}
			else{
			System.out.println(" onSessionStateChange midavo 1111111");
			// Assigned only on the online path, so an offline attempt leaves the session unhandled
			// and a later onResume replay can retry it.
			handledSession = session;
			this.dialog.setMessage("Wait fetching data..."); 
			this.dialog.show();
		    Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
				// callback after Graph API response with user object
				@Override
				public void onCompleted(GraphUser user, Response response) {
					// A non-null user leads to buildUserInfoDisplay, whose thread later closes the
					// dialog through hd. A null user closes the dialog here with no navigation,
					// and the same session is not retried because handledSession already points at
					// it.
					if (user != null) {
						 Log.i("fb user name", buildUserInfoDisplay(user));
						 midavoLoginStatus = true;
						 SharedPreferences.Editor e = mSharedPreferences.edit();
				   	     e.putBoolean(MIDAVO_LOGIN, true);
				    	 e.commit();
					}
					else
						dialog.dismiss();
				}
			});
			request.executeAsync();	
		}
		}
		else if (state.isClosed()) {
			System.out.println(" onSessionStateChange midavo  22222");
		}
         }
		
	  
	}
	/**
	 * Does nothing for a null session; request code 100 comes back through onActivityResult, which
	 * hands it to uiHelper.
	 */
	private void requestPublishPermissions(Session session) {
    	
        if (session != null) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Midavo.this, PERMISSION)
            .setDefaultAudience(SessionDefaultAudience.FRIENDS)
            .setRequestCode(100);
            session.requestNewPublishPermissions(newPermissionsRequest); 
        }
    }
  
	private SessionStatusCallback statusCallback = new SessionStatusCallback();
    private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	}
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }


    
    @Override
    protected void onStop() {
        super.onStop();
    }
	 
	/**
	 * Called for its side effects: it stores the Facebook id under UID and writes "name;location"
	 * to userprofile.txt. Location is fixed to a single space, so a user named X yields "X; ". It
	 * then starts the picture thread; the returned "Name: …" text is only logged.
	 */
	private String buildUserInfoDisplay(GraphUser user) {
	       StringBuilder userInfo = new StringBuilder("");
	       userInfo.append(String.format("Name: %s\n\n", user.getName()));
	       String userProfile = new String();
	       String name = user.getName();
	       String userlocation = "";
	       String uid = user.getId();
	       SharedPreferences.Editor e = mSharedPreferences.edit();
	       e.putString(UID, uid);
    	   e.commit();	  
	       userlocation = " ";
	       // An empty name becomes a space, so neither side of the ';' in the profile file is
	       // empty.
	       if(name.length() == 0)
	    	   name = " ";
	       if(userlocation.length() == 0)
	    	   userlocation = " ";
	    	 userProfile += name+";"+userlocation;
	    	 try {
			        // Write failures are logged and swallowed, and the picture thread still
			        // starts.
			        fOut = openFileOutput("userprofile.txt", Context.MODE_PRIVATE);
					osw = new OutputStreamWriter(fOut);
					osw.write(userProfile);
					osw.flush();
					osw.close();
					fOut.close();
				} catch(Exception e1){
					System.out.println("################# catch 3 ############");
					e1.printStackTrace(System.err);
				}
		
	       final String userID = user.getId();
	   
	         
	        // getFBUserPic catches its own exceptions, so hd receives its message and the profile
	        // opens even when the picture download fails.
	        Thread thread = new Thread()
	        {
	            @Override
	            public void run() {
	                try {
	                	getFBUserPic(userID);
	                 
	                	hd.sendEmptyMessage(0);
	                } catch(Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        };

	        thread.start();  
	       return userInfo.toString();
	   }
	 
	 /**
	  * Downloads the image, buffering the whole entity, decodes it, and re-encodes it as JPEG at
	  * quality 100 into gavprofpic.jpg, the same file the Facebook methods write, so the latest
	  * login's picture wins. If decoding returns null, compress throws before the output file is
	  * opened, so an existing picture stays untouched.
	  */
	 public void getTwitterUserPic(URL url){
			try {
				HttpGet httpRequest = new HttpGet(url.toURI()) ;
		        
		        HttpClient httpclient = new DefaultHttpClient();

		        // Execute HTTP Get Request

		            HttpResponse response = httpclient.execute(httpRequest);
		            HttpEntity entity = response.getEntity();
		            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		            Bitmap resourceImage = BitmapFactory.decodeStream(bufHttpEntity.getContent());
		            httpRequest.abort();
		            
		                String dest = getFilesDir() + "/gavprofpic.jpg" ;
		                File f = new File ( dest ) ;

		                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		                resourceImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		                byte[] b = bytes.toByteArray();
		                OutputStream filoutputStream = new FileOutputStream(f);
		                filoutputStream.write(b);
		                filoutputStream.flush (      ) ;
		                filoutputStream.close (      ) ;
		    } catch ( Exception ex ) {
		        Log.d ("TAG","Loading Picture FAILED");
		        ex.printStackTrace ( );
		    }
	    }
	 
		

	 /**
	  * Same download-and-save steps as getTwitterUserPic, but from a URL string; a malformed
	  * string makes URI.create throw, which the catch logs.
	  */
	 public void getFacebookUserImage( String url) {
		     try {
			        //make a Http request and download the file.
		    	 HttpGet httpRequest = new HttpGet(URI.create(url) ) ;
			        
			        HttpClient httpclient = new DefaultHttpClient();
			        HttpResponse response = httpclient.execute(httpRequest);
			        
			        //get the image from the request 
			        HttpEntity entity = response.getEntity();
			        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity); 
			        Bitmap resourceImage = BitmapFactory.decodeStream(bufHttpEntity.getContent());
			        httpRequest.abort();

			        //the image is contained in resourceImage variable...
			         
			         String dest = getFilesDir() + "/gavprofpic.jpg" ;
			         File f = new File ( dest ) ;
			         
			         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			         resourceImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			         byte[] b = bytes.toByteArray();
			         OutputStream filoutputStream = new FileOutputStream(f);
			         filoutputStream.write(b);
			         filoutputStream.flush (      ) ;
			         filoutputStream.close (      ) ;
                    
			    } catch ( Exception ex ) {
			        Log.d ("TAG","Loading Picture FAILED");
			        ex.printStackTrace ( );
			    }
			}
	 
	 

	 /**
	  * Builds a 400×400 picture request from the Facebook id and saves it to gavprofpic.jpg; it
	  * runs on the thread started by buildUserInfoDisplay, and logs the id when it fails.
	  */
	 public void getFBUserPic( String userID) {
	        String pictureUrl = "http://graph.facebook.com/"+userID+"/picture?width=400&height=400";
	        
	    	 try {
			        //make a Http request and download the file.
		    	 HttpGet httpRequest = new HttpGet(URI.create(pictureUrl)) ;
			        
			        HttpClient httpclient = new DefaultHttpClient();
			        HttpResponse response = httpclient.execute(httpRequest);
			        
			        //get the image from the request 
			        HttpEntity entity = response.getEntity();
			        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity); 
			        Bitmap resourceImage = BitmapFactory.decodeStream(bufHttpEntity.getContent());
			        httpRequest.abort();

			        //the image is contained in resourceImage variable...
			         
			         String dest = getFilesDir() + "/gavprofpic.jpg" ;
			         File f = new File ( dest ) ;
			         
			         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			         resourceImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			         byte[] b = bytes.toByteArray();
			         OutputStream filoutputStream = new FileOutputStream(f);
			         filoutputStream.write(b);
			         filoutputStream.flush (      ) ;
			         filoutputStream.close (      ) ;
                    
			    } catch ( Exception ex ) {
			    	Log.d("TAG",userID);
			        Log.d ("TAG","Loading Picture FAILED");
			        ex.printStackTrace ( );
			    }
			}
		/**
		 * The replay below still passes through the TWITTER_LOGIN_BTN and handledSession checks in
		 * onSessionStateChange, so it cannot start a second "me" request for a session already
		 * handled.
		 */
		@Override
	    public void onResume() {
	       super.onResume();
	    // For scenarios where the main activity is launched and user
        // session is not null, the session state change notification
        // may not be triggered. Trigger it if it's open/closed.
        Session session = Session.getActiveSession();
        if (session != null &&
               (session.isOpened() || session.isClosed()) ) {
        	System.out.println("session not null");
            onSessionStateChange(session, session.getState(), null);
        }

        uiHelper.onResume();

	    }
	/**
	 * Every result goes to uiHelper first for Facebook login and permission flows. A successful
	 * TWITTER_AUTH result exchanges the verifier for an access token, stores it and the profile,
	 * saves the picture and opens the profile; any exception stops the remaining steps and leaves
	 * this screen shown.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       System.out.println("onActivityResult midavo");
       uiHelper.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK && requestCode == TWITTER_AUTH) {
				String oauthVerifier = (String) data.getExtras().get("oauth_verifier");

	            try {
	            	AccessToken accessToken = twitter.getOAuthAccessToken(
	    					requestToken, oauthVerifier);
					System.out.println("##### 2222222 ");
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putString(PREF_KEY_OAUTH_TOKEN,	accessToken.getToken());
					e.putString(PREF_KEY_OAUTH_SECRET,	accessToken.getTokenSecret());
					// The tokens and flags are committed before showUser runs, so if the later
					// steps fail the login is still recorded and the next onCreate redirects to
					// the profile.
					e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
					e.putBoolean(MIDAVO_LOGIN, true);
					e.putBoolean(TWITTER_LOGIN_BTN, false);
					e.commit();
					midavoLoginStatus = true;
					long userID = accessToken.getUserId();
					User user = twitter.showUser(userID);
					Log.i("Twitter user name", user.getName());
					System.out.println("##### 333333 ");
					Log.i("Twitter user location", user.getLocation());
					String userProfile = user.getName()+";";
					String loc =  user.getLocation();
					 // An empty Twitter location becomes a space, so the file reads "Name; "
					 // rather than ending at the ';'.
					 if(user.getLocation().length() == 0)
					      loc = " ";
					 userProfile += loc; 
					
                    String userid = String.valueOf(user.getId());
                    SharedPreferences.Editor edit = mSharedPreferences.edit();
                    edit.putString(UID, userid);
             	    edit.commit();
					try {
				         fOut = openFileOutput("userprofile.txt", Context.MODE_PRIVATE);
				   } catch(Exception e1){
						System.out.println("################# catch 3 ############");
						e1.printStackTrace(System.err);
					}
					osw = new OutputStreamWriter(fOut);
					osw.write(userProfile);
					osw.flush();
					osw.close();
					fOut.close();
					// Runs on the main thread, so the profile is started only after the picture
					// has been saved or has failed.
					getTwitterUserPic(new URL(user.getBiggerProfileImageURL()));
					finish();
					Intent profileIntent = new Intent(Midavo.this,UserProfileActivity.class);
					startActivity(profileIntent);
					
				} catch(Exception e) {
					e.printStackTrace();
				}
	    }
	    
	    
	}
	
	@Override
    public void onPause() {
        super.onPause();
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

	private UiLifecycleHelper uiHelper;
	/**
	 * "English", compared ignoring case, picks the English labels; every other value picks the
	 * Arabic text and clears textdesc2. The logo is the same in both branches.
	 */
	private void setDialectLabelsAndImg(String dialect){
		if(dialect.compareToIgnoreCase("English") == 0){ 
		textdesc.setText("For Fast & Long Lasting");
		textdesc2.setText("Relief from Heartburn & Indigestion");
		logo.setBackgroundResource(R.drawable.logo);
		skipTV.setText(" Skip");
		}
		else{
			textdesc.setText("\u0644\u0631\u0627\u062d\u0629 \u0643\u0627\u0645\u0644\u0629 \u0645\u0646 \u062d\u0631\u0642\u0629 \u0627\u0644\u0645\u0639\u062f\u0629 \u0648\u0639\u0633\u0631 \u0627\u0644\u0647\u0636\u0645");
			textdesc2.setText("");
			logo.setBackgroundResource(R.drawable.logo);
			skipTV.setText("\u062a\u062e\u0637\u0649");
		}
	}
	/**
	 * Walks the six times in order and shows the first that is not before now, with the name taken
	 * from Namaz or arabicPrayerName. For example, at 13:00 with Dhuhr 12:20 and Asr 15:40, Asr is
	 * shown with the sun icon. After Isha, it falls back to Imsak.
	 */
	private void setSalatTimeBar(){
		String[] Namaz = { "Imsak", "Fajr", "Dhuhr","Asr", "Maghrib","Isha" };
		int flag = 0;
		long salatTimestamp = 0;
		long currentTimestamp = 0;
		Calendar cal = Calendar.getInstance();
			currentTimestamp = cal.getTimeInMillis();
			System.out.println(" Current time "+cal.get(Calendar.DAY_OF_YEAR));
			int index = 0;
			while (index < Namaz.length) {
			salatTimestamp = getTimeInMSec(prayerTimeArray[index]);
			// getTimeInMSec builds each time from a Calendar taken after currentTimestamp,
			// replacing only hour and minute, so it carries today's date and the present seconds;
			// equality counts as upcoming.
			if ((Long.compare(currentTimestamp, salatTimestamp) <= 0)) {
			if(flag == 0){
                 if(lang.compareTo("English") == 0){
                 salatDesc.setText(Namaz[index]);
                 }else{
                 salatDesc.setText(arabicPrayerName[index]);    
                 }
			salatTime.setText(prayerTimeArray[index]);
			 // daytime prayers get the sun icon, whatever the display language
			 if(Namaz[index].compareToIgnoreCase("Fajr") == 0 || Namaz[index].compareToIgnoreCase("Imsak") == 0 
					 || Namaz[index].compareToIgnoreCase("Dhuhr") == 0 || Namaz[index].compareToIgnoreCase("Asr") == 0){
					  salat_img.setBackgroundResource(R.drawable.sun);
			    }
			 else{
			
				 salat_img.setBackgroundResource(R.drawable.moon);
			 }
			flag = 1;
			break;
			}
			}
			index++;
			}
		// No time today is still ahead, so the bar shows Imsak with the first array entry and the
		// sun icon.
		if(flag == 0){
			if(lang.compareTo("English") == 0){
            salatDesc.setText("Imsak");
			}else{
				salatDesc.setText("\u0627\u0644\u0625\u0645\u0633\u0627\u0643");
			}
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR)+ 1);
			salat_img.setBackgroundResource(R.drawable.sun);
			salatTime.setText(prayerTimeArray[0]);
			
		}
	}
	/**
	 * Parses "H:mm" onto today's date. "04:15" becomes 4 h 15 min today in milliseconds. A string
	 * without ':' throws ArrayIndexOutOfBoundsException, a non-numeric part throws
	 * NumberFormatException, and null throws NullPointerException.
	 */
	private long getTimeInMSec(String time){
		String[] param = time.split(":");
		int hrs = Integer.valueOf(param[0]);
		int min = Integer.valueOf(param[1]);
		
		Calendar cal = Calendar.getInstance(); 
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		
		return cal.getTimeInMillis();
	}
	 /**
	  * Returns -1 when the file cannot be opened or is empty; the empty case is rethrown as
	  * FileNotFoundException and caught by the outer IOException handler. Each line is "lat;lon",
	  * for example "25.2;55.3", and the last line wins. Read errors are logged and still return 0,
	  * while a malformed number escapes uncaught.
	  */
	 public int readLocationFile (String filePath){
		      try {
				fIn = new FileReader(filePath);
				File file = new File(filePath);
				if(file.length() == 0) {
					fIn.close();
					throw new FileNotFoundException(); 
				}
				BufferedReader ini = new BufferedReader(fIn);
				String fline = "";
				try {
					while((fline = ini.readLine()) != null){
						 String[] param = fline.split(";");
						      this.latitude = Double.parseDouble(param[0].toString());
									this.longitude = Double.parseDouble(param[1].toString());
					}
					ini.close();
					} catch(IOException e1){
					System.out.println("################# catch 1 ############");
					e1.printStackTrace();
				}
			  }catch(IOException e){
			return -1;
		}
			
			return 0;
	}
	    
	    /**
	     * Anchors the popup under the dialect label and shifts it left by a third of the menu_bg
	     * minimum width; a 300 px drawable gives an x offset of -100.
	     */
	    public void selectLanguage(){
	        LanguagePopupWindow profilePopup  = new LanguageWindow(dialect, R.drawable.popup_shapes_submenu,
					R.array.language_submenu);
	        profilePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
			Drawable dr = getResources().getDrawable(R.drawable.menu_bg);
			int lWidth = dr.getMinimumWidth() / 3 ;
			profilePopup.showLikePopDownMenu(-lWidth, 0);
	    }
	    /**
	     * Inflates the popup layout and, for each direct child that is a ListView, fills it from
	     * the given string array, sizes the background to twice the list's measured width, and
	     * registers this window for item clicks.
	     */
	    private class LanguageWindow extends LanguagePopupWindow implements
		AdapterView.OnItemClickListener {
	    public LanguageWindow(View anchor, int resId, int arrayID) {
		super(anchor, resId, arrayID);
	    }

	    protected void onCreate(int resourseID, int arrayID) {

	    	ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
	   	 .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	   	 .inflate(resourseID, null);

	    int icount = root.getChildCount();
	    for (int i = 0; i < icount; i++) {
		View v = root.getChildAt(i);

		if (v instanceof ListView) {
		    ListView lv = ((ListView) v);
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    root.getContext(), R.drawable.submenu_list_row,
			    R.id.label, getResources()
				    .getStringArray(arrayID));
		    lv.setAdapter(adapter);
		    lv.setTextFilterEnabled(true);

		    lv.measure(View.MeasureSpec.UNSPECIFIED,
			    View.MeasureSpec.UNSPECIFIED);
		    setBackgroundDrawableWidth(lv.getMeasuredWidth() * 2);
		    lv.setOnItemClickListener(this);
		}
	    }
	    setContentView(root);
	}

	/**
	 * Reads the first child TextView of the tapped row. Choosing English or the Arabic label
	 * stores the language and restarts this activity through finish and
	 * startActivity(getIntent()), so onCreate reapplies labels and prayer names. Any other item
	 * only closes the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            TextView tv =(TextView) ((LinearLayout)view).getChildAt(0);
            String item = tv.getText().toString();
            String arabicLabel = "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"; 
            if(item.compareToIgnoreCase("English") == 0){
            	dialect.setText("English");
            	 SharedPreferences.Editor e = mSharedPreferences.edit();
	      	      e.putString(LANGUAGE,"English");
	      	      e.commit();
	      	      finish();
	      startActivity(getIntent());
           }
           else if (item.compareToIgnoreCase(arabicLabel) == 0){
        	   dialect.setText(arabicLabel);
        	   SharedPreferences.Editor e = mSharedPreferences.edit();
	      		e.putString(LANGUAGE,"Arabic");
	      		e.commit();
	      		finish();
	      		startActivity(getIntent());
        	   }
            dismiss(); 
       	}
	}
	    
	    /**
	     * True only after onActivityResult has completed a token exchange; nothing in this class
	     * sets the key back to false.
	     */
	    private boolean isTwitterLoggedInAlready() {
			// return twitter login status from Shared Preferences
			return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
		}
	    /**
	     * The task shows its own progress dialog and, on success, launches TwitterLogin for a
	     * TWITTER_AUTH result.
	     */
	    private void loginToTwitter() {

	    			TwitterSigin task = new TwitterSigin(this);
	    	        task.execute("http://www.vogella.com");
	}

	    
	    
	    /**
	     * postFlag records the outcome: 0 means already logged in and nothing was done, 1 means a
	     * request token was obtained, and -3 means a TwitterException was thrown. The static
	     * twitter and requestToken set here are what onActivityResult uses later.
	     */
	    class TwitterSigin extends AsyncTask<String, Void, String> {
	    	private Exception exception;
	    	private int postFlag = 0;
	    	private Context mContext;
	    	
	    	private 	ProgressDialog dialog;
	    	public TwitterSigin (Context context) {
	    		mContext = context;
	    		dialog = new ProgressDialog(mContext);
	    	}
	        protected void onPreExecute() {
	        	this.dialog.setMessage("Wait loading ...");
				this.dialog.show();
	        }

	        protected String doInBackground(String... urls) {
	        	String url = null;
	        	 // The login state is checked again off the main thread; if a token is already
	        	 // stored, the task returns null and onPostExecute only closes the dialog.
	        	 if (!isTwitterLoggedInAlready()) {
	     			
	     			postFlag = 1;
	     			ConfigurationBuilder builder = new ConfigurationBuilder();
	     			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
	     			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
	     			builder.setUseSSL(true);
	     			Configuration configuration = builder.build();
	     			TwitterFactory factory = new TwitterFactory(configuration);
	     			 twitter = factory.getInstance();
	     			try {
	     				System.out.println(" On TwitterSigin asynctask");
	     				requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
	     				url = (requestToken.getAuthenticationURL());
	     			} catch (TwitterException e) {
	     				e.printStackTrace();
	     				postFlag = -3;
	     				
	     			}
	     		}
	        	 return url;
	        }

	        protected void onPostExecute(String result) {
	           
	            // requestToken is the static field set in doInBackground, so its authentication
	            // URL is the same value as result here.
	            if(postFlag == 1){
	            	Intent i = new Intent(mContext, TwitterLogin.class);
	     		i.putExtra("URL", requestToken.getAuthenticationURL());
	     		
	     		startActivityForResult(i,TWITTER_AUTH);
	 			}
		          else if(postFlag==-3){
			postFlag =0;
			Toast.makeText(getApplicationContext(),"Unable to login, Twitter server is down Or check your internet connection.",Toast.LENGTH_SHORT).show();
				}
	            if (this.dialog.isShowing()) {
	                this.dialog.dismiss();
	            }
	        }
	    }
	    /**
	     * The back key leads to LoginActivity instead of returning to the previous screen.
	     */
	    public void onBackPressed() {
            super.onBackPressed();
   		Intent intent = new Intent(Midavo.this,LoginActivity.class);
                startActivity(intent);
                finish();
   	}
}
