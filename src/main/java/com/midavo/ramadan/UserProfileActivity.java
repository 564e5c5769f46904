/*
 * Shows the user's profile: a circular picture from the app's files directory, the user name from
 * the profile file, a dialect selector, and the next prayer's name and time. onCreate reads the
 * language and destination from a private preferences file, finds every view, then fills them, so
 * the views must exist before readProfileFile, setSalatTimeBar and setDialectLabelsAndImg run.
 * Picking a dialect in the popup stores it in the same preferences and restarts the activity, so
 * onCreate reads it again. The next-prayer bar is filled only for the "uae" and "ksa"
 * destinations, from timings supplied by JsonParserActivity.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

public class UserProfileActivity extends Activity  {

	TextView userName, dialect, textdesc, textdesc2;
	ImageView profileIV, dialectArrowIv, logo;
	ImageView salat_img;
	TextView salatDesc, salatTime ;
	/**
	 * Set only by readLocationFile, from the last line of the location file.
	 */
	private double latitude;
	private double longitude;
    private int calculationMethod, asrCalMethod;
	
	public String locationFile;
    public String userProfileFile;
	/**
	 * Both file readers store their reader here, so each call replaces whatever the previous call
	 * left.
	 */
	private FileReader fIn = null;

	/**
	 * Static, so every instance shares it; onCreate assigns it before any read, including the one
	 * in the popup's click handler.
	 */
	private static SharedPreferences mSharedPreferences;
	static final String LANGUAGE = "dialect";
	static final String LOCATION = "location";
	

	String arabicImsak = "الإمساك";
	String arabicFajr = "فجر";
	String arabicDhuhr = "الظهر";
	String arabicAsr= "العصر";
	String arabicMaghrib = "المغرب";
	String arabicIsha = "العشاء";
	   
	/**
	 * Index order must match the Namaz array in setSalatTimeBar, because both are looked up with
	 * the same index.
	 */
	String arabicPrayerName[]={arabicImsak, arabicFajr, arabicDhuhr, arabicAsr, arabicMaghrib, arabicIsha};
	/**
	 * Holds six "H:M" strings in Imsak-to-Isha order; setSalatTimeBar parses every slot, so all
	 * six must be filled, and the copy loop in onCreate allows no more than six timings.
	 */
	String prayerTimeArray[] = new String[6];
	String lang;
	String destination = new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationFile = getFilesDir() + "/location.txt";
		userProfileFile = getFilesDir() + "/userprofile.txt";
		setContentView(R.layout.user_profile);
		
		mSharedPreferences = getApplicationContext().getSharedPreferences("twitterpref", MODE_PRIVATE);
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		destination = mSharedPreferences.getString(LOCATION, "uae");
		
		// Set default values of "Language" preference
		if (lang.compareToIgnoreCase("English")==0)
		{
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "English");
			e.commit();
		}
		else
		{
			// Any stored value other than English in any letter case is saved back as "Arabic".
			// The lang field keeps the value it read, and setDialectLabelsAndImg shows the Arabic
			// text for it.
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString(LANGUAGE, "Arabic");
			e.commit();
		}
		

		String dest = getFilesDir() + "/gavprofpic.jpg";
    	
    	Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/SEGOEUI_3.TTF");
    	
        userName = (TextView) findViewById(R.id.profile_name);
        
        profileIV = (ImageView) findViewById(R.id.profile_img);
		// BitmapFactory.decodeFile gives null when the picture is missing or can't be decoded.
		// getRoundedShape then uses the bundled user drawable instead, so a default circular image
		// is still shown.
		Bitmap bmp = getRoundedShape(BitmapFactory.decodeFile(dest));
		
		if(bmp != null)
			profileIV.setImageBitmap(bmp);
		else
			profileIV.setBackgroundResource(R.drawable.user);
		
		// Opens MainActivity on click of profile picture
		profileIV.setOnClickListener(
			    new View.OnClickListener() {
			        public void onClick(View v) {
			        	finish();
				        	// finish only schedules this activity to close, so the startActivity
				        	// call after it still runs.
				        	Intent intent = new Intent(UserProfileActivity.this, MainActivity.class); 
				    		startActivity(intent);
			        }
			    }
			);
	    
		readProfileFile(userProfileFile);

	    // Popup appears for language selection on click of dialect label or arrow button 
        dialect = (TextView) findViewById(R.id.profile_dialect); 
        dialect.setTypeface(custom_font);
        dialect.setOnClickListener(
			    new View.OnClickListener() {
			        public void onClick(View v) {
			        	selectLanguage();
			        }
			    }
			);
        
        dialectArrowIv = (ImageView) findViewById(R.id.profile_dialect_arrow_img); 
		dialectArrowIv.setOnClickListener(
			    new View.OnClickListener() {
			        public void onClick(View v) {
			        	selectLanguage();
			        }
			    }
			);
	    
	    // Shows the next salat name and time
	    salatDesc = (TextView) findViewById(R.id.profile_salat_desc);
	    salatDesc.setTypeface(custom_font);
	    salatTime = (TextView) findViewById(R.id.profile_salat_time);
	    salatTime.setTypeface(custom_font);
	    salat_img = (ImageView) findViewById(R.id.profile_salat_img);
	
	    // For any other destination, the salat views keep whatever the layout gives them.
	    if((destination.compareToIgnoreCase("uae")==0)||(destination.compareToIgnoreCase("ksa")==0)){
	    	JsonParserActivity jpa = new JsonParserActivity(this,destination);
			for(int i=0;i<jpa.getPrayerTimings().size();i++)
			{
				prayerTimeArray[i]=jpa.getPrayerTimings().get(i);   
			}
			setSalatTimeBar();
		 }
   
	    textdesc = (TextView) findViewById(R.id.textdesc);  
	    textdesc2 = (TextView) findViewById(R.id.textdesc2);  
	    logo = (ImageView) findViewById(R.id.logo); 
	    // Must come after textdesc, textdesc2 and logo are found just above, since it writes to
	    // all three.
	    setDialectLabelsAndImg(lang);
	}
	   
	// Set text and image appropriate to the language (dialect) 
	private void setDialectLabelsAndImg(String dialect) {
		// Any value that isn't English, ignoring case, gets the Arabic text; both branches use the
		// same logo.
		if (dialect.compareToIgnoreCase("English")==0)
		{
			textdesc.setText("For Fast & Long Lasting");    
			textdesc2.setText("Relief from Heartburn & Indigestion");
			logo.setBackgroundResource(R.drawable.logo);
		}
		else
		{
			textdesc.setText("لراحة كاملة من حرقة المعدة وعسر الهضم"); 
			textdesc2.setText("");		
      	    logo.setBackgroundResource(R.drawable.logo);
		}
	}
	    
	public void selectLanguage() {

		LanguageWindow profilePopup = new LanguageWindow(dialect, R.drawable.popup_shapes_submenu, R.array.language_submenu); 
		profilePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));     
		// The unary minus applies before the division, and Java division truncates toward zero. A
		// minimum width of 100 px gives -100/3 = -33, which shifts the popup left of the dialect
		// label.
		profilePopup.showLikePopDownMenu((-getResources().getDrawable(R.drawable.menu_bg).getMinimumWidth()/3) , 0);
	}

	/**
	 * Reads filePath. Returns -1 if the file is missing or empty,
	 * otherwise 0. Each line is "lat;lon" and the last line wins.
	 */
	public int readLocationFile(String filePath){
    	try {
    		fIn = new FileReader(filePath);
    		File file=new File(filePath);
    		// An empty file closes the reader and throws, and the catch below turns that into -1,
    		// the same result as a missing file.
    		if(file.length()==0L)
    		{
    			fIn.close();
    			throw new FileNotFoundException();
    		}
    	} catch (IOException e) {
		return -1;
		}
		BufferedReader ini = new BufferedReader(fIn);
		
		try {
			// A line without a semicolon, or with a field that isn't a number, throws an unchecked
			// exception that this catch does not handle.
			for(String line = ini.readLine(); line != null; line=ini.readLine()){
				String param[]=line.split(";");
				latitude = Double.parseDouble(param[0]);
				longitude = Double.parseDouble(param[1]);
			} 
			ini.close();
		} catch (IOException e) {
			System.out.println("################# catch 1 ############");
			e.printStackTrace();
			return 0;
		}
		return 0;
	}

	private void setSalatTimeBar()
	{
		boolean flag=false;
		
		String Namaz[]={"Imsak","Fajr","Dhuhr","Asr","Maghrib","Isha"};
		
		Calendar cal = Calendar.getInstance();
		System.out.println(" Current time "+cal.get(Calendar.DAY_OF_YEAR));
		
		// Scans the prayers in day order and shows the first one whose time today is at or after
		// now. For example, at 13:00 with Dhuhr 12:20 and Asr 15:40, Asr is shown.
		for(int i=0;i<Namaz.length;i++)
		{	
			if((cal.getTimeInMillis()<=getTimeInMSec(prayerTimeArray[i]))&&(flag==false))
			{	
				if(lang.compareTo("English")==0)
					salatDesc.setText(Namaz[i]);
				else
					salatDesc.setText(arabicPrayerName[i]);
				
				salatTime.setText(prayerTimeArray[i]);
				
				// Daytime prayers get the sun image, whatever the display language
				if((Namaz[i].compareToIgnoreCase("Fajr")==0)
						||(Namaz[i].compareToIgnoreCase("Imsak")==0)
						||(Namaz[i].compareToIgnoreCase("Dhuhr")==0)
						||(Namaz[i].compareToIgnoreCase("Asr")==0))
						salat_img.setBackgroundResource(R.drawable.sun);
					else
						salat_img.setBackgroundResource(R.drawable.moon);
				
				flag=true;
				break;
			}
		}
		
		// Every prayer today has passed (for example after Isha), so the bar wraps to Imsak using
		// today's Imsak time string.
		if(flag==false)
		{	
			if(lang.compareTo("English")==0)
				salatDesc.setText("Imsak");
			else
				salatDesc.setText("الإمساك");
			
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR)+1);	//move to next day
			salatTime.setText(prayerTimeArray[0]);
			salat_img.setBackgroundResource(R.drawable.sun);
		}
	}
	
	/**
	 * Builds today's date at the given hour and minute. For "04:35" that gives hour 4 and minute
	 * 35; a non-numeric part throws NumberFormatException. Seconds and milliseconds keep the
	 * moment of the call, which is no earlier than the calendar in setSalatTimeBar, so a prayer in
	 * the current minute still counts as upcoming.
	 */
	private long getTimeInMSec(String time)
	{
		String param[] = time.split(":");
	    int hrs=Integer.valueOf(param[0]);
	    int min=Integer.valueOf(param[1]);
	    Calendar cal = Calendar.getInstance();
	    cal.set(Calendar.HOUR_OF_DAY, hrs);
	    cal.set(Calendar.MINUTE, min);

	    return cal.getTimeInMillis();
	}
	
	  public Bitmap getRoundedShape(Bitmap bitmap) {
	    	
	    	// A null input is replaced with the user drawable, so callers may pass a failed decode
	    	// straight in.
	    	if(bitmap == null)
	    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user);
	    	
	        int targetWidth = bitmap.getWidth();
	        int targetHeight = bitmap.getHeight();
	        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,targetHeight,Bitmap.Config.ARGB_8888);

	        Canvas canvas = new Canvas(targetBitmap);
	        Paint paint = new Paint();
	        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        
	        paint.setAntiAlias(true);

	        // Clears the canvas to fully transparent, so the area outside the circle stays
	        // see-through.
	        canvas.drawARGB(0, 0, 0, 0);
	        // The circle uses half the width as its radius. A 200x300 image gets radius 100
	        // centred at (100,150), so its top and bottom bands are cut away.
	        canvas.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);
	        // SRC_IN keeps the bitmap's pixels only where the circle was drawn.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, rect, rect, paint);
	        return targetBitmap;
	    }
	
	/**
     * Reads the user name from the profile file
     *@param filePath : profile file path
     *@return a < 0 for failure 0 of sucess   
  */  
 public int readProfileFile(String filePath)
 {
	 try {
    		fIn = new FileReader(userProfileFile);
    		File file=new File(userProfileFile);
    		if(file.length()==0L)
    		{
    			fIn.close();
    			throw new FileNotFoundException();
    		}
    	} catch (IOException e) {
		return -1;
		}
		
		BufferedReader ini = new BufferedReader(fIn);
		   
		  try {
			// Each line is "name;location" and the last line's name stays in the label; a line
			// without a semicolon throws when the second field is printed.
			for(String line = ini.readLine(); line != null; line=ini.readLine()){
			System.out.println("\nLine= " + line);
			   
			String param[]=line.split(";");
			userName.setText(param[0]);
			System.out.println("name "+param[0]);
			System.out.println("location "+ param[1]);
			} 
			ini.close();
		} catch (IOException e) {
			System.out.println("################# catch 1 ############");
			e.printStackTrace();
			return 0;
		}
		return 0;
 }

 /**
  * Language popup anchored to the dialect label. Its list comes from a string array, and a click
  * on an item saves the choice.
  */
 private class LanguageWindow extends LanguagePopupWindow implements AdapterView.OnItemClickListener{ 
	 	
	 	public LanguageWindow(View anchor, int resId, int arrayID) {
	 		super(anchor, resId, arrayID);
	 	}
	
	 	protected void onCreate(int resourseID, int arrayID) { 
	     // inflate the popup layout
	     LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	     ViewGroup root = (ViewGroup) inflater.inflate(resourseID, null); 
	  
	     // Only the root's direct children are checked for the ListView.
	     int icount = root.getChildCount(); 
	     for(int i = 0; i < icount; i++) 
	     { 
	    	 View v = root.getChildAt(i); 
	    	 if(v instanceof ListView) 
	    	 { 
	    		 // creating adapter for listView using stringArray from strings.xml
	    		
	    		 ListView lv = (ListView) v; 
	    		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(root.getContext(),R.drawable.submenu_list_row, R.id.label, UserProfileActivity.this.getResources().getStringArray(arrayID)); 
	    		 lv.setAdapter(adapter); 
	    		 lv.setTextFilterEnabled(true);
	    		 lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); 
	    		 // The popup background is made twice the list's natural width, measured here with
	    		 // no size limit.
	    		 setBackgroundDrawableWidth(lv.getMeasuredWidth()*2);
	    		 lv.setOnItemClickListener(this);
	    	 } 
	     } 
	     setContentView(root); 
	 } 
	     
	 public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
			// Each row is a LinearLayout whose first child is the TextView that holds the item
			// label.
			LinearLayout list = ((LinearLayout)view);
			
			TextView tv = (TextView)list.getChildAt(0);
			String item = tv.getText().toString();
			
			String arabicDialect = "العربية";
			
			if(item.compareToIgnoreCase("English")==0){
				dialect.setText("English");
				
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(LANGUAGE, "English");
				e.commit();
				
				// Restarting with the same intent makes onCreate read the new preference and
				// redraw every label in that language.
				finish();
	    		startActivity(getIntent());	        	
			}
			else if(item.compareToIgnoreCase(arabicDialect)==0){
				dialect.setText(arabicDialect);
				
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(LANGUAGE, "Arabic");
				e.commit();
				
				finish();
	    		startActivity(getIntent());
			}
			// Runs for every item, including ones that match neither language, which just close
			// the popup.
			dismiss();
	 }
 }
}
