package sg.dravanix.desheng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sg.dravanix.desheng";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_original";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.7";
}
