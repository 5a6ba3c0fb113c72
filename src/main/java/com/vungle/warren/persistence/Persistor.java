package com.vungle.warren.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Simple interface to persist and extract objects to & from
 */
public interface Persistor {

	/**
	 * Get the folder where the memory objects are stored.
	 */
	File getStorageDirectory() throws IllegalStateException;

	/**
	 * Save an object to the memory cache.
	 *
	 * @return True on successful save, false if file failed/did not save.
	 */
	boolean save(Memorable memorable);

	/**
	 * TODO: What happens if one of them fails anywhere in the array?
	 *
	 * @return true if all the items successfully saved.
	 */
	boolean save(Memorable[] memorables);

	/**
	 * Read an array of files to multiple instances of a specific {@link Memorable} object.
	 */
	@NonNull <T extends Memorable> T[] extract(File[] files, Class<T> type);

	/**
	 * Extract the {@link Memorable} object from a memorable id.
	 */
	@Nullable <T extends Memorable> T find(String id, Class<T> type);

	/**
	 * Find multiple {@link Memorable} objects by an array of IDs.
	 *
	 * @return The found {@link Memorable} items in an array, if none can be found returns an empty array. Never null.
	 */
	@NonNull <T extends Memorable> T[] findAll(String[] ids, Class<T> type);

	/**
	 * Delete a {@link Memorable} from the file cache.
	 *
	 * @return True for a successful delete, false if the object can not be found.
	 */
	boolean delete(Memorable memorable);
}
