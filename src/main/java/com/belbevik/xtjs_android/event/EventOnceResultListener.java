/*
 * Single-method callback that is handed a JSONObject of results.
 */
package com.belbevik.xtjs_android.event;

import org.json.JSONObject;

/**
 * 只处理一次返回的结果
 */
public interface EventOnceResultListener {

    void onResult(JSONObject results);
}
