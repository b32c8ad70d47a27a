/*
 * Single-method callback through which a Membership object is passed to a listener.
 */
package com.obberia.service.member;

import com.obberia.db.entity.Membership;

public interface MemberCallback {
    public void onMemberCallback(Membership membership);
}
