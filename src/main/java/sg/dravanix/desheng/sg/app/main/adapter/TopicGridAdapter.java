/*
 * The same grid as PhotoGridAdapter, but every cell loads pictureUrl, the field in which topic
 * pictures keep their address.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import java.util.ArrayList;

import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;

/**
 * 班级圈话题的图片九宫格，每格显示一张话题图片（pictureUrl）；点击由列表行的 OnItemClickListener 处理
 */
public class TopicGridAdapter extends PhotoGridAdapter {

	public TopicGridAdapter(ArrayList<BeanAccompanyPics> arrayList) {
		super(arrayList);
	}

	@Override
	protected String getImageUrl(BeanAccompanyPics pic) {
		return pic.pictureUrl;
	}
}
