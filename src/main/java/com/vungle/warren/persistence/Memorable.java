package com.vungle.warren.persistence;

/**
 * An object that a {@link Persistor} can store and read back.
 * <p>
 * Implementations must declare a constructor taking the bytes returned by {@link #toByteArray()}.
 */
public interface Memorable {

	/**
	 * Returns the id the object is stored under.
	 */
	String getId();

	/**
	 * Returns the object's content as bytes.
	 */
	byte[] toByteArray();
}
