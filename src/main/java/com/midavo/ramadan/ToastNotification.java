package com.midavo.ramadan;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Alarm screen for the message in the "Msg" extra. It posts a notification with sound and
 * vibration and forces the ringer to normal at full volume until the button is pressed.
 */
public class ToastNotification extends Activity implements View.OnClickListener{
	Button toastnotify;
	Notification notification;
	NotificationManager manager;
	AudioManager audio;
	int mode;
	int currentVolume;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toast_view);


		TextView heading = (TextView) findViewById(R.id.toast_title);
		heading.setText("Salat");
		String plain_text=new String();

		Bundle extras = getIntent().getExtras();
		// The "Msg" extra must be present and non-empty. Title and text below drop its last
		// character, so "Fajr!" shows as "Fajr".
		plain_text = (String)extras.get("Msg");

		TextView text = (TextView) findViewById(R.id.toast_message);
		text.setText(plain_text);
		toastnotify = (Button) findViewById(R.id.Button01);
		toastnotify.setOnClickListener(this);
		
		manager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
		Notification notification = new Notification(R.drawable.ic_launcher, "Midavo Salat Alarm", System.currentTimeMillis()); 
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
		
		audio=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The ring volume and ringer mode are saved before being overridden so onClick can put
		// them back.
		currentVolume = audio.getStreamVolume(AudioManager.STREAM_RING);//Store the current ringer volume
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);//get max volume of the notification stream
		mode = audio.getRingerMode();//get the current ringer profile
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);//set ringer profile to NORMAL
		// The ring stream is set to the notification stream's maximum; if that maximum is 7, ring
		// volume becomes 7.
		audio.setStreamVolume(AudioManager.STREAM_RING, max, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);//set the volume of the ringer to the max value

		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

		notification.setLatestEventInfo(this, plain_text.subSequence(0, plain_text.length()-1),  
				plain_text.subSequence(0, plain_text.length()-1), contentIntent);

		// Uses the same id as the cancel in onClick, so the button removes this notification.
		manager.notify(R.string.alarm_service_started, notification);      

	}

	public void onClick(View v) { 
	      if (v == findViewById(R.id.Button01)) { 
	    	  	// The ring volume is put back in every mode; silent and vibrate also get their mode
	    	  	// back.
	    	  	if(mode==AudioManager.RINGER_MODE_SILENT)
	    	  	{
	    	  		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT); // put back the user ringer profile back to SILENT
	    	  		audio.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // set to the previous ringer level
	    	  	}
	    	  	if(mode==AudioManager.RINGER_MODE_VIBRATE)
	    	  	{
		    	  	audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // put back the user ringer profile back to VIBRATE
		    	  	audio.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // set to the previous ringer level
	    	  	}
	    	  	if(mode==AudioManager.RINGER_MODE_NORMAL)
	    	  		audio.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // set to the previous ringer level
	    	    manager.cancel(R.string.alarm_service_started); 
	    		finish();
		} 
	}
}
