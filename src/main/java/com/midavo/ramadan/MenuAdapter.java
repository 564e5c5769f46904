/*
 * Feeds a list view one text row per string in the given array, in a font loaded from the app's
 * assets. Each row's TextView is kept in a ViewHolder stored as the row's tag, so recycled rows
 * skip the lookup and only get new text.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MenuAdapter extends BaseAdapter {
	private Activity activity;
	String[] menuList;
	SalatAlarmManager sam;
	int[] alarmStatus;
    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater=null;

	public MenuAdapter(Activity a, String[] list){
		activity=a;
		menuList=list;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sam=new SalatAlarmManager(a);
	}
	
	public int getCount() {
		return menuList.length;
	}

	public Object getItem(int position) {
		// Returns the position number, not the menu string; callers must index menuList
		// themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	 public View getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
         View vi = convertView;
         // The font file is loaded from assets on every call, even when the row is recycled and
         // the font is not applied.
         Typeface custom_font = Typeface.createFromAsset(activity.getAssets(),  "fonts/SEGOEUI_3.TTF");
         if (convertView == null) {
              holder = new ViewHolder();
              vi = inflater.inflate(R.layout.menu_list_row, null);
             
              holder.v=(TextView)vi.findViewById(R.id.menu_item_row);
              
              holder.v.setText(menuList[position]);
              
              holder.v.setTypeface(custom_font);
              vi.setTag( holder );
         }
         else {
              // A recycled row already carries the font set when it was first inflated, so only
              // the text needs replacing.
              holder=(ViewHolder)vi.getTag();
              holder.v.setText(menuList[position]);
         }
         
         return vi;
    }
	static class ViewHolder{
    	public TextView v;
    }
}
