/*
 * Write-only message made of a code string and a MessageBean describing who acted and where:
 * employee, branch and tenant, each with an id, code and name, plus an update time. Every member
 * has a setter and none has a getter. Values put in can be read back only through the private
 * fields, for example by reflection.
 */
package com.obberia.bean;

public class ReturnNotificationBean {
    private String code;
    private MessageBean message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Employee, branch and tenant ids are ints while their codes and names are strings. An int
     * left unset reads as 0 rather than null.
     */
    public static class MessageBean {
        private String id;
        private int employeeId;
        private String employeeCode;
        private String employeeName;
        private int branchId;
        private String branchName;
        private String branchCode;
        private int tenantId;
        private String tenantCode;
        private String tenantName;
        /**
         * A plain string; no time format is enforced here.
         */
        private String updateTime;

        public void setId(String id) {
            this.id = id;
        }

        public void setEmployeeId(int employeeId) {
            this.employeeId = employeeId;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public void setTenantCode(String tenantCode) {
            this.tenantCode = tenantCode;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
