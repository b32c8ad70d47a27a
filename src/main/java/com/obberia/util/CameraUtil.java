/*
 * Answers device questions: whether a camera exists or faces a given way, whether one can actually
 * be opened and previewed, and whether three build properties match a set of rules. All methods
 * are static and keep no state. The two facing checks share one private loop over the platform
 * camera list. The property check shares one private reader that runs the getprop command once per
 * property.
 */
package com.obberia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CameraUtil {
    /**
     * Walks every camera index and returns true at the first whose CameraInfo.facing equals the
     * requested value; with zero cameras the loop is skipped and the answer is false.
     */
    private static boolean checkCameraFacing(final int facing) {
        // Camera.getNumberOfCameras and CameraInfo exist only from API level 9 (GINGERBREAD), so
        // older systems are answered false without calling them.
        if(getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        // One CameraInfo object is reused; getCameraInfo overwrites its fields on each pass.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasBackFacingCamera() {
        // 0 is the value of Camera.CameraInfo.CAMERA_FACING_BACK.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        // 1 is the value of Camera.CameraInfo.CAMERA_FACING_FRONT.
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasCamera(Context con) {
        PackageManager pm = con.getPackageManager();
        // The camera count is queried only when neither camera feature is declared, because ||
        // stops at the first true.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ||
                Camera.getNumberOfCameras() > 0;
    }

    /**
     * Returns true only when a camera opens, its parameters are readable and its preview-size list
     * is non-null; any exception along the way gives false, and the camera is released whether or
     * not it succeeded.
     */
    public static boolean checkCameraEnable() {
        Camera mCamera = null;
        boolean mCameraStatusFlag = false;

        try {
            // attempt to get a Camera instance
            mCamera = Camera.open();

            // Camera.open() with no argument returns null when there is no back-facing camera, so
            // each index is then tried in turn. A RuntimeException from one index is logged and
            // the next is tried, and the loop stops at the first one that opens.
            if(mCamera == null) {
                boolean openStatus = false;
                int counOfCam = Camera.getNumberOfCameras();

                for (int camNo = 0; camNo < counOfCam; camNo++) {
                    Log.d("came", "Trying to open camera with new open("
                            + camNo + ")");

                    try {
                        mCamera = Camera.open(camNo);
                        openStatus = true;
                    } catch (RuntimeException e) {
                        Log.e("came", "Camera #" + camNo
                                + "failed to open: " + e.getLocalizedMessage());
                    }

                    if (openStatus) {
                        break;
                    }
                }
            }

            // If no camera opened, mCamera is still null here, so this call throws and the outer
            // catch turns that into false.
            Camera.Parameters mParameters = mCamera.getParameters();
            List<Camera.Size> list = mParameters.getSupportedPreviewSizes();
            if(list == null) {
                mCameraStatusFlag = false;
            } else {
                mCameraStatusFlag = true;
            }

            Log.d("came", "startPreview");
            mCamera.startPreview();

        } catch (final Exception e) {
            // Camera is not available (in use or does not exist)
            mCameraStatusFlag = false;
            Log.e("came", "Camera is not available (in use or does not exist): " + e.getLocalizedMessage());

        } finally {
            // Releasing in finally frees the camera even after a failure, so the check never
            // leaves it held.
            if(mCamera != null) {
                mCamera.release();
            }
        }

        return mCameraStatusFlag;
    }

    /**
     * Returns false when the ABI reads x86, when ro.radio.use-ppp is yes, or when use-ppp and
     * init.svc.console are both non-empty; e.g. an ABI of arm64-v8a with use-ppp empty gives true
     * whatever console holds.
     */
    public static final boolean isTrulyDevice() {
        String cpuAbi = properties("ro.product.cpu.abi");
        String usePpp = properties("ro.radio.use-ppp");
        String console = properties("init.svc.console");
        return !"x86".equals(cpuAbi) &&
                !"yes".equals(usePpp) &&
                (TextUtils.isEmpty(usePpp) || TextUtils.isEmpty(console));
    }

    /**
     * Runs getprop for one property and joins all output lines with no separator; no output, or an
     * IOException (printed), gives the empty string.
     */
    private static final String properties(String propName) {
        String value = "";

        try {
            InputStream inputStream = Runtime.getRuntime().exec("getprop " + propName).getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            value = stringBuffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }
}
