package com.belbevik.controller.net;

public interface SocketListener {
    void onConnetting();

    void onOpend();

    void onMessageArrived(String date);

    void onClosed();
}
