/*
 * Shows five swipeable instruction images with a close button, picking English or Arabic artwork
 * from the "dialect" value in the "twitterpref" preferences. onCreate reads that value into lang
 * and writes it back in normalised form. The adapter's instantiateItem then uses lang to choose
 * each page's drawable, so lang must be set before the pager creates its pages. Adjust is told
 * when the activity resumes and pauses.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;

public class InstructionActivity extends Activity {
	private static SharedPreferences mSharedPreferences;
	private ViewPager mViewPager;	
	private CustomPageAdapter mPageAdapter;
	/**
	 * Page count reported by the adapter; each position from 0 to 4 has its own drawable in both
	 * language branches.
	 */
	private final int VIEW_PAGER_SIZE = 5;
	String[] desc ={"Instruction 1",
						"Instruction 2",
						"Instruction 3",
						"Instruction 4"
						};
	ImageView closeIV;
	String lang;
	/**
	 * Preference key for the chosen language, shared with NGOActivity, which reads the same key
	 * from the same preferences file.
	 */
	static final String LANGUAGE = "dialect";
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction);
		
		mViewPager = (ViewPager) findViewById(R.id.inst_view_pager);
		
		mPageAdapter = new CustomPageAdapter();
		mViewPager.setAdapter(mPageAdapter);
		mSharedPreferences = getApplicationContext().getSharedPreferences( "twitterpref", MODE_PRIVATE);
		// A missing key falls back to "English", so first-time users get the English pages.
		lang = mSharedPreferences.getString(LANGUAGE, "English");
		
		// Normalises the stored value: "english" or "ENGLISH" becomes "English", and any other
		// value, such as "Arabic" or "French", becomes "Arabic". This matches the adapter, which
		// treats every non-English value as Arabic.
		if(lang.compareToIgnoreCase("English") == 0)
		{
			SharedPreferences.Editor e = mSharedPreferences.edit();
	    	e.putString(LANGUAGE, "English");
	    	e.commit();
		}
		else
		{
			SharedPreferences.Editor e = mSharedPreferences.edit();
	    	e.putString(LANGUAGE, "Arabic");
	    	e.commit();
		}
		
		
		// The close icon simply finishes the activity; no state is saved.
		closeIV	=	(ImageView)findViewById(R.id.inst_close);
		
		closeIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}
	
	/**
	 * Builds one inflated page per position and uses that page's View itself as the key object
	 * returned to the pager.
	 */
	private class CustomPageAdapter extends PagerAdapter
	{
		
		@Override
		public int getCount() {
			return VIEW_PAGER_SIZE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page View as its key.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View pageView = getLayoutInflater().inflate(R.layout.viewpager_page, container, false);
			
			
			ImageView instructionDesc = (ImageView) pageView.findViewById(R.id.inst_desc);
			
		
			// Compared case-insensitively, so both "English" and "english" select the English
			// drawables; any other string takes the Arabic branch.
			if(lang.compareToIgnoreCase("English") == 0)
			{
				if(position == 0)
				{
					instructionDesc.setBackgroundResource(R.drawable.instruction0);
				
				}
				else if(position == 1)
				{
					instructionDesc.setBackgroundResource(R.drawable.instruction1);
				
				}
				else if(position == 2)
				{
					instructionDesc.setBackgroundResource(R.drawable.instruction2);
				}
				else if(position == 3)
				{
					instructionDesc.setBackgroundResource(R.drawable.instruction3);
				}
				else if(position == 4)
				{
					instructionDesc.setBackgroundResource(R.drawable.instruction4);
				}
				
			}
			else
			{
				if(position == 0)
				{
					instructionDesc.setBackgroundResource(R.drawable.arabic_instruction0);
				
				}
				else if(position == 1)
				{
					instructionDesc.setBackgroundResource(R.drawable.arabic_instruction1);
				
				}
				else if(position == 2)
				{
					instructionDesc.setBackgroundResource(R.drawable.arabic_instruction2);
				}
				else if(position == 3)
				{
					instructionDesc.setBackgroundResource(R.drawable.arabic_instruction3);
				}
				else if(position == 4)
				{
					instructionDesc.setBackgroundResource(R.drawable.arabic_instruction4);
				}
			}
			
			// The image is shown whichever branch ran; the page still appears for a position
			// outside 0–4, just without a background drawable.
			instructionDesc.setVisibility(View.VISIBLE);
			
			// The page must be added to the container and returned as the key; destroyItem later
			// removes that same View.
			container.addView(pageView);
	        
			return pageView;		
		}
		
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
        	container.removeView((View) view);
        }
        
        
	}

}
