/*
 * Builds the backend endpoint URLs by joining one host, picked by a debug flag, with a shared path
 * prefix and a path for each endpoint.
 */
package app.util;

import com.minevo.wmpos.WmAceKG;

public final class ApiUrls {
    public static final String API_PREFIX = "newretail/";
    /**
     * The host is read once when the class initializes, and every URL below is a static final
     * built from it, so changing the flag afterwards leaves all of them unchanged.
     */
    public static final String BASE_URL = (WmAceKG.isHostDebug ? "http://test.api.example/" : "http://api.example/");
    public static final String BIND_URL = BASE_URL.concat(API_PREFIX + "api/pos/machine/bind");
    public static final String LATEST_VERSION_URL = BASE_URL.concat(API_PREFIX + "api/sys/app/version/getLastest");
    public static final String UPLOAD_URL = BASE_URL.concat(API_PREFIX + "api/dfs/upload");
    public static final String SAVE_IMAGE_IDENTIFY_URL = BASE_URL.concat(API_PREFIX + "api/search/product/saveImageIdentify");

    public static final String DELETE_MACHINE_URL = BASE_URL.concat(API_PREFIX + "api/pos/machine/delete");
    public static final String UNBIND_URL = BASE_URL.concat(API_PREFIX + "api/pos/machine/unbind");
    public static final String GET_ID_BY_MAC_URL = BASE_URL.concat(API_PREFIX + "/api/pos/machine/getIdByMacAddress");
    public static final String PRODUCT_MATCH_URL = BASE_URL.concat(API_PREFIX + "api/mall/productMatch/match");
    public static final String QUERY_SN_STATE_URL = BASE_URL.concat(API_PREFIX + "api/pos/machine/querySnStateBySnCodeWithMacList");

}
