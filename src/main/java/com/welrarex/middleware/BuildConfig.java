package com.welrarex.middleware;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.welrarex.middleware";
    public static final String BUILD_TYPE = "debug";
    public static final String VersionName = "6.3.10";
    public static final String key = "YOUR_MIDDLEWARE_KEY";
    public static final int schemeType = 0;
    public static final String pid = "1001";
    public static final String detectMd5 = "";
    public static final String rknnModelMd5 = "7BA2877771CF55E119876CB89EB83A94";
    public static final String mnnModelMd5 = "EA7C8DD0BEA4F6894601D5D3912795F4";
    public static final String cryptoV7aMd5 = "0B5717CE74E9E18937BD3806A922085E";
    public static final String cryptoV8aMd5 = "DFB04FDD3050C45D8528AC788D9E5FCD";
    public static final String opencvV7aMd5 = "4A53AC686A43A5431E084E1614FC6DF5";
    public static final String opencvV8aMd5 = "D9866A541DFF21CA8597A34F8B60090F";
    public static final String rknnV7aMd5 = "216281C45C45EADF5E084A37B6527C17";
    public static final String rknnV8aMd5 = "CDEDAB66FAD0AF206D45862FF8191786";
    public static final String sslV7aMd5 = "D9834C2A6A4DD6501DD9C9886AEB4371";
    public static final String sslV8aMd5 = "538842AFC8C0509895EB1588A26237AB";
    public static final String awsMd5 = "3888EF8D197CE49AA8DA2CF73D288A69";
    public static final String preLearnMd5 = "FDCA65EC38CC1AE5AE7C8440A331D378";
}
