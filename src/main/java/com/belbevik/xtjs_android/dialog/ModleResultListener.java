package com.belbevik.xtjs_android.dialog;

public interface ModleResultListener {
    /**
     * Receives the outcome of the modal; message is a fixed confirm or cancel label.
     */
    public void onResult(boolean success, String message);
}
