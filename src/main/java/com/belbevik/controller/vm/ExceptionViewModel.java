/*
 * Requests one page of exception records and posts the response's JSON payload, unparsed, to
 * exceptionData. Only success is handled here. A failed request leaves exceptionData at its last
 * value and relies on the base callback's error handling.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

public class ExceptionViewModel extends BaseViewModel {

    public final MutableLiveData<JsonObject> exceptionData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void getExceptionList(int page) {
        ApiRepository.getApiRepository().getExceptionList(page, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> jsonObjectApiResponse) {
                exceptionData.postValue(jsonObjectApiResponse.getData());
            }
        });
    }
}
