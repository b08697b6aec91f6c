/*
 * Holds one picture attached to a notice, topic or record, as a remote URL, a local file path or
 * an in-memory bitmap.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BeanAccompanyPics implements Serializable {
	
	
	/**
	 * 定义附属照片类，用于话题
	 */
	public String id;
	public String noticeId;
	public String topicId;
	public String recordId;
	public String pictureUrl;//话题的图片
	public String path;		 //记录的图片在本地的存储地址
	public Bitmap photo;
	public long contact_id;	 //图片在contasts表中的序列号
	
	
}
