/*
 * Sends a username and password as a JSON request body to the login call and publishes the string
 * in the response's data through loginData. The phone argument is sent as the "username" property.
 * On failure, loginData becomes null after the base callback's error handling.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginViewModel extends BaseViewModel {
    public final MutableLiveData<String> loginData = new MutableLiveData<>();


    @SuppressLint("CheckResult")
    public void login(String phone, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", phone);
        jsonObject.addProperty("password", password);
        // The JSON text is wrapped with an explicit UTF-8 JSON media type, so the body goes out as
        // application/json.
        RequestBody body = RequestBody.create(jsonObject.toString(),
                MediaType.parse("application/json; charset=utf-8"));

        ApiRepository.getApiRepository().login(body, new BaseCallBack<ApiResponse<String>>() {
            @Override
            public void onSdSuccess(ApiResponse<String> jsonPostBeans) {
                loginData.postValue(jsonPostBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                loginData.postValue(null);
            }
        });

    }
}
