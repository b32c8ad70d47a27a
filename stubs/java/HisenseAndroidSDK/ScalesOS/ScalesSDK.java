// Stand-in for the Hisense scale SDK (HisenseAndroidSDK).
package HisenseAndroidSDK.ScalesOS;

import java.io.File;

/**
 * The scale's serial driver is not present: the port never opens, so no reading reaches the
 * listener, and commands return 0 (not done).
 */
public class ScalesSDK {

    public interface WeightListener {

        void onWeight(WeightInfo info);
    }

    private static ScalesSDK instance;

    public static synchronized ScalesSDK getInstance(WeightListener listener) {
        if (instance == null) {
            instance = new ScalesSDK();
        }
        return instance;
    }

    public boolean Open(File port) {
        return false;
    }

    public int Close() {
        return 0;
    }

    public int Zero() {
        return 0;
    }

    public int Tare() {
        return 0;
    }
}
