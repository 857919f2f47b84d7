/*
 * Parsed real-name info reply; its nested statusCode is what AuthLayoutOperator compares with "L0"
 * to detect an unverified user.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * 用户实名信息：statusCode 为 L0 时未实名
 */
public class TNPUserNewAuditInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String statusCode;

        public String getStatusCode() {
            return statusCode;
        }
    }
}
