/*
 * Shows an about screen whose text depends on the "dialect" value in the "twitterpref"
 * preferences: English text when it equals English, Arabic text otherwise. onCreate binds the
 * views before setDialectLabelsAndImg fills them. A tap on the logo opens MainActivity and closes
 * this screen. onResume and onPause forward to the Adjust SDK.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

public class AboutUsActivity extends Activity {
	ImageView logo;
	TextView title1, title2;
	static final String LANGUAGE = "dialect";
	
	private static SharedPreferences mSharedPreferences;	
	String lang;
	
	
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
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		
		// Same preference file that AppInvokeService reads for its region, so the two classes
		// share settings through it.
		mSharedPreferences = getApplicationContext().getSharedPreferences("twitterpref", Context.MODE_PRIVATE);
		
		
		logo = (ImageView) findViewById(R.id.abt_app_logo);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(AboutUsActivity.this, MainActivity.class);
				startActivity(in);
				// finish drops this screen from the back stack, so Back from MainActivity does not
				// return here.
				finish();
				
			}
		});
		
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		
		// Falls back to English when no dialect has been saved.
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		setDialectLabelsAndImg(lang);
	}
	
	private void setDialectLabelsAndImg(String dialect) {
		
		// Matching ignores case, so english or ENGLISH pick the English text; any other value,
		// such as arabic, falls to the Arabic branch.
		if(dialect.compareToIgnoreCase("English") == 0) {
			logo.setBackgroundResource(R.drawable.app_logo);
			title1.setText("Midavo has a soothing effect that works in 3 mins& lasts up to 4 hours. It works by forming a raft (thick layer) on top of the stomach contents which helps prevent acid coming back up the food pipe. And because it works physically (rather than by entering the bloodstream) it is suitable for use in pregnancy.");
			title2.setText("");
		}
		else {
			title1.setText("جافيسكون له تأثير فعّال ضد الحموضة والحرقة وعسر الهضم ويعمل خلال 3 دقائق، ويدوم مفعوله حتى 4 ساعات. يقوم جافيسكون بتشكيل طبقة سميكة فوق محتويات المعدة مما يساعد على منع ارتجاع الحموضة إلى المريء. ولأن جافيسكون لا يدخل مجرى الدم ويعمل على الحموضة مباشرة فهو مناسب للاستعمال خلال فترة الحمل.");
			title2.setText("");
			logo.setBackgroundResource(R.drawable.app_logo);
		}		
		
	}
	

}
