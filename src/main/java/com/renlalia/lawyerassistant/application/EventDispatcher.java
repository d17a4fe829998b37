/*
 * Keeps one static list of DataListener objects and delivers each dispatched DataEvent to all of
 * them synchronously, in registration order, on the caller's thread.
 */
package com.renlalia.lawyerassistant.application;

import java.util.ArrayList;

/**
 * 应用级的事件转存器
 * <p/>
 * 所有注册该转存器的{@link DataListener}都将收到事件通知
 *
 */
public class EventDispatcher {

    private static ArrayList<DataListener> listeners = new ArrayList<DataListener>();

    /**
     * A listener already present by equals is ignored, so registering twice still delivers each
     * event once.
     */
    public static void register(DataListener listener) {

        boolean contains = false;

        for (DataListener l : listeners) {
            if (l.equals(listener)) {
                contains = true;
                break;
            }
        }

        if (contains == false) {
            listeners.add(listener);
        }
    }

    public static void unregister(DataListener listener) {
        // Only the first equal listener is removed; the break right after remove stops iterating
        // the changed list.
        for (DataListener l : listeners) {
            if (l.equals(listener)) {
                listeners.remove(l);
                break;
            }
        }
    }

    public static void dispatch(DataEvent event) {

        for (DataListener l : listeners) {
            if (l != null) {
                l.onDataEvent(event);
            }
        }
    }
}
