/*
 * Describes one piece of reply content, such as text, an image with its size, or a video with a
 * screenshot, all kept as strings.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class BeanTopicDetailCommentReplyContent implements Serializable {

	/**
	 * 定义回复内容的类型
	 */
	public String Type;
	public String TMID;
	public String Text; // 文字
	public String Timeline;
	public String Image; // 文字附图
	public String Height; // 图像高度
	public String Width; // 图像长度
	public String Video; // 视频
	public String DeviceType; // 设备id
	public String ScreenShot; // 视频截图

	/**
	 * Expects a JSON array and hands it straight to Gson. Because it catches every Exception,
	 * malformed input, including syntax errors, returns null instead of throwing.
	 */
	public static ArrayList<BeanTopicDetailCommentReplyContent> parseContent(String dataString) {
		Gson gson = null;
		ArrayList<BeanTopicDetailCommentReplyContent> data = null;
		try {
			gson = new Gson();
			Type type = new TypeToken<ArrayList<BeanTopicDetailCommentReplyContent>>() {
			}.getType();
			data = gson.fromJson(dataString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
}
