/*
 * Backs a list of prayer rows, each showing a name, hour and minute fields split from an
 * hour:minute string, and an alarm toggle. The language saved in the shared "twitterpref"
 * preferences chooses the English or Arabic row layout. Tapping a toggle flips that prayer's entry
 * in the alarmStatus array, updates the icon, and passes the arrays to SalatAlarmManager:
 * writeAlarmFile first, then readFileSetAlarm. It also logs an on or off Flurry event for that
 * prayer.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class SalatAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * Both fields are static, so every adapter instance shares them and each constructor
	 * overwrites them.
	 */
	private static LayoutInflater inflater = null;
	String[] salatDesc;
	String[] salatTime;
	String[] salatTimeCopy;
	int[] alarmStatus;
	private static SharedPreferences mSharedPreferences;
	static final String LANGUAGE = "dialect";
	String lang;
	SalatAlarmManager sam;
	
			
	/**
	 * Keeps references to the caller's arrays. Toggles write into alarmStatus in place, so the
	 * caller sees the changes. The language is read once here.
	 */
	public SalatAdapter(Activity act, String[] namazDesc,String[] namazTime,int[] aStatus) {
		activity = act;
		salatDesc = namazDesc;
		salatTime=namazTime;
		salatTimeCopy = namazTime;
		alarmStatus = aStatus;
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSharedPreferences = act.getApplicationContext().getSharedPreferences("twitterpref", Context.MODE_PRIVATE);
		lang = mSharedPreferences.getString(LANGUAGE, "English" );
		sam = new SalatAlarmManager(act);
	}
	@Override
	public int getCount() {
		return salatDesc.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
        TextView v;
        EditText et1, et2;
        ImageButton btn;
    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// The asset font is loaded on every getView call, for both new and recycled rows.
		Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/"+"SEGOEUI_3.TTF");
		
		   final ViewHolder holder;
			
			// The row layout is chosen only when a row is inflated, so a recycled row keeps the
			// layout it was created with.
			if(convertView==null){
               holder = new ViewHolder();
               final int pos = position;
               
               if((lang.compareToIgnoreCase("English"))==0)
            	   vi = inflater.inflate(R.layout.prayer_list_row, null);
               else
            	   vi = inflater.inflate(R.layout.arabic_prayer_list_row, null);
               
               holder.v = (TextView) vi.findViewById(R.id.title);
               holder.v.setText(salatDesc[position]);
               holder.v.setTypeface(custom_font);
               
               // Needs "HH:MM"; a time without a colon throws ArrayIndexOutOfBoundsException.
               String[] param = salatTime[position].split(":");
               holder.et1 = (EditText)vi.findViewById(R.id.hrs);
               holder.et1.setText(param[0]);
               holder.et1.setTypeface(custom_font);
               
               holder.et2 = (EditText)vi.findViewById(R.id.mins);
               holder.et2.setText(param[1]);
               holder.et2.setTypeface(custom_font);
               
               holder.btn = (ImageButton) vi.findViewById(R.id.alarm_image);
               if(alarmStatus[pos]==0){
            	   holder.btn.setBackgroundResource(R.drawable.alarm_disable);
               }else
            	   holder.btn.setBackgroundResource(R.drawable.alarm_enable);
               
               vi.setTag(holder);
            }else 
                holder =(ViewHolder) vi.getTag();
			// Rebinds text and icon on every call, because a recycled row still shows the values
			// of its previous position.
			final int pos = position;
			holder.v.setText(salatDesc[position]);
			String[] param = salatTime[position].split(":");
			holder.et1.setText(param[0]);
			// Sets each EditText's view id to the row position.
			holder.et1.setId(position);
			holder.et2.setText(param[1]);
			holder.et2.setId(position);
			
			if(alarmStatus[pos]==0)
         	   holder.btn.setBackgroundResource(R.drawable.alarm_disable);
            else
         	   holder.btn.setBackgroundResource(R.drawable.alarm_enable);

			   // A new listener is attached on every bind so that its captured pos matches the row
			   // now shown.
			   holder.btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Flips between 0 (off) and 1 (on) and updates the icon. The saving sequence
					// is identical in both branches; only the event names differ.
					if(alarmStatus[pos]==0){
						alarmStatus[pos]=1;
						holder.btn.setBackgroundResource(R.drawable.alarm_enable);
						sam.writeAlarmFile(salatTimeCopy,salatTime,alarmStatus);
						sam.readFileSetAlarm();
						// Positions 0 to 5 map to Imsak through Isha. Events are logged as timed
						// Flurry events, and any other position logs nothing.
						if(pos==0){
							FlurryAgent.logEvent("ALARM_IMSAK_ON",true);
						}else if(pos==1){
							FlurryAgent.logEvent("ALARM_FAJR_ON",true);
						}else if(pos==2){
							FlurryAgent.logEvent("ALARM_DHUHR_ON",true);
						}else if(pos==3){
							FlurryAgent.logEvent("ALARM_ASR_ON",true);
						}else if(pos==4){
							FlurryAgent.logEvent("ALARM_MAGRIB_ON",true);
						}else if(pos==5){
							FlurryAgent.logEvent("ALARM_ISHA_ON",true);
						}
					}else {
						alarmStatus[pos]=0;
						holder.btn.setBackgroundResource(R.drawable.alarm_disable);
						sam.writeAlarmFile(salatTimeCopy,salatTime,alarmStatus);
						sam.readFileSetAlarm();
						if(pos==0){
							FlurryAgent.logEvent("ALARM_IMSAK_OFF",true);
						}else if(pos==1){
							FlurryAgent.logEvent("ALARM_FAJR_OFF",true);
						}else if(pos==2){
							FlurryAgent.logEvent("ALARM_DHUHR_OFF",true);
						}else if(pos==3){
							FlurryAgent.logEvent("ALARM_ASR_OFF",true);
						}else if(pos==4){
							FlurryAgent.logEvent("ALARM_MAGRIB_OFF",true);
						}else if(pos==5){
							FlurryAgent.logEvent("ALARM_ISHA_OFF",true);
						}
					}
				}
			});
			   	  
               
		return vi;
		
	}

}
