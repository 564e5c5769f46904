/*
 * Abstract base that maps an album name to its storage directory.
 */
package com.midavo.ramadan;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
