/*
 * Fetches interaction data for one demo and publishes the JSON payload through interactionData. A
 * successful response posts its data unchanged, even when that data is null. A failed request runs
 * the base callback's error handling and then posts null. Null on the field therefore covers both
 * an empty payload and a failure.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

public class InteractionViewModel extends BaseViewModel {
    public final MutableLiveData<JsonObject> interactionData = new MutableLiveData<>();
    private static final String TAG = "InteractionViewModel";

    @SuppressLint("CheckResult")
    public void getInteractionData(int demoId) {
        // demoId is passed as given; this class keeps no state, so callers track which demo they
        // asked for.
        ApiRepository.getApiRepository().getInteractionData(demoId, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> jsonPostBeans) {
                interactionData.postValue(jsonPostBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                interactionData.postValue(null);
            }
        });
    }

}
