package com.belbevik.controller.net.gson;

import java.io.IOException;

/**
 * A business error: the server answered, but its envelope's code is not success.
 */
public class ResultException extends IOException {

    public ResultException(String msg) {
        super(msg);
    }

    /**
     * Alias of getMessage(): the server's msg, which may be null.
     */
    public String getMsg() {
        return getMessage();
    }
}
