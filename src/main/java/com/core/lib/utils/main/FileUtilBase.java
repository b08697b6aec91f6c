/*
 * Writes a byte array to a path, creating any missing parent folders, and deletes a file or a
 * whole folder tree. Both methods return a boolean instead of throwing.
 */
package com.core.lib.utils.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtilBase {

	/**
	 * 保存数据到文件，父目录不存在时创建
	 *
	 * @param append true追加，false覆盖
	 * @return 是否成功
	 */
	public static boolean saveFile(String path, byte[] data, boolean append) {
		if (path == null || data == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				// The result of mkdirs is not checked. If the folder is still missing, the stream
				// constructor throws FileNotFoundException, which is an IOException, so the method
				// returns false.
				parent.mkdirs();
			}
			out = new FileOutputStream(file, append);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 删除文件，是目录时连同其内容一起删除
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are deleted first because File.delete removes only empty folders.
					// Their results are ignored, so any child that remains makes the final delete
					// of this folder return false.
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
