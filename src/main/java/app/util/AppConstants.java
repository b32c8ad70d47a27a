/*
 * Collects shared constants for the rest of the app: lookup key strings, file and folder names, a
 * charset name, size limits, timeouts and image input dimensions.
 */
package app.util;

public final class AppConstants {
    public static final String CAMERA_ID_KEY = "cameraId";
    /**
     * Used as a charset name, so it must stay a name the platform's charset lookup accepts.
     */
    public static final String CHARSET_NAME = "GBK";
    public static final String COMPANY_CODE_KEY = "COMPANYCODE";

    public static final String IMAGE_DIR_NAME = "minevoImages";

    /**
     * Together with the height and width below this gives 3 * 224 * 224 = 150528 values per image.
     */
    public static final int INPUT_CHANNELS = 3;
    public static final int INPUT_HEIGHT = 224;
    public static final int INPUT_WIDTH = 224;
    public static final int MAX_COUNT = 100;
    public static final int MAX_RESULTS = 10;
    public static final String MODEL_ID_KEY = "modelId";

    /**
     * 15000 ms is 15 seconds.
     */
    public static final int REQUEST_TIMEOUT_MS = 15000;
    public static final int RETRY_LIMIT = 12;
    public static final String SCALE_HEIGHT_KEY_STR = "scale_height";
    public static final String SCALE_PICTURE_KEY_STR = "scale_picture";
    public static final String SCALE_WIDTH_KEY_STR = "scale_width";
    public static final String SCALE_X_KEY_STR = "scale_x";
    public static final String SCALE_Y_KEY_STR = "scale_y";
    public static final String SIZE_HEIGHT_KEY_STR = "size_height";
    public static final String SIZE_WIDTH_KEY_STR = "size_width";
    /**
     * Bare file names with no directory; where they are resolved is up to the code that uses them.
     */
    public static final String PUBLIC_KEY_FILE = "pubkey.pem";
    public static final String PRIVATE_KEY_FILE = "prikey.pem";
    public static final String WM_KEY_FILE = "wmkey.wm";
    public static final String POS_ID_KEY = "pos_id";
    public static final String POS_CODE_KEY = "posCode";
    public static final String PRICE_CHANGE_VALIDITY_TIME_KEY = "priceChangeValidityTime";

    public static final int ONE_SECOND_MS = 1000;
    public static final String MAX_RECOMMEND_PRODUCTS_KEY = "max_recommend_products";
    /**
     * Keys are matched as exact strings, so this value must be kept character for character
     * wherever it is read or written.
     */
    public static final String DETECT_GRAB_PHOTOS_KEY = "detect_grab_phtots";
    public static final String DETECT_STORE_MAX_FEATURES_KEY= "detect_store_max_features";
    public static final String DETECT_STORE_MAX_FEATURES_PER_PRODUCT_KEY= "detect_store_max_features_per_product";

    public static final String AI_DETECT_VERSION_KEY= "AI_DETECT_VERSION";

    public static final int FEATURE_VERSION= 6;

}
