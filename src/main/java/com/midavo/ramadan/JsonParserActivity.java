/*
 * Loads a location's prayer timetable and keeps today's six times as "HH:mm" strings. The
 * constructor lower-cases the location name and makes sure "<name>.json" exists and is non-empty
 * in the app's private files directory. If not, copyFile fills it from the raw resource of the
 * same name. getDataFromJSONFile then parses the file and fills prayerTime, which getPrayerTimings
 * hands back.
 */
package com.midavo.ramadan;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserActivity {
	 private FileReader fIn = null;
	 private FileOutputStream fOut = null;
     private OutputStreamWriter osw = null;
     public String JSONFilepath;//The app's private files directory, ending with /
     /**
      * Holds imsak, fajr, dhuhr, asr, maghrib and isha in that order, each as 24-hour "HH:mm"; it
      * stays empty if the file cannot be read or parsed.
      */
     private ArrayList<String> prayerTime= new ArrayList<String>();
     Context context;
     String destination;
     
     /**
      * For example, loc "Cairo" becomes "cairo", so the file is <filesDir>/cairo.json and the
      * fallback source is R.raw.cairo.
      */
     public JsonParserActivity(Context con, String loc)
     {
    	 context	= con;
    	 JSONFilepath = con.getFilesDir() + "/";
    	 destination = loc;
    	 // Android resource names are lower-case only, so lower-casing lets the name match a raw
    	 // resource field.
    	 destination = destination.toLowerCase();
    	 try
         {
    		 // Opened and closed at once just to test that the file exists; a missing file throws
    		 // FileNotFoundException, which is caught below as an IOException.
    		 fIn = new FileReader(JSONFilepath+destination+".json");//Gets the json file
    		 fIn.close();
    		 
    		 File file = new File(JSONFilepath+destination+".json");
    		 
    		 if(file.length()==0){
    			 copyFile(destination);//If the file is empty, creates it from the bundled raw resource
    		 }
         }catch(IOException e)
 		{
		copyFile(destination);//If the file doesn't exist, creates it from the bundled raw resource
	}
    	 // Runs whether or not a copy was made, so prayerTime is filled before the constructor
    	 // returns.
    	 getDataFromJSONFile();
     }
     
     /**
      * Uses fileName only to find the R.raw field by reflection, but always writes to the
      * destination field's file; the constructor passes destination, so the two agree. If no field
      * matches, id stays -1 and openRawResource throws, which leaves the constructor with an
      * exception.
      */
     public void copyFile(String fileName){
 		/*
 		 * Get the text of the JSON file from the raw resources folder.
 		 */
 		int id = -1;
 		
 		
 		R.raw r = new R.raw();
 		try 
     	{
 			Field field = R.raw.class.getDeclaredField(fileName);
 			field.setAccessible(true);
 			id = (Integer) field.get(r);
     	} 
     	catch (SecurityException e) 
     	{
 			e.printStackTrace();
 		} 
     	catch (NoSuchFieldException e) 
     	{
 			e.printStackTrace();
 		} 
     	catch (Exception ex)
     	{
     		
     		ex.printStackTrace();
     	}
 		
 		InputStream is = context.getResources().openRawResource(id);
 		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
 		StringBuilder sb = new StringBuilder();
 		String line = null;
 		try {
 			// readLine strips line breaks, so the text is joined into one line; JSON needs no line
 			// breaks between tokens.
 			while ((line = reader.readLine()) != null) {
 				sb.append(line);
 			}
 		} catch (IOException e) {
 		} finally {
 			try {
 				is.close();
 			} catch (IOException e) {
 			}
 		}
 		
         System.out.println("JSON FILE: "+sb.toString());
         try
         {
        	 // MODE_PRIVATE replaces any existing file; a failed write is ignored, and the parse
        	 // that follows then finds missing or partial data.
        	 fOut = context.openFileOutput(destination+".json", Context.MODE_PRIVATE);
         	
     		osw = new OutputStreamWriter(fOut);
     		osw.write(sb.toString());
     		osw.flush();
     		osw.close();
     		fOut.close();
     	}
     	catch(Exception e)
     	{
     		
     	}
     }
     /*
      * Reads the JSON file and picks today's prayer times, falling back to the first entry
      */
     public void getDataFromJSONFile()
     {
     	// Expects a top-level JSON array of objects, each with "month", "gregorian_date" and the
     	// six time fields.
     	StringBuilder sb = new StringBuilder();
         
         try
         {
        	 fIn = new FileReader(JSONFilepath+destination+".json");//Gets the json file
        	 
        	 
        	 File file = new File(JSONFilepath+destination+".json");
 			
			 if(file.length()==0){
				 System.out.println(" XXXXXXXXXXXXXXx File not founf file length is zero");
			 }
         	BufferedReader ini = new BufferedReader(fIn);
 			String line = null;
 			
 			try 
 			{
 				while ((line = ini.readLine()) != null) {
 					sb.append(line);
 				}
 				ini.close();
 			} 
 			catch (IOException e)
 			{
 				System.out.println("################# catch 1 ############");
 				e.printStackTrace();
 			}
 			try 
 			{
 				
 				 JSONArray jo = new JSONArray(sb.toString());
 				 
 				 Date date = new Date();
 			     Calendar cal = Calendar.getInstance();
 			     cal.setTime(date);
 			     int year=cal.get(Calendar.YEAR);
 		         // Calendar.MONTH counts from 0, so 1 is added to get the 1–12 numbering that
 		         // getCurrentMonth expects.
 		         int month=cal.get(Calendar.MONTH)+1;
 		         int day=cal.get(Calendar.DAY_OF_MONTH);
 		         
 		         
 		         String mon=getCurrentMonth(month);
 		       	 // The day has no leading zero; on the 5th, "5" matches a gregorian_date of "5"
 		       	 // but not "05".
 		       	 String da=String.valueOf(day);
 		       	 System.out.println(da+"/"+mon+"/"+year);
 		       	int searchFlag=0;
 		         
 		         for (int i = 0; i < jo.length(); i++) 
 		         {
 		             JSONObject c = jo.getJSONObject(i);
 	        	      System.out.println(c.getString("gregorian_date"));
		                 System.out.println(c.getString("month").toLowerCase());
 	        	     
		                 // The comparison ignores case, so the "May" returned by getCurrentMonth
		                 // still matches "may" in the file.
		                 if (mon.compareToIgnoreCase(c.getString("month").toLowerCase()) == 0)
		                 {
			                
		                 	 if( da.compareToIgnoreCase(c.getString("gregorian_date")) == 0)
		                 	 {
			                	 	// Cleared before filling; if one time fails to parse, the
			                	 	// ParseException skips the rest. For example, a bad "asr"
			                	 	// leaves only imsak, fajr and dhuhr in the list.
			                	 	prayerTime.clear();
			                		// The file's AM/PM markers are English, whatever the default locale.
			                		SimpleDateFormat inFormat = new SimpleDateFormat( "hh:mm:ss aa", Locale.ENGLISH );
			                		// For example, "07:45:00 PM" is parsed and reformatted as
			                		// "19:45"; outFormat uses the device's default locale for
			                		// digits.
			                		SimpleDateFormat outFormat = new SimpleDateFormat( "HH:mm" );
			                		
			                	 	prayerTime.add(outFormat.format(inFormat.parse(c.getString("imsak"))));
	                                prayerTime.add(outFormat.format(inFormat.parse(c.getString("fajr"))));
	                                prayerTime.add(outFormat.format(inFormat.parse(c.getString("dhuhr"))));
	                                prayerTime.add(outFormat.format(inFormat.parse(c.getString("asr"))));
	                                prayerTime.add(outFormat.format(inFormat.parse(c.getString("maghrib"))));
	                                prayerTime.add(outFormat.format(inFormat.parse(c.getString("isha"))));
	                                // The first entry whose month and day both match is used, and
	                                // any later duplicates are ignored.
	                                searchFlag=1;
		                 				break;
		                 	 	}
		                	}
		                 
		         }
 		         // If no entry matches today's date, the first entry's times are used instead; an
 		         // empty array leaves prayerTime unchanged.
 		         if(searchFlag == 0 && jo.length()> 0)
 		         {
 		        	 
 		        	 JSONObject c = jo.getJSONObject(0);
 		        	System.out.println("search by date");
 		        	 prayerTime.clear();
                 	SimpleDateFormat inFormat = new SimpleDateFormat( "hh:mm:ss aa", Locale.ENGLISH );
                 	SimpleDateFormat outFormat = new SimpleDateFormat( "HH:mm" );
                 		
                 	 	prayerTime.add(outFormat.format(inFormat.parse(c.getString("imsak"))));
                         prayerTime.add(outFormat.format(inFormat.parse(c.getString("fajr"))));
                         prayerTime.add(outFormat.format(inFormat.parse(c.getString("dhuhr"))));
                         prayerTime.add(outFormat.format(inFormat.parse(c.getString("asr"))));
                         prayerTime.add(outFormat.format(inFormat.parse(c.getString("maghrib"))));
                         prayerTime.add(outFormat.format(inFormat.parse(c.getString("isha"))));
 		         }
 			}
 			catch (JSONException e)
 			{
 				e.printStackTrace();
 			} 
         } 
         catch (FileNotFoundException e) 
         {
         	e.printStackTrace();
        } 
         catch (Exception e)
         {
         	e.printStackTrace();
         }
         
       
     }
     /**
      * Returns the internal list itself, so changes made by the caller change this object's data.
      */
     public ArrayList<String> getPrayerTimings(){			 
  		return prayerTime;		
  	}
     /**
      * Maps 1 to 12 onto month names as they are matched against the file's "month" field; any
      * other number returns an empty string, which matches no entry.
      */
     public String getCurrentMonth(int month)
     {
   		StringBuffer now=new StringBuffer();
   		switch (month)
   		{
   			case 1: {
   				now.append("january");
   				return now.toString();
   							 
   			}
   			case 2:{
   				now.append("february");
   				return now.toString();
   				     				 
   			}
   			case 3: {
   				now.append("march");
   				
   				return now.toString();
   				  				 
   			}
   			case 4:{
   				now.append("april");
   				return now.toString();
   			}
   			case 5: {
   				now.append("May");
   				
   				return now.toString();
   			}
   			case 6:{
   				now.append("june");
   				
   				return now.toString();
   			}
   			case 7: {
   				now.append("july");
   				
   				return now.toString();
   			}
   			case 8:{
   				now.append("august");
   				
   				return now.toString();
   			}
   			case 9: {
   				now.append("september");
   				
   				return now.toString();
   			}
   			case 10:{
   				now.append("october");
   				
   				return now.toString();
   			}
   			case 11:{
   				now.append("november");
   				
   				return now.toString();
   			}
   			case 12:{
   				now.append("december");
   				return now.toString();
   			}
   		}
   		return now.toString();
   	}


}
