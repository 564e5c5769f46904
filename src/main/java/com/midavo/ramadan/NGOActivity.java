/*
 * Shows a donation notice with a logo and a text in English or Arabic, chosen by the "dialect"
 * value in the "twitterpref" preferences. Tapping the logo opens MainActivity and closes this
 * screen. Adjust is told when the activity resumes and pauses.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

public class NGOActivity extends Activity {
	ImageView logo;
	TextView title1;
	TextView title2;
	String lang;
	static final String LANGUAGE = "dialect";
	private static SharedPreferences mSharedPreferences;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ngo);
				mSharedPreferences = getApplicationContext().getSharedPreferences( "twitterpref", MODE_PRIVATE);
				 
			
				logo	=	(ImageView)findViewById(R.id.ngo_app_logo);
				
			logo.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent		=	new Intent(NGOActivity.this,MainActivity.class);
					startActivity(intent);
					// Finishing here means Back from MainActivity does not return to this notice.
					finish();
				}
				
			});
			
			title1	=	(TextView)findViewById(R.id.title1);
			

			
			// Defaults to "English" when no language has been stored yet.
			lang = mSharedPreferences.getString(LANGUAGE, "English");
			
			setDialectLabelsAndImg(lang);
	 }
	 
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
	 
	 private void setDialectLabelsAndImg(String dialect)
	 {
			
		 // Any value other than "English", ignoring case, shows the Arabic text; both branches set
		 // the same logo.
		 if(dialect.compareToIgnoreCase("English") == 0)
		 {						
				logo.setBackgroundResource(R.drawable.app_logo);
				title1.setText("On your behalf, Midavo will donate to a charitable institute associated with the Ministry of Health that will feed the fasting poor during Ramadan. Thank you for your kind participation.\u200b");
				
		 }
		 else
		 {
			 title1.setText("سيقوم جافيسكون بالتبرع نيابة عنك إلى جمعيات خيرية متعاونة مع وزارة الصحة لتفطير صائم محتاج خلال شهر رمضان المبارك. شكرًا لمساهمتك الكريمة.");
			 logo.setBackgroundResource(R.drawable.app_logo);
		 }		

	 }
	 
}
