package com.belbevik.controller.net;

/**
 * Callbacks for a socket's lifecycle: connecting, opened, each text message received, and closed.
 */
public interface SocketListener {
    void onConnetting();

    void onOpend();

    void onMessageArrived(String message);

    void onClosed();
}
