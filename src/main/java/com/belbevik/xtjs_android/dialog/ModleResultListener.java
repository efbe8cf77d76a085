package com.belbevik.xtjs_android.dialog;

public interface ModleResultListener {
    /**
     * Receives the outcome of the modal; message is the edited input on confirm, a fixed cancel label
     * otherwise.
     */
    public void onResult(boolean success, String message);
}
