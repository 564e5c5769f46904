/*
 * Activity that shows the string passed in its "text" extra in one TextView of the temp layout.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);

		String text = getIntent().getStringExtra("text");

		TextView tv = (TextView) findViewById(R.id.temp_textView);
		tv.setText(text);

	}

}
