/*
 * Process-wide static slots holding one of each result callback type, shared by all callers.
 */
package com.belbevik.xtjs_android.event;

/**
 * 存储回调结果的对象类
 */
public final class EventResultConfig {

    public static EventResultListener eventResultListener;
    public static EventOnceResultListener eventOnceResultListener;
}
