/*
 * encrypt turns UTF-8 text into cipher bytes and then into Base64 without line breaks. decrypt
 * reverses these steps in the opposite order, so only strings produced by encrypt with the same
 * KEY decode back to their text.
 */
package com.core.lib.utils.secure;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（本地接口缓存用）：AES/ECB/PKCS5Padding，固定的应用密钥，密文为Base64
 * Neither call throws: a failure gives "".
 */
public class EncodeAES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String KEY = "CoreLibCacheKey1";

	/**
	 * 加密；null或失败时返回""
	 */
	public static String encrypt(String content) {
		if (content == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The key length in bytes selects the AES key size and must be 16, 24 or 32. Any other
			// length makes init throw, and "" is returned.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
			// NO_WRAP keeps the text on one line. decrypt must use the same flag to read it back.
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 解密；空串、null或不是本类的密文时返回""
	 */
	public static String decrypt(String content) {
		if (content == null || content.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
