/*
 * Shows a thank-you screen with a four-page swipeable pager, a bottom row of four navigation
 * buttons and a slide-out side menu, all localised to English or, for any other stored language
 * value, Arabic. onCreate reads the language and login flag from shared preferences, loads the
 * profile name, location and picture, fills the menu and wires every listener. Swiping the pager
 * changes the description text and which button shows its highlighted image. Menu items sign the
 * user out, switch language by restarting this activity, or open other screens. The counter field
 * is shared by the pager adapter and the page listener and changes the page-0 text.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.Session;
import com.mdnt.midavo.layout.MainLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Each navigation button and the logo start another activity and then finish this one, so this
 * screen is not kept behind them.
 */
public class FeedThanksActivity extends Activity {

    /**
     * Key of the boolean that marks a logged-in user; it selects the menu items, the profile
     * picture and the displayed name, and resetUserProfile sets it to false.
     */
    static final String MIDAVO_LOGIN = "midavo_login";
    /**
     * Key of the stored language; the code compares the value with "English" ignoring case, and
     * every other value takes the Arabic branch.
     */
    static final String LANGUAGE = "dialect";

    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

    private static SharedPreferences mSharedPreferences;
    private ViewPager mViewPager;
    private PageAdapter mPageAdapter;
    private ListView lvMenu;
    /**
     * Labels of the side menu, taken from one of four string arrays; onMenuItemClick reads the
     * clicked label at the clicked position of this same array, so the two must stay in step.
     */
    private String[] lvMenuItems;
    private ImageView menuIV;
    /**
     * Page count returned by PageAdapter.getCount; onPageSelected handles positions 0 to 3 only,
     * so a larger value would need new cases there.
     */
    private final int VIEW_PAGER_SIZE = 4;
    MainLayout mainLayout;
    private ImageView feedIconIV;
    RelativeLayout feed_fastRL;
    ImageButton feedBtn, reminderBtn, recipeBtn, resturantBtn;
    TextView textDesc;
    private ConnectionDetector cd;
    static final String LOCATION = "location";
    private ImageView profileIV;
    /**
     * Absolute path of the profile text file, set at the start of onCreate before readProfileFile
     * reads it.
     */
    public String userProfileFile;
    String destination = new String();
    private FileReader fIn = null;
    TextView menuName, menuLocation;
    AlertDialogManager alert = new AlertDialogManager();

    String lang;
    /**
     * Shared by PageAdapter.instantiateItem and onPageSelected: whichever of them first handles
     * page 0 while it is 0 raises it to 1, and after that selecting page 0 shows the upload prompt
     * instead of the thank-you text.
     */
    int counter = 0;

    /**
     * Pairs with onPause so the Adjust SDK is told when this activity comes to and leaves the
     * foreground.
     */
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
        // Builds the path once so readProfileFile can use it later in this method.
        userProfileFile = getFilesDir() + "/userprofile.txt";

        // The root is inflated as MainLayout because toggleMenu and hideMenu call its menu
        // methods, and the R.layout.thanks root must be that class for the cast to hold.
        mainLayout = (MainLayout) getLayoutInflater().inflate(R.layout.thanks,
                null);
        setContentView(mainLayout);

        cd = new ConnectionDetector(getApplicationContext());

        mViewPager = (ViewPager) findViewById(R.id.thanks_view_pager);

        // This one preferences file holds the language, the
        // login flags and the Twitter tokens. The field is static and reassigned on every
        // onCreate.
        mSharedPreferences = getApplicationContext().getSharedPreferences(
                "twitterpref", MODE_PRIVATE);

        // Defaults to "English" when the key has never been written.
        lang = mSharedPreferences.getString(LANGUAGE, "English");

        boolean midavoLoginStatus = mSharedPreferences.getBoolean(
                MIDAVO_LOGIN, false);

        // Profile picture path inside app-private storage; decodeFile gives null when no such file
        // can be decoded.
        String dest = getFilesDir() + "/gavprofpic.jpg";
        profileIV = (ImageView) findViewById(R.id.menu_profile_img);

        Bitmap bmp;
        // getRoundedShape replaces a null bitmap with the default user drawable before rounding,
        // so bmp is the rounded default picture when no saved picture exists.
        bmp = getRoundedShape(BitmapFactory.decodeFile(dest));

        // A logged-in user gets the rounded bitmap; a logged-out user gets the plain user drawable
        // as background.
        if (bmp != null && midavoLoginStatus)
            profileIV.setImageBitmap(bmp);
        else
            profileIV.setBackgroundResource(R.drawable.user);

        feed_fastRL = (RelativeLayout) findViewById(R.id.feed_fastRL);

        // Any touch on the content area hides the side menu.
        feed_fastRL.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent event) {
                boolean value = false;
                // Returning true for down, move and up keeps the listener receiving the rest of
                // the gesture; cancel and any other action return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideMenu(menuIV);
                        value = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        value = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        value = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        value = false;
                        break;
                }
                return value;
            }
        });

        menuName = (TextView) findViewById(R.id.menu_profile_name);
        menuLocation = (TextView) findViewById(R.id.menu_profile_loc);
        // Runs before the guest check below, so a logged-out user still sees the location from the
        // file while the name is replaced by "Guest".
        readProfileFile(userProfileFile);

        if (midavoLoginStatus == false) {
            menuName.setText("Guest");
        }

        // Picks one of four menu arrays: login state chooses between menu_items and menu_items1
        // and their Arabic versions, language chooses between English and Arabic.
        if (midavoLoginStatus) {
            if (lang.compareToIgnoreCase("English") == 0) {
                lvMenuItems = getResources().getStringArray(R.array.menu_items);
            } else {
                lvMenuItems = getResources().getStringArray(
                        R.array.arabic_menu_items);
            }
        } else {
            if (lang.compareToIgnoreCase("English") == 0) {
                lvMenuItems = getResources().getStringArray(R.array.menu_items1);
            } else {
                lvMenuItems = getResources().getStringArray(
                        R.array.arabic_menu_items1);
            }
        }
        lvMenu = (ListView) findViewById(R.id.menu_listview);
        // Set the cacheColorHint to transparent, otherwise you will receive a dark
        // list when scrolling
        lvMenu.setCacheColorHint(Color.TRANSPARENT);
        // The adapter is given the same array that onMenuItemClick indexes into.
        lvMenu.setAdapter(new MenuAdapter(this, lvMenuItems));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onMenuItemClick(parent, view, position, id);
            }
        });

        menuIV = (ImageView) findViewById(R.id.feed_app_menu);
        menuIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleMenu(v);
            }
        });

        feedIconIV = (ImageView) findViewById(R.id.feed_app_logo);

        // The logo returns to MainActivity and closes this screen.
        feedIconIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(FeedThanksActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Each of the four buttons matches one pager page, in the order 0 to 3 that onPageSelected
        // uses for highlighting.
        feedBtn = (ImageButton) findViewById(R.id.fastingBtn);

        feedBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FeedThanksActivity.this,
                        FeedPhotoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        reminderBtn = (ImageButton) findViewById(R.id.reminderBtn);
        reminderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(FeedThanksActivity.this,
                        ReminderAlarmActivity.class);
                startActivity(intent);
                finish();
            }
        });

        recipeBtn = (ImageButton) findViewById(R.id.receipeBtn);
        recipeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(FeedThanksActivity.this,
                        RecipeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        resturantBtn = (ImageButton) findViewById(R.id.resturantBtn);
        resturantBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Without a connection the restaurant screen is not opened; a dialog is shown
                // instead, its Yes button opening the system settings and its No button only
                // closing the dialog.
                if (!cd.isConnectingToInternet()) {
                    AlertDialog dialog = new AlertDialog.Builder(
                            FeedThanksActivity.this).create();
                    dialog.setMessage("Do you want to switch on the Network?");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startActivity(new Intent(
                                            android.provider.Settings.ACTION_SETTINGS));
                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    dialog.show();

                } else {
                    Intent intent = new Intent(FeedThanksActivity.this,
                            RestaurantActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The initial text matches page 0, which the pager shows first.
        textDesc = (TextView) findViewById(R.id.textdesc);

        if (lang.compareToIgnoreCase("English") == 0) {
            textDesc.setText("Thank you for contributing to the Midavo 'Feed the Fasting' initiative.");
        } else {
            textDesc.setText("\u0645\u0628\u0627\u062f\u0631\u0629 \u062c\u0627\u0641\u064a\u0633\u0643\u0648\u0646 \u0644\u0625\u0641\u0637\u0627\u0631 \u0635\u0627\u0626\u0645 \u0634\u0643\u0631\u064b\u0627 \u0644\u0645\u0634\u0627\u0631\u0643\u062a\u0643");
        }

        // Page views are built on demand by PageAdapter; setCurrentItem(0) starts on the first
        // page.
        mPageAdapter = new PageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        // On the first page-0 selection while counter is still 0 the thank-you
                        // text is kept and counter becomes 1; since instantiateItem also raises
                        // counter for page 0, a user who swipes to page 1 and back usually sees
                        // the upload prompt.
                        if (counter == 0) {
                            counter++;
                            if (lang.compareToIgnoreCase("English") == 0) {
                                textDesc.setText("Thank you for contributing to the Midavo 'Feed the Fasting' initiative.");
                            } else {
                                textDesc.setText("\u0645\u0628\u0627\u062f\u0631\u0629 \u062c\u0627\u0641\u064a\u0633\u0643\u0648\u0646 \u0644\u0625\u0641\u0637\u0627\u0631 \u0635\u0627\u0626\u0645 \u0634\u0643\u0631\u064b\u0627 \u0644\u0645\u0634\u0627\u0631\u0643\u062a\u0643");
                            }
                        } else {
                            if (lang.compareToIgnoreCase("English") == 0) {
                                textDesc.setText("Doing good has never been so easy! Upload a picture of your Iftar moments & Midavo will donate to the 'Feed the Fasting' initiative");
                            } else {
                                textDesc.setText("\u0642\u0645 \u0628\u062a\u062d\u0645\u064a\u0644 \u0635\u0648\u0631\u0629 \u0644\u0648\u062c\u0628\u0629 \u0625\u0641\u0637\u0627\u0631\u0643 \u0627\u0644\u0634\u0647\u064a\u0629 \u0648\u0628\u0627\u0644\u0645\u0642\u0627\u0628\u0644 \u0633\u062a\u0642\u0648\u0645 \u062c\u0627\u0641\u064a\u0633\u0643\u0648\u0646 \u0628\u0627\u0644\u062a\u0628\u0631\u0639 \u0628\u0648\u062c\u0628\u0629 \u0625\u0641\u0637\u0627\u0631 \u0644\u0644\u0635\u0627\u0626\u0645\u064a\u0646 \u0627\u0644\u0645\u062d\u062a\u0627\u062c\u064a\u0646");
                            }
                        }

                        if (lang.compareToIgnoreCase("English") == 0) {
                            feedBtn.setBackgroundResource(R.drawable.feed2);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1);
                        } else {
                            feedBtn.setBackgroundResource(R.drawable.feed2_a);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
                        }

                        break;
                    case 1:

                        if (lang.compareToIgnoreCase("English") == 0) {
                            textDesc.setText("Set your prayer, iftar & sohour reminders And leave the Midavo intake reminders to us!");

                            feedBtn.setBackgroundResource(R.drawable.feed1);
                            reminderBtn.setBackgroundResource(R.drawable.reminder2);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1);
                        } else {

                            textDesc.setText("\u0627\u0636\u0628\u0637 \u0645\u0648\u0627\u0639\u064a\u062f \u0627\u0644\u0635\u0644\u0627\u0629 \u0648\u0627\u0644\u0625\u0641\u0637\u0627\u0631 \u0648\u0627\u0644\u0633\u062d\u0648\u0631  \u0648\u0627\u062a\u0631\u0643 \u0645\u0648\u0627\u0639\u064a\u062f \u062a\u0646\u0627\u0648\u0644 \u062c\u0627\u0641\u064a\u0633\u0643\u0648\u0646 \u0639\u0644\u064a\u0646\u0627");

                            feedBtn.setBackgroundResource(R.drawable.feed1_a);
                            reminderBtn.setBackgroundResource(R.drawable.reminder2_a);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
                        }
                        break;
                    case 2:

                        if (lang.compareToIgnoreCase("English") == 0) {
                            textDesc.setText("Delicious Ramdan recipes at your fingertips! Bon appetite!");

                            feedBtn.setBackgroundResource(R.drawable.feed1);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1);
                            recipeBtn.setBackgroundResource(R.drawable.recipes2);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1);
                        } else {
                            textDesc.setText("\u0648\u0635\u0641\u0627\u062a \u0631\u0645\u0636\u0627\u0646\u064a\u0629 \u0634\u0647\u064a\u0629  \u0641\u064a \u0645\u062a\u0646\u0627\u0648\u0644\u0643\u060c  \u0625\u0641\u0637\u0627\u0631\u064b\u0627 \u0634\u0647\u064a\u064b\u0627");

                            feedBtn.setBackgroundResource(R.drawable.feed1_a);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
                            recipeBtn.setBackgroundResource(R.drawable.recipes2_a);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
                        }

                        break;
                    case 3:
                        if (lang.compareToIgnoreCase("English") == 0) {
                            textDesc.setText("Locator - Find nearby mosques and restaurants in an instant!");
                            feedBtn.setBackgroundResource(R.drawable.feed1);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent2);
                        } else {
                            textDesc.setText("\u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0645\u0648\u0642\u0639 - \u0627\u0643\u062a\u0634\u0641 \u0627\u0642\u0631\u0628 \u0627\u0644\u0645\u0633\u0627\u062c\u062f \u0648\u0627\u0644\u0645\u0637\u0627\u0639\u0645 \u0641\u064a \u0644\u062d\u0638\u0627\u062a!");
                            feedBtn.setBackgroundResource(R.drawable.feed1_a);
                            reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
                            recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
                            resturantBtn.setBackgroundResource(R.drawable.restaurent2_a);
                        }
                        break;
                }
            }
        });

        // Sets the logo and the button images for page 0, the page shown on start.
        setDialectLabelsAndImg(lang);
    }

    /**
     * Gives the logo its single image and highlights only the feed button, using the "_a" button
     * images for any language other than English.
     */
    private void setDialectLabelsAndImg(String dialect) {
        if (dialect.compareToIgnoreCase("English") == 0) {

            feedIconIV.setBackgroundResource(R.drawable.logo);
            feedBtn.setBackgroundResource(R.drawable.feed2);
            reminderBtn.setBackgroundResource(R.drawable.reminder1);
            recipeBtn.setBackgroundResource(R.drawable.recipes1);
            resturantBtn.setBackgroundResource(R.drawable.restaurent1);

        } else {
            feedIconIV.setBackgroundResource(R.drawable.logo);
            feedBtn.setBackgroundResource(R.drawable.feed2_a);
            reminderBtn.setBackgroundResource(R.drawable.reminder1_a);
            recipeBtn.setBackgroundResource(R.drawable.recipes1_a);
            resturantBtn.setBackgroundResource(R.drawable.restaurent1_a);
        }
    }

    /**
     * Reads the PREF_KEY_TWITTER_LOGIN flag, false when never written; the sign-out branches check
     * it before clearing the stored tokens.
     */
    private boolean isTwitterLoggedInAlready() {
        // return twitter login status from Shared Preferences
        return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
    }

    /**
     * Returns 0 after reading and -1 when the file cannot be opened or is empty, leaving the menu
     * labels unchanged in the -1 case.
     */
    public int readProfileFile(String filePath) {
        try {
            // Reads from the userProfileFile field; FileReader throws FileNotFoundException, an
            // IOException, when the file is missing, which leads to the -1 return.
            fIn = new FileReader(userProfileFile);
            File f1 = new File(userProfileFile);

            // An empty file is closed and treated like a missing one, so the outer catch returns
            // -1.
            if (f1.length() == 0) {
                fIn.close();
                throw new FileNotFoundException();
            }

            BufferedReader ini = new BufferedReader(fIn);

            String line = "";
            try {
                String[] param;
                // Each line is split on ";" into name and location, for example "abc;xyz" gives
                // name "abc" and location "xyz"; with several lines the last one decides what is
                // shown.
                while ((line = ini.readLine()) != null) {

                    System.out.println("\nLine= " + line);
                    param = line.split(";");
                    menuName.setText(param[0]);
                    menuLocation.setText(param[1]);
                    System.out.println("name " + param[0]);
                    System.out.println("location " + param[1]);
                }
                ini.close();

            } catch (IOException e1) {
                System.out.println("################# catch 1 ############");
                e1.printStackTrace();
            }

        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /**
     * Clips the bitmap to a circle on a transparent ARGB_8888 bitmap of the same size; a null
     * input is first replaced by the default user drawable.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        if (scaleBitmapImage == null) {
            scaleBitmapImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.user);
        }
        Bitmap output = Bitmap.createBitmap(scaleBitmapImage.getWidth(),
                scaleBitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(),
                scaleBitmapImage.getHeight());

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the area outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Centre and radius come from integer halves of the width and height, so a 200x100 bitmap
        // gets a circle at (100,50) with radius 100, cut off at the top and bottom edges.
        canvas.drawCircle(scaleBitmapImage.getWidth() / 2,
                scaleBitmapImage.getHeight() / 2,
                scaleBitmapImage.getWidth() / 2, paint);
        // With SRC_IN the next draw keeps source pixels only where the circle was painted, which
        // gives the round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);
        return output;
    }

    // Menu Implementation
    public void toggleMenu(View v) {
        mainLayout.toggleMenu();
    }

    /**
     * Called on every ACTION_DOWN on the content area.
     */
    public void hideMenu(View v) {
        mainLayout.hideMenu();
    }

    /**
     * Occurs when an item has been clicked
     * 
     * @param parent
     *            The AdapterView where the click happened
     * @param view
     *            The view within the AdapterView that was clicked
     * @param position
     *            The position of the view in the adapter
     * @param id
     *            The row id of the item that was clicked
     */
    private void onMenuItemClick(AdapterView<?> parent, View view,
                                 int position, long id) {
        String selectedItem = lvMenuItems[position];

        // The English and Arabic sign-in labels are separate ifs, but since the labels differ,
        // only one branch can match a given label.
        if (selectedItem.compareToIgnoreCase("Sign In") == 0) {

            Intent intent = new Intent(FeedThanksActivity.this, Midavo.class);
            startActivity(intent);
            finish();
        }
        if (selectedItem.compareTo("تسجيل الدخول") == 0) {

            Intent intent = new Intent(FeedThanksActivity.this, Midavo.class);
            startActivity(intent);
            finish();
        }

        // Signing out clears the stored token strings and the flag only when the flag says logged
        // in, then closes the Facebook session and resets the local profile before going to the
        // same activity as Sign In.
        if (selectedItem.compareToIgnoreCase("Sign Out") == 0) {
            if (isTwitterLoggedInAlready()) {
                SharedPreferences.Editor e = mSharedPreferences.edit();

                // Clear the stored Twitter tokens and login flag
                e.putString(PREF_KEY_OAUTH_TOKEN, "null");
                e.putString(PREF_KEY_OAUTH_SECRET, "null");
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);

                e.commit();
            }
            com.facebook.Session session = Session.getActiveSession();
            // The token information is cleared when the session is either opened or closed, and a
            // null session is skipped.
            if (session != null
                    && (session.isOpened() || session.isClosed()))
                Session.getActiveSession().closeAndClearTokenInformation();

            // Must run before leaving so MIDAVO_LOGIN is false when the next screen reads it.
            resetUserProfile();

            mainLayout.toggleMenu();
            Intent intent = new Intent(FeedThanksActivity.this, Midavo.class);
            startActivity(intent);
            finish();

        } else if (selectedItem.compareToIgnoreCase("العربية") == 0) {

            SharedPreferences.Editor e = mSharedPreferences.edit();

            e.putString(LANGUAGE, "Arabic");

            // commit writes synchronously, so the value is stored before the restarted activity
            // reads it in onCreate.
            e.commit();
            mainLayout.toggleMenu();
            finish();
            startActivity(getIntent());
        } else if (selectedItem.compareToIgnoreCase("English") == 0) {

            SharedPreferences.Editor e = mSharedPreferences.edit();

            e.putString(LANGUAGE, "English");

            e.commit();
            mainLayout.toggleMenu();
            finish();
            startActivity(getIntent());

        } else if (selectedItem.compareToIgnoreCase("تسجيل الخروج") == 0) {
            if (isTwitterLoggedInAlready()) {
                SharedPreferences.Editor e = mSharedPreferences.edit();

                // Clear the stored Twitter tokens and login flag
                e.putString(PREF_KEY_OAUTH_TOKEN, "null");
                e.putString(PREF_KEY_OAUTH_SECRET, "null");
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);

                e.commit();
            }
            com.facebook.Session session = Session.getActiveSession();
            if (session != null
                    && (session.isOpened() || session.isClosed()))
                Session.getActiveSession().closeAndClearTokenInformation();
            resetUserProfile();
            mainLayout.toggleMenu();
            Intent intent = new Intent(FeedThanksActivity.this, Midavo.class);
            startActivity(intent);
            finish();
        }

        String araNGO = "عن الجمعية الخيرية";
        String abtUs = "نبذة عنا";
        // Both about screens are started without finishing this one, so Back returns here; the
        // "text" extra is passed to the started activity.
        if (selectedItem.compareToIgnoreCase("About the NGO") == 0 || selectedItem.compareToIgnoreCase(araNGO) == 0) {

            Intent i1 = new Intent(FeedThanksActivity.this, NGOActivity.class);
            i1.putExtra("text", "About NGO");
            startActivity(i1);
            mainLayout.toggleMenu();
        }
        if (selectedItem.compareToIgnoreCase("About Us") == 0 || selectedItem.compareToIgnoreCase(abtUs) == 0) {
            Intent i1 = new Intent(FeedThanksActivity.this, AboutUsActivity.class);
            i1.putExtra("text", "About US");
            startActivity(i1);
            mainLayout.toggleMenu();
        }
    }

    /**
     * Only clears the login flag and resets the name and picture; the profile file and the
     * location label are left as they are.
     */
    public void resetUserProfile() {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean(MIDAVO_LOGIN, false);
        e.commit();

        menuName.setText("Guest");
        // Sets a background resource; any bitmap set earlier by setImageBitmap is not removed by
        // this call.
        profileIV.setBackgroundResource(R.drawable.user);
    }

    /**
     * super.onBackPressed finishes this activity by default, and MainActivity is then started so
     * Back always leads there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(FeedThanksActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Inflates a fresh main_pager page on demand for each of the VIEW_PAGER_SIZE positions and
     * returns the view itself as the page key.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return VIEW_PAGER_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view as the key object, so comparing by
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = getLayoutInflater().inflate(R.layout.main_pager,
                    container, false);

            // Both page-0 branches set the same background; the branch only decides whether
            // counter is raised from 0 to 1.
            if (position == 0) {
                if (counter == 0) {
                    counter++;
                    ((ImageView) page.findViewById(R.id.viewPagerbackground))
                            .setBackgroundResource(R.drawable.blank_feedthefasting);
                } else {
                    ((ImageView) page.findViewById(R.id.viewPagerbackground))
                            .setBackgroundResource(R.drawable.blank_feedthefasting);
                }
            } else if (position == 1) {
                ((ImageView) page.findViewById(R.id.viewPagerbackground))
                        .setBackgroundResource(R.drawable.blank_setreminder);
            } else if (position == 2) {
                ((ImageView) page.findViewById(R.id.viewPagerbackground))
                        .setBackgroundResource(R.drawable.blank_reciepe);
            } else if (position == 3) {
                ((ImageView) page.findViewById(R.id.viewPagerbackground))
                        .setBackgroundResource(R.drawable.blank_prayneat);
            }

            // The page has to be attached to the container here, because inflate was called with
            // attachToRoot set to false.
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so pages the pager discards do not stay
            // in the container.
            container.removeView((View) object);
        }

    }
}
