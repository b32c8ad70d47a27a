/*
 * Fixed branding text, the invitation code, and two web addresses built from the base address
 * returned by FlavorUtil.getRetrospectUrl().
 */
package com.obberia.cpos.util;

import com.obberia.global.AppBaseData;
import com.obberia.util.FlavorUtil;

public class FlavorConfig {


    public static final String COPY_RIGHT="示例公司";

    public static final String SUBSCRIBE_PAY_PHONE_NO = "开通热线 : 13800000000  13900000000";

    public static final String LOGIN_MSG = "示例收银系统";

    public static final String V_NAME = "示例收银";

    public static final String CUTER_NAME = "示例收银4.9云后台";

    public static final boolean INVITATION_ENABLE = false;



    /**
     * INVITATION is declared below but is a compile-time constant, so its value is inlined here
     * instead of reading as null during class initialisation.
     */
    public static final  String QR_BASE_URL = FlavorUtil.getRetrospectUrl()+"/portal/tenant/showTenantRegister?inviteCode="+FlavorConfig.INVITATION;

    public static final int QR_BASE_URL_SIZE = 150;

    public static final String INVITATION = "82012932";

    /**
     * Always returns null, so callers must handle a null result.
     */
    public static String getDefaultConfig(){
        return null;
    }
    /**
     * Tenant and branch ids are read again on every call, so the address follows the current
     * AppBaseData values.
     */
    public static String getPingjiaAddress(){
        return FlavorUtil.getRetrospectUrl()+String.format("/portal/bigScreen/commentIndex?tenantId=%s&branchId=%s", AppBaseData.getInstance().getTenantId(),AppBaseData.getInstance().getBranchId());

    }

}
