/*
 * Plain serializable record of several string ids, a path, a URL, a contact id and a Bitmap, all
 * in public fields.
 */
package sg.dravanix.desheng.app.utils;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BeanAccompanyPics implements Serializable {
    public String id;
    public String recordId;
    public String topicId;
    public Bitmap photo;
    public long contact_id;
    public String path;
    public String pictureUrl;
    public String noticeId;

}
