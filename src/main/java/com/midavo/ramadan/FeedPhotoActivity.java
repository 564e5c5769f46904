/*
 * Chains two activities for result. The button's takePhoto creates the album directory and a
 * timestamped file and asks the camera to write there. A RESULT_OK answer to TAKE_PHOTO calls
 * sharePhoto, and any answer to SHARE_PHOTO opens FeedThanksActivity and finishes this screen.
 * photoFile carries the picture between these steps, so takePhoto must set it before sharePhoto
 * runs.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * "Feed the Fasting": the camera app takes a picture of the Iftar meal into the Midavo album, the
 * picture is shared to the Facebook app (or its store page opens when it is missing), and the
 * share's return opens the thanks screen.
 */
public class FeedPhotoActivity extends Activity {
	/**
	 * Request codes that tell the camera's result apart from the share's in onActivityResult.
	 */
	static final int TAKE_PHOTO = 1;
	static final int SHARE_PHOTO = 2;
	static final String ALBUM_NAME = "Midavo";
	/**
	 * Package-private and read by FeedPhotoActivityTest; it is replaced on each button press.
	 */
	File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_photo);
		Button photoBtn = (Button) findViewById(R.id.feed_photo_btn);
		photoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePhoto();
			}
		});
	}

	private void takePhoto() {
		File album = new PicturesAlbumDirFactory().getAlbumStorageDir(ALBUM_NAME);
		// Creates the album directory and any missing parents; a directory that already exists is
		// left as it is.
		album.mkdirs();
		// Example: a press at t milliseconds names the file iftar_t.jpg, so each press gets a new
		// file.
		photoFile = new File(album, "iftar_" + System.currentTimeMillis() + ".jpg");
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(takePictureIntent, TAKE_PHOTO);
	}

	private void sharePhoto() {
		// The launch intent only shows whether the package is installed; the share itself is a
		// separate ACTION_SEND intent pinned to that package.
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
		if (intent != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
			shareIntent.setPackage("com.facebook.katana");
			startActivityForResult(shareIntent, SHARE_PHOTO);
		} else {
			// app not installed, open its store page
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse("market://details?id=com.facebook.katana"));
			startActivity(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK camera result goes on to the share, so a cancelled camera leaves the
		// screen as it was; for SHARE_PHOTO any result code opens the thanks screen.
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			sharePhoto();
		} else if (requestCode == SHARE_PHOTO) {
			startActivity(new Intent(this, FeedThanksActivity.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// MainActivity finished when it opened this screen, so Back opens it again.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
