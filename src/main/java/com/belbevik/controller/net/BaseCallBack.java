/*
 * Adapter for CallBackListener: onSuccess forwards to the abstract onSdSuccess, and onPreLoad and
 * onError do nothing, so a subclass only has to handle success.
 */
package com.belbevik.controller.net;

public abstract class BaseCallBack<T> implements CallBackListener<T> {

    @Override
    public void onSuccess(T t) {
        onSdSuccess(t);
    }

    public abstract void onSdSuccess(T t);

    @Override
    public void onPreLoad() {

    }

    @Override
    public void onError(String msg) {

    }
}
