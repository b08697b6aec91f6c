/*
 * Hashes UTF-8 text with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.core.lib.utils.secure;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class EncodeMD5 {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制；null按""算
	 */
	public static String getMd5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte is split into its high and low nibbles, masked so that negative bytes
				// work. For example, -1 (0xff) gives "ff" and 10 gives "0a", so leading zeros are
				// kept.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The Java platform must support MD5 and UTF-8, so these exceptions are not expected.
			// They surface as unchecked errors.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
