/*
 * Status codes as int constants; without IntDef and with SOURCE retention there is no lint check,
 * so any int compiles where these are meant.
 */
package com.belbevik.controller.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResponseCode {
    /**
     * Success is 1 and failure is 0 here, unlike the HTTP-style code 401 below.
     */
    int SUCCESS = 1;
    int FAILURE = 0;

    //特殊状态码
    int CODE_401 = 401;
    int TOKEN_INVALID = 10001;//token失效
}
