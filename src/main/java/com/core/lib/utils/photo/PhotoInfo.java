package com.core.lib.utils.photo;

/**
 * 相册里的一张图片
 */
public class PhotoInfo {

	/** MediaStore 里的图片 id */
	private int image_id;
	/** 图片地址，file:// 开头，给图片加载器用 */
	private String path_file;
	/** 图片的绝对路径 */
	private String path_absolute;

	public PhotoInfo(int image_id, String path_absolute) {
		this.image_id = image_id;
		this.path_absolute = path_absolute;
		this.path_file = "file://" + path_absolute;
	}

	public int getImage_id() {
		return image_id;
	}

	public String getPath_file() {
		return path_file;
	}

	public String getPath_absolute() {
		return path_absolute;
	}
}
