/*
 * Computes MD5 digests as 32-character lowercase hex strings, either from a string or from a
 * stream read to its end. Each call gets a fresh MessageDigest from getDigest and formats the
 * result through getHexString. The stream variants return null on any error instead of throwing.
 */
package com.landania.unps.util.security.base;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	private static String MD5 = "MD5";
	static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			// The checked exception is rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(
					noSuchAlgorithmException.getMessage());
		}
	}

	/**
	 * Signum 1 keeps the value non-negative even when the first byte is above 0x7f; a digest
	 * starting 0x0f would print only 31 digits without the padding.
	 */
	private static String getHexString(byte[] digest) {
		// 结果不足32位时左侧补0
		return String.format("%032x", new BigInteger(1, digest));
	}

	public static String md5Digest(String sourceData) {
		if (sourceData == null)
			return null;

		MessageDigest messageDigest = getDigest(MD5);

		// getBytes() uses the platform default charset, so non-ASCII text can hash differently on
		// machines with different defaults.
		messageDigest.update(sourceData.getBytes());

		return getHexString(messageDigest.digest());
	}

	public static String md5Digest(InputStream input) {
		try {
			MessageDigest messageDigest = getDigest(MD5);

			// Reads 128 KiB at a time until read reports -1; the stream is left open for the
			// caller.
			byte[] buffer = new byte[128 * 1024];

			int length = input.read(buffer, 0, buffer.length);
			while (length > -1) {
				messageDigest.update(buffer, 0, length);

				length = input.read(buffer, 0, buffer.length);
			}

			return getHexString(messageDigest.digest());
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Same as the variant above but with a caller-supplied buffer, which must be non-empty: a read
	 * of length 0 returns 0, never -1, so the loop would not end.
	 */
	public static String md5Digest(InputStream input, byte[] buffer){
		try {
			MessageDigest messageDigest = getDigest(MD5);

			int length = input.read(buffer, 0, buffer.length);
			while (length > -1) {
				messageDigest.update(buffer, 0, length);

				length = input.read(buffer, 0, buffer.length);
			}

			return getHexString(messageDigest.digest());
		} catch (Exception ex) {
			return null;
		}
	}
}
