package com.belbevik.controller.net;

/**
 * The server's envelope {code, msg, data}; code 1 is success (see ResponseCode).
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * Builds an envelope locally with no message; getMsg then returns null.
     */
    public ApiResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
