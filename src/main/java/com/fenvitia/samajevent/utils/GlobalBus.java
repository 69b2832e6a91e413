/*
 * Returns EventBus's default instance, so posters and subscribers share a single bus.
 */
package com.fenvitia.samajevent.utils;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
