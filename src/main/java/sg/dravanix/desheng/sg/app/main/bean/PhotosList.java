/*
 * Holds one photo album, its details and its pictures.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotosList implements Serializable {
	/**
	 * Fixed so that Java serialization does not derive the id from the shape of the class.
	 */
	private static final long serialVersionUID = -8546131748993549867L;
	public long albumId;
	public String albumName;
	public String albumDate;
	public String albumContent;
	public String albumImg;
	public String className;
	public String teacherId;
	public ArrayList<BeanAccompanyPics> albumPic;
	
}
