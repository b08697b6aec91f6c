/*
 * Holds shared constants: three resolution numbers with matching level values, payment
 * identifiers, and a name prefix and extension for video files.
 */
package sz.itguy.wxlikevideo.recorder;

public class Constants {
    public static final int RESOLUTION_HIGH = 1300;
    public static final int RESOLUTION_MEDIUM = 500;
    public static final int RESOLUTION_LOW = 180;
    /**
     * Level values rise from 0 for low to 2 for high.
     */
    public static final int RESOLUTION_HIGH_VALUE = 2;
    public static final int RESOLUTION_MEDIUM_VALUE = 1;
    public static final int RESOLUTION_LOW_VALUE = 0;
    public static final String APP_ID = "";
    public static final String MCH_ID = "";
    public static final String API_KEY = "";
    public static final String FILE_START_NAME = "VID_";
    public static final String VIDEO_EXTENSION = ".mp4";
}
