/*
 * Binds two parallel string arrays, recipe titles and image name suffixes, to list rows. Each row
 * shows the title in a font from assets and a drawable found by reflection on R.drawable. Rows are
 * recycled: a ViewHolder with the row's two child views is stored as the view's tag and reused.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class RecipeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Its length is the row count, so imageArray needs at least as many entries or getView goes
     * out of bounds.
     */
    String[] recipeList ;
    String[] imageArray;
    private LayoutInflater inflater=null;
    public RecipeAdapter(Activity a, String[] list, String[] imgArray) {
        activity = a;
        recipeList = list;
        imageArray=imgArray;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return recipeList.length;
    }

    /**
     * Returns the position itself, not the title string.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // The font is loaded from assets again on every getView call.
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/SEGOEUI_3.TTF");
        ViewHolder holder;
        // A null convertView means a new row is inflated and tagged with a new holder; otherwise
        // the holder is read back from the tag.
        if(convertView==null) {
            holder = new ViewHolder();

            vi = inflater.inflate(R.layout.recipe_list_row, null);
            holder.v=(TextView)vi.findViewById(R.id.title);
            holder.v.setText(recipeList[position]);
            holder.v.setTypeface(custom_font);
            R.drawable r = new R.drawable();
            int id = -1;
            // drawable is looked up by name: "rec" followed by the image suffix
            try {
                // The suffix "5" looks up the field rec5; if no such field exists, the exception
                // is printed and id stays -1.
                Field field = R.drawable.class.getDeclaredField("rec"+imageArray[position]);

                field.setAccessible(true);
                id = field.getInt(r);

            } catch (Exception e) {e.printStackTrace();}

            holder.iv=(ImageView)vi.findViewById(R.id.recipe_img);

            holder.iv.setBackgroundResource(id);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }


        // Recycled rows still hold the previous position's text and image, so both are bound again
        // here for every call.
        holder.v.setText(recipeList[position]);


        R.drawable r = new R.drawable();
        int id = -1;
        try {
            Field field = R.drawable.class.getDeclaredField("rec" + imageArray[position]);

            field.setAccessible(true);
            id = field.getInt(r);

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.iv.setBackgroundResource(id);

        return vi;
    }

    /**
     * Caches the image and title views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        ImageView iv;
        TextView v;
    }
}
