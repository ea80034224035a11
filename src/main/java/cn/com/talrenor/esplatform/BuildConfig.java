package cn.com.talrenor.esplatform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talrenor.esplatformmeetyun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meetyun";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "00.00.18";
  public static final int ENV_TYPE = 1;
}
