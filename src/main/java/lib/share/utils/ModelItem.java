/*
 * Builds the share popup's grid entries, one per target, from three parallel arrays of name
 * resource, icon resource and ShareType.
 */
package lib.share.utils;

import com.lib.share.R;

import java.util.ArrayList;

import lib.share.model.ShareType;

public class ModelItem {
	public int resName;
	public int resIcon;
	public int flagId;
	
	public static ArrayList<ModelItem> getShareItems () {
		ArrayList<ModelItem> items = new ArrayList<ModelItem>();
		
		int[] nameArray = new int[] {R.string.share_WeChat,
										R.string.share_Moments};
		int[] iconArray = new int[] {R.drawable.share_image_weixin, 
										R.drawable.share_image_friend};
		ShareType type[] = new ShareType[] {ShareType.SHARE_WECHAT, 
								ShareType.SHARE_MOMENTS};
		
		// The arrays are read at the same index, so they must stay equal in length; flagId is the
		// ShareType ordinal, e.g. SHARE_MOMENTS becomes 5.
		for (int i = 0; i < nameArray.length; i ++) {
			ModelItem item = new ModelItem();
			item.resName = nameArray[i];
			item.resIcon = iconArray[i];
			item.flagId = type[i].ordinal();
			items.add(item);
		}
		return items;
	}
}
