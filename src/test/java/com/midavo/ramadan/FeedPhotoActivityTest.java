/*
 * Walks FeedPhotoActivity through both share branches. First no com.facebook.katana package is
 * installed, so the camera result opens the store page. After TipsActitivityTest.install registers
 * the package, the same steps yield an ACTION_SEND pinned to it. Finally a share result must open
 * FeedThanksActivity and finish the screen.
 */
package com.midavo.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedPhotoActivityTest {

	/**
	 * Content provider registered under the authority media; call answers with a fixed image URI
	 * under EXTRA_STREAM, and every other operation returns null or 0.
	 */
	public static class Media extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Clicks the button, checks that the camera request carries an output file, answers with
	 * RESULT_OK and returns the next intent the screen started: the share or the store page.
	 */
	private static Intent takePhoto(FeedPhotoActivity feed) {
		feed.findViewById(R.id.feed_photo_btn).performClick();
		Intent camera = shadowOf(feed).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, null);
		return shadowOf(feed).getNextStartedActivity();
	}

	@Test
	public void takesPhotoSharesItThenThanks() {
		Robolectric.setupContentProvider(Media.class, "media");
		FeedPhotoActivity feed = Robolectric.buildActivity(FeedPhotoActivity.class).setup().get();
		// The package is not installed yet, so the store page is opened.
		assertEquals("market://details?id=com.facebook.katana", takePhoto(feed).getDataString());
		TipsActitivityTest.install("com.facebook.katana");
		Intent share = takePhoto(feed);
		// photoFile is read directly to check that it lies in the Midavo album and that the share
		// streams that same file.
		assertEquals("Midavo", feed.photoFile.getParentFile().getName());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals(Uri.fromFile(feed.photoFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// RESULT_OK is sent here, though any result code for the share request leads to the thanks
		// screen.
		shadowOf(feed).receiveResult(share, Activity.RESULT_OK, null);
		assertEquals(FeedThanksActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(feed.isFinishing());
	}
}
