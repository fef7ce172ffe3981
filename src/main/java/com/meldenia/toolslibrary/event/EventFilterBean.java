/*
 * Event posted on EventBus: a string type that receivers filter on, plus an optional value.
 */
package com.meldenia.toolslibrary.event;

public class EventFilterBean {
    public String type;
    public Object value;

    public EventFilterBean(String type, Object value) {
        this.type = type;
        this.value = value;
    }
}
