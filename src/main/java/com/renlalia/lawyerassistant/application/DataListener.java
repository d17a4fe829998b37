package com.renlalia.lawyerassistant.application;

/**
 * 应用级的通知事件监听器
 */
public interface DataListener {

    /**
     * 处理传递过来的事件
     *
     * @param event 事件{@link DataEvent}
     */
    void onDataEvent(DataEvent event);
}
