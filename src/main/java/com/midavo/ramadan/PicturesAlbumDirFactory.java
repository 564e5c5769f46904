/*
 * Returns a File for albumName under the public Pictures directory without creating it;
 * FeedPhotoActivity calls mkdirs itself.
 */
package com.midavo.ramadan;

import android.os.Environment;

import java.io.File;

/**
 * Keeps each album in the shared Pictures directory of the external storage.
 */
class PicturesAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
