package fr.zenberel.modules.article;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fr.zenberel.modules.article";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2019042608;
  public static final String VERSION_NAME = "1.0";
  public static final String API = "/api";
  public static final Integer APP_ID = Integer.parseInt("5373");
  public static final Integer PARENT_APP_ID = Integer.parseInt("0");
  public static final boolean FULL_DEBUG = false;
  public static final String CMS_BUILD = "LIVE";
  public static final String CMS_ROOT_URL = "https://cms.example/";
  public static final String CUSTOMER_TYPE = "CITY";
  public static final Integer SKIPLUS_RESORT_ID = Integer.parseInt("0");
  public static final String SKIPLUS_RESORT_AREA = "EU";
  public static final String SKI_PLUS_ROOT_URL_FR = "http://snow-fr.example:8080/snow-ws/ws";
  public static final String SKI_PLUS_ROOT_URL_US = "http://snow-us.example:8080/snow-ws/ws";
  public static final String ZENBEREL_ROOT_URL = "https://cms.example/platform/api";
  public static final String PROMOTION_PAGE = "/passerelles/urlscheme/index.html?appId=5373";
  public static final String SEASON_SUMMER_START = "04-26";
  public static final String SEASON_SUMMER_END = "04-26";
  public static final Integer UNIT_MEASUREMENT = Integer.parseInt("1");
  public static final Integer UNIT_TEMPERATURE = Integer.parseInt("1");
  public static final boolean KIOSK = false;
  public static final boolean SELECT_LANGUAGE_ENABLED = false;
}
