/*
 * Immutable event that SocketService posts on EventBus. It carries a connection state and, only
 * for state 2, the received message text; otherwise data is null.
 */
package com.belbevik.controller.event;

public class EventWebSocket {

    // 1 = connected
    private final int state;
    // a JSON array of {mapCity}
    private final String data;

    public EventWebSocket(int state, String data) {
        this.state = state;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
