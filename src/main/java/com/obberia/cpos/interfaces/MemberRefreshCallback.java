/*
 * Callback delivering a money value with membership data for a refresh.
 */
package com.obberia.cpos.interfaces;

import com.obberia.db.entity.Membership;

public interface MemberRefreshCallback {
    void refreshMemberInfo(long money,Membership membership);
}
