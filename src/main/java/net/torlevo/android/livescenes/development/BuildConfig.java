package net.torlevo.android.livescenes.development;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final String BUILD_TIME = "2024-09-06 17:50";

    public static final String BUILD_HASH_SDK = "5dac8e9c";

    public static final String BUILD_HASH_BUSINESS = "f30a855d";

    public static final String BUILD_HASH_FOUNDATION = "c8e29f2";

    public static final String BUILD_HASH_DEMO = "2dc4e7142";

    public static final String BUILD_TIME_SDK = "2024-08-29 10:18:33 +0800";

    public static final String BUILD_TIME_BUSINESS = "2024-09-02 15:55:23 +0800";

    public static final String BUILD_TIME_FOUNDATION = "2024-08-29 10:11:06 +0800";

    public static final String BUILD_TIME_DEMO = "2024-09-06 17:11:06 +0800";

    public static final String LIBRARY_PACKAGE_NAME = "net.torlevo.android.livescenes.development";

    @Deprecated public static final String APPLICATION_ID = "net.torlevo.android.livescenes.development";

}
