/*
 * Parsed verification-status reply. AuthLayoutOperator reads basicAuditStatus.status to detect
 * review in progress, and uses the audit URL and app id to open verification.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * 用户实名审核状态：basicAuditStatus.status 为 1 审核中，2 审核未通过
 */
public class TNPUserNewAuditStatus {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Together with userAuditAppId, this is the target opened when an unverified user taps the
         * status text.
         */
        private String userAuditUrl;
        private String userAuditAppId;
        private BasicAuditStatus basicAuditStatus;

        public String getUserAuditUrl() {
            return userAuditUrl;
        }

        public String getUserAuditAppId() {
            return userAuditAppId;
        }

        public BasicAuditStatus getBasicAuditStatus() {
            return basicAuditStatus;
        }
    }

    public static class BasicAuditStatus {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
