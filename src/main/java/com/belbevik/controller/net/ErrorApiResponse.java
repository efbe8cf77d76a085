/*
 * ApiResponse subtype with the same code-and-data constructor, which lets error responses be told
 * apart by type.
 */
package com.belbevik.controller.net;

public class ErrorApiResponse<T> extends ApiResponse<T>{


    public ErrorApiResponse(int code, T data) {
        super(code, data);
    }
}
