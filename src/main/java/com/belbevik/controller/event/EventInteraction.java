/*
 * Immutable message object that carries a single string, fixed when the event is built.
 */
package com.belbevik.controller.event;

public class EventInteraction {

    private final String message;

    public EventInteraction(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
