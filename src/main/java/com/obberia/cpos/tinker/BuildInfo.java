/*
 * Static build constants. PatchServer sends TINKER_ID to PosApi.checkPatch to identify this build
 * when it asks for patches.
 */
package com.obberia.cpos.tinker;

public class BuildInfo {
    public static boolean DEBUG;
    public static String APPLICATION_ID = "com.smartpos.example";
    public static String FLAVOR = "example";
    public static int VERSION_CODE = 20260101;
    public static String VERSION_NAME = "4.37.1";
    public static String TINKER_ID = "4.37.1";

    public static String PLATFORM = "all";
    public static String MESSAGE = "补丁测试 20201222";
}
