// Stands in for the Android-skin-support library: no skin is applied, so the app keeps its default look and the current skin name stays empty.
package skin.support;

import android.content.Context;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public static SkinCompatManager withoutActivity(Context context) {
        return INSTANCE;
    }

    public void loadSkin(String skinName, int strategy) {
    }

    public String getCurSkinName() {
        return "";
    }
}
