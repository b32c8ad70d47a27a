/*
 * Serializable, cloneable record of a guide's name, id, state, code, login name, role, branch,
 * user id and creation text. Only guideName, guideId and code have getters. The other fields can
 * be set but not read through this class.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class GuiderInfo implements Serializable, Cloneable {
    private String guideName;
    private int guideId;
    private int state;
    private String code;
    private String loginName;
    private String roleName;
    private String branchName;
    private String userId;
    private String createAt;

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * Uses Object.clone for a shallow field-by-field copy. Every field is an int or an immutable
     * String, so the copy shares no mutable state with the original. Because it is protected, only
     * this package or subclasses can call it.
     */
    @Override
    protected GuiderInfo clone() throws CloneNotSupportedException {
        return (GuiderInfo) super.clone();
    }
}
