/*
 * Serializable payload for EventDispatcher: a key naming the event, such as the constants in
 * EventActions, and an arbitrary object. Both are null until set.
 */
package com.renlalia.lawyerassistant.application;

import java.io.Serializable;

/**
 * 应用级的通知事件对象
 *
 * @see DataListener
 */
public class DataEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 事件关键字
     */
    private String key;

    /**
     * 事件对应的对象
     */
    private Object obj;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
