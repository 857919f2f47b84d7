/*
 * Plain result holder that pairs a status code with a message; it extends nothing and is returned,
 * never thrown.
 */
package com.lorlafen.beaconscan.sdk.bean;

/**
 * 状态码与说明：1 为成功，失败时为 LocationError 的错误码
 */
public class StatusThrowable {
    private int code;
    private String error;

    public StatusThrowable(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
