package com.dorlebex.sdk.api.general.utils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers. SHA1 yields uppercase hex; both MD5 methods yield lowercase hex.
 */
public class EncoderUtils {
	public static final String TAG = EncoderUtils.class.getSimpleName();
	private final static String HEX_DIGITS = "0123456789ABCDEF";
	private static final int BYTE_MSK = 0xff; // 8: bits on a byte
	private static final int HEX_DIGIT_MASK = 0x0f; // 4: bits on hex digit
	private static final int HEX_DIGIT_BITS = 4;

	// SafeDK start-time instrumentation of the class initializer
	static {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/utils/EncoderUtils;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dorlebex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/utils/EncoderUtils;-><clinit>()V");
			safedk_EncoderUtils_clinit();
			instance.stopMeasure("Lcom/dorlebex/sdk/api/general/utils/EncoderUtils;-><clinit>()V");
		}
	}

	/**
	 * Creates SHA1 of a string.
	 * 
	 * @param message
	 *            the string to convert.
	 * @return converted string.
	 */
	public static String SHA1(final String message) {
		String cipherText = null;
		try {
			// TODO use UTF8 Constant
			final byte bytes[] = message.getBytes("UTF-8");
			cipherText = computeSha1OfByteArray(bytes);
		} catch (Exception e) {
			SDKLogger.printErrorLog(TAG, "Error when trying to convert string to SHA1: " + e.getMessage());
		}
		return cipherText;
	}

	private static String computeSha1OfByteArray(final byte[] message) throws UnsupportedOperationException {
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance("SHA-1");
			digester.update(message);
			final byte[] bytes = digester.digest();
			return toHexString(bytes);
		} catch (NoSuchAlgorithmException e) {
			// Thrown here but caught by the catch in SHA1, which then returns null.
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Two characters per byte, high nibble first. For example 0x3C gives "3C" and -1 (0xFF) gives
	 * "FF".
	 */
	private static String toHexString(final byte[] bytes) {
		final StringBuilder hex = new StringBuilder(2 * bytes.length);
		for (final byte b : bytes) {
			// Without the mask, a negative byte sign-extends, and the shift gives an index far
			// past 15, which throws.
			final int rawByte = (b & BYTE_MSK);
			final int highVal = (rawByte >>> HEX_DIGIT_BITS);
			// Masking the signed byte is enough for the low nibble, because sign extension only
			// sets higher bits.
			final int lowVal = (b & HEX_DIGIT_MASK);

			hex.append(HEX_DIGITS.charAt(highVal)).append(HEX_DIGITS.charAt(lowVal));
		}
		return hex.toString();
	}

	/**
	 * Returns the MD5 of a string as a 32 character lowercase hex string.
	 * 
	 * @param dataToEncode the string to convert.
	 * @return md5 as a hex string, or null on null input or failure.
	 */
	public static String toMD5(final String dataToEncode) {
		if (null != dataToEncode) {
			try {
				final MessageDigest m = MessageDigest.getInstance("MD5");
				m.reset();
				// getBytes() uses the platform default charset, unlike SHA1, which uses UTF-8.
				m.update(dataToEncode.getBytes());
				final byte[] digest = m.digest();
				// Signum 1 makes the digest read as a non-negative number, so no minus sign
				// appears.
				final BigInteger bigInt = new BigInteger(1, digest);
				String hashtext = bigInt.toString(16);
				// BigInteger drops leading zeros. A digest starting 0x00 0x0F prints 29 digits and
				// gets three zeros back.
				while (hashtext.length() < 32) {
					hashtext = "0" + hashtext;
				}
				return hashtext;
			} catch (Exception e) {
				SDKLogger.printErrorLog(TAG, "Can't create MD5: " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Returns a MD5 representation of an incoming String.
	 * @param dataToEncode the string to convert.
	 * @return converted string.
	 */
	public static String encryptWithMD5(String dataToEncode) {

		if (null != dataToEncode) {
			try {
				final MessageDigest m = MessageDigest.getInstance("MD5");
				m.reset();
				m.update(dataToEncode.getBytes());
				final byte[] digest = m.digest();
				final BigInteger bigInt = new BigInteger(1, digest);
				String hashtext = bigInt.toString(16);
				while (hashtext.length() < 32) {
					hashtext = "0" + hashtext;
				}
				return hashtext;
			} catch (Exception e) {
				SDKLogger.printErrorLog("Can't create MD5: " + e.getMessage());
			}
		}
		return null;

	}

	static void safedk_EncoderUtils_clinit() {}
}
