/*
 * Single-method callback that receives a JSONObject of results on each call.
 */
package com.belbevik.xtjs_android.event;

import org.json.JSONObject;

/**
 * 方法对应回调的接口
 */
public interface EventResultListener {

    void onResult(JSONObject results);
}
