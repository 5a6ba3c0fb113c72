package com.vungle.warren.persistence;

import java.io.File;
import java.io.IOException;

/**
 * Asset manager interface for interacting with and storing download-able assets.
 */
public interface Designer {

	/**
	 * Checks if file is associated in a known location on device storage.
	 */
	boolean hasAssetsFor(String identifier, int version) throws IllegalStateException;

	/**
	 * Delete the assets associated with a known object.
	 */
	void deleteAssets(String identifier) throws IOException;

	/**
	 * Get the existing asset directory or create the new version of the directory.
	 */
	File getAssetDirectory(String identifier) throws IllegalStateException;

	/**
	 * Returns the root cache directory.
	 *
	 * @throws IllegalStateException
	 */
	File getCacheDirectory() throws IllegalStateException;
}
