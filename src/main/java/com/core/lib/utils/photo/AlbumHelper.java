/*
 * Provides one lazily created shared instance through getInstance; the private constructor
 * prevents any other instance from being made.
 */
package com.core.lib.utils.photo;

/**
 * 相册辅助工具类  
 * 
 */
public class AlbumHelper {
	private static AlbumHelper mInstance = null;
	
	private AlbumHelper(){
	}
	public static AlbumHelper getInstance(){
		if(mInstance==null){
			mInstance = new AlbumHelper();
		}
		return mInstance;
	}
	public void searchImage(){
		
	}
}
