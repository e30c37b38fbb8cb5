/*
 * Event with an int id and untyped payload that getData casts to the caller's type.
 */
package com.obrenia.taoquanzi;

public class BaseEvent {
    public final int id;
    public final Object data;

    public BaseEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
