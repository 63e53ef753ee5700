package dlux.com.evos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dlux.com.evos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "evos";
  public static final int VERSION_CODE = 301;
  public static final String VERSION_NAME = "1.20.0.30";
  public static final boolean CHECK_FOR_UPDATES = true;
  public static final boolean FILTERS_ENABLED_FOR_TAXIMETER = true;
  public static final String BUILD_DATETIME = "05.03.2020 15:57:46";
}
