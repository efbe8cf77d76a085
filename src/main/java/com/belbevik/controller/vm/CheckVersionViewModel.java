/*
 * Fetches version information on each getVersionInfo call and publishes the raw JSON object
 * through versionInfo without parsing it. A failed request posts null after the base callback has
 * handled the error.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

public class CheckVersionViewModel extends BaseViewModel {
    public final MutableLiveData<JsonObject> versionInfo = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void getVersionInfo() {
        ApiRepository.getApiRepository().getVersionInfo(new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> home) {
                // The data is posted exactly as received, so it is null whenever the response
                // carried none.
                versionInfo.postValue(home.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                versionInfo.postValue(null);
            }
        });

    }
}
