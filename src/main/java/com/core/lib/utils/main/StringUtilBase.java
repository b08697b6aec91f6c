/*
 * String helpers for checking blank strings, joining path pieces with one slash, and reading a
 * whole file as UTF-8 text.
 */
package com.core.lib.utils.main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具
 */
public class StringUtilBase {

	/**
	 * null或只含空白时为空
	 */
	public static boolean stringIsEmpty(String str) {
		// trim removes every character up to and including space, so tabs and newlines also count
		// as blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 拼接路径，两段之间只留一个"/"，如 combinePath("a/", "/b") 为 "a/b"
	 */
	public static String combinePath(String path1, String path2) {
		if (path1 == null) {
			path1 = "";
		}
		if (path2 == null) {
			path2 = "";
		}
		while (path1.endsWith("/")) {
			path1 = path1.substring(0, path1.length() - 1);
		}
		while (path2.startsWith("/")) {
			path2 = path2.substring(1);
		}
		// The slash is always added, so two nulls give "/" and combinePath("a", "") gives "a/".
		return path1 + "/" + path2;
	}

	/**
	 * 读取文本文件(UTF-8)；文件不存在或读取失败时返回""
	 */
	public static String getJsonDataTxt(String path) {
		if (stringIsEmpty(path)) {
			return "";
		}
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after all bytes are collected keeps multi-byte characters intact even
			// when they straddle two 4096-byte reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
