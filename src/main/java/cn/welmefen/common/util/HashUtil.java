/*
 * Hashing helpers: MD5 of a string's UTF-8 bytes as 32 lowercase hex characters, and the shared
 * hex encoder also used by CipherUtil.
 */
package cn.welmefen.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	/**
	 * MD5，小写十六进制
	 */
	public static String hash(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on Java platforms, so these checked exceptions are
			// rethrown unchecked rather than returned.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking to 0..255 gives two digits per byte. For example, byte -1 becomes 255 and
			// prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
