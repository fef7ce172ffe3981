/*
 * Posts EventFilterBean events to the default EventBus; the one-argument form sends a null value.
 */
package com.meldenia.toolslibrary.event;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    public static void postEvent(String type) {
        postEvent(type, null);
    }

    public static void postEvent(String type, Object value) {
        EventBus.getDefault().post(new EventFilterBean(type, value));
    }
}
