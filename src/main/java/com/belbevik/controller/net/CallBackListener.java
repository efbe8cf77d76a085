/*
 * Callbacks for a request: a result on success, a call before loading, and an error message.
 */
package com.belbevik.controller.net;

public interface CallBackListener<R> {

    void onSuccess(R result);

    void onPreLoad();

    void onError(String msg);

}
