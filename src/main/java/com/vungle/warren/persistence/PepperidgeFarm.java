package com.vungle.warren.persistence;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.safedk.android.internal.partials.VungleFilesBridge;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

/**
 * File based persistor to save {@link Memorable} objects to a known folder & extract them.
 * <p>
 * As long as a path is created for the objects to be stored, they will be.
 * <p>
 * When saving the file has an extra byte prefix to record the version number of the class that it was saved as.
 */
public class PepperidgeFarm implements Persistor {

	/**
	 * Files start with a one-byte header holding this version, followed by the payload.
	 * HEADER_SIZE must equal header().length, because extractFrom skips exactly HEADER_SIZE bytes
	 * before reading.
	 */
	private static final int FILE_VERSION = 1;
	private static final int HEADER_SIZE = 1;

	private Context context;

	public PepperidgeFarm(Context context) {
		this.context = context;
	}

	/**
	 * Returns the folder where the memorable objects will be stored.
	 */
	public File getStorageDirectory() throws IllegalStateException {
		if (context == null) {
			throw new IllegalStateException("Access Denied, Context has expired.");
		}

		File f =
				new File(context.getFilesDir(), "vungle");
		if (!VungleFilesBridge.fileExists(f)) {
			VungleFilesBridge.fileMkdir(f);
		}
		return f;
	}

	/**
	 * Save an object to the memory cache.
	 *
	 * @return True on successful save, false if file failed/did not save.
	 */
	public boolean save(Memorable memorable) {
		File dir = getStorageDirectory();
		boolean saved = false;
		if (dir != null && dir.isDirectory()) {
			try {
				// The file name is the id, a dot, then the simple class name, so id "abc" of class
				// Foo gives "abc.Foo". find and delete rebuild this same name.
				File saveFile = new File(getStorageDirectory(), memorable.getId() + "." + memorable.getClass().getSimpleName());

				// Delete any existing version of the file for safety!
				if (VungleFilesBridge.fileExists(saveFile)) {
					// Prioritize safety,
					if (!VungleFilesBridge.fileDelete(saveFile)) {
						throw new IOException("Failed to delete previous version of memorable file!");
					}
				}
				if (!VungleFilesBridge.fileCreateNewFile(saveFile)) {
					throw new IOException("Failed to create file for memorable!");
				}

				FileOutputStream fileOutputStream = VungleFilesBridge.fileOutputStreamCtor(saveFile);
				// The header must be written before the payload, since extractFrom throws away the
				// first HEADER_SIZE bytes.
				VungleFilesBridge.fileOutputStreamWrite(fileOutputStream, header()); //Write the header content.
				VungleFilesBridge.fileOutputStreamWrite(fileOutputStream, memorable.toByteArray());
				fileOutputStream.close();
				saved = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return saved;
	}

	/**
	 * TODO: What happens if one of them fails anywhere in the array?
	 * TODO: How to best roll back on failure?
	 *
	 * @return true if all the items successfully saved.
	 */
	public boolean save(Memorable[] memorables) {
		// This starts true, so an empty array reports success. The non-short-circuit &= keeps
		// saving the remaining items after a failure.
		boolean saved = true;
		for (Memorable memorable : memorables) {
			// Do not check, just update the save status.
			saved &= save(memorable);
		}
		return saved;
	}

	/**
	 * Read an array of files to multiple instances of a specific {@link Memorable} object.
	 */
	@NonNull
	public <T extends Memorable> T[] extract(File[] files, Class<T> type) {
		try {
			T[] array = (T[]) Array.newInstance(type, files.length);
			for (int i = 0; i < files.length; i++) {
				array[i] = extractFrom(files[i], type);
			}

			return array;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Extract a {@link Memorable} object from a file, if it exists & has a valid constructor.
	 */
	@Nullable
	private <T extends Memorable> T extractFrom(@NonNull File file, @NonNull Class<T> type) throws IOException {
		// Payload length is the file length minus the header, so a 101-byte file gives a 100-byte
		// buffer.
		int length = (int) VungleFilesBridge.fileLength(file) - HEADER_SIZE;

		byte[] buffer = new byte[length];

		try {
			BufferedInputStream inputStream = new BufferedInputStream(VungleFilesBridge.fileInputStreamCtor(file));

			// Read and throw out the header.
			int headerSize = 0;
			while (headerSize < HEADER_SIZE) {
				headerSize++;
				inputStream.read();
			}

			int read = inputStream.read(buffer);
			// A short read throws rather than passing a partial buffer to the constructor.
			if (read < length) {
				throw new IOException("Failed to read all bytes in the file, object recreation will fail");
			}

			inputStream.close();

			// type must declare a constructor taking byte[]. Reflection failures are printed and
			// the method returns null.
			return type.getDeclaredConstructor(byte[].class).newInstance(buffer);
		} catch (FileNotFoundException e) {
			// FIXME: Handle exception.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			// FIXME: Handle exception.
			e.printStackTrace();
		} catch (InstantiationException e) {
			// FIXME: Handle exception.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// FIXME: Handle exception.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			// FIXME: Handle exception.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Find a specific {@link Memorable} by id.
	 * <p>
	 * Either name with id or pass the whole filename.
	 *
	 * @return The found {@link Memorable}, null if no object is found.
	 */
	@Nullable
	public <T extends Memorable> T find(@NonNull String id, @NonNull Class<T> type) {
		String filename = id;

		// An id that already contains a dot is used as the whole file name, with no class suffix
		// added.
		if (!id.contains(".")) {
			filename += "." + type.getSimpleName();
		}

		File file = new File(getStorageDirectory() + "/" + filename);
		if (VungleFilesBridge.fileExists(file)) {
			try {
				return extractFrom(file, type);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Find multiple {@link Memorable} objects by an array of IDs.
	 *
	 * @return The found {@link Memorable} items in an array, if none can be found returns an empty array. Never null.
	 */
	@NonNull
	public <T extends Memorable> T[] findAll(String[] ids, Class<T> type) {
		T[] array = (T[]) Array.newInstance(type, ids.length);

		// Not an ArrayList, no benefit.
		int found = 0;
		for (int i = 0; i < ids.length; i++) {
			array[i] = find(ids[i], type);
			if (array[i] != null) {
				found++;
			}
		}

		// Found items are compacted in their original order, so 3 ids with 1 missing give an array
		// of length 2.
		if (found < ids.length) {
			T[] resized = (T[]) Array.newInstance(type, found);
			for (int a = 0, c = 0; a < array.length; a++) {
				if (array[a] != null) {
					resized[c++] = array[a];
				}
			}

			// Ensure that the array contains only non-null objects
			array = resized;
		}

		return array;
	}

	/**
	 * Delete a {@link Memorable} from the file cache.
	 *
	 * @return True for a successful delete, false if the object can not be found.
	 */
	public boolean delete(Memorable memorable) {
		File file = new File(getStorageDirectory() + File.separator + memorable.getId() + "." + memorable.getClass().getSimpleName());
		boolean deleted = false;
		// A missing file returns false without attempting a delete.
		if (VungleFilesBridge.fileExists(file)) {
			deleted = VungleFilesBridge.fileDelete(file);
		}

		return deleted;
	}

	/**
	 * Returns the header bytes for an object that is being saved for the first time.
	 */
	private byte[] header() {
		return new byte[]{
				FILE_VERSION
		};
	}
}
