/*
 * Performs a file upload in two steps. First, getUploadToken fetches a token into uploadToken.
 * Then upload sends a multipart form holding the file, a token and a JSON upload parameter, and
 * posts the JSON result to uploadData. upload takes the token as an argument instead of reading
 * uploadToken, so the caller passes along the value it observed.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadViewModel extends BaseViewModel {

    public final UnPeekLiveData<String> uploadToken = new UnPeekLiveData<>();
    /**
     * Built to allow null values, which the failure path of upload posts.
     */
    public final UnPeekLiveData<JsonObject> uploadData = new UnPeekLiveData.Builder<JsonObject>().setAllowNullValue(true).create();


    @SuppressLint("CheckResult")
    public void getUploadToken() {
        ApiRepository.getApiRepository().getUploadToken(new BaseCallBack<ApiResponse<String>>() {
            @Override
            public void onSdSuccess(ApiResponse<String> jsonPostBeans) {
                uploadToken.postValue(jsonPostBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // A failure posts an empty string here, not null.
                uploadToken.postValue("");
            }
        });

    }
    @SuppressLint("CheckResult")
    public void upload(String type, String token, String filePath) {

        // The uploadParam JSON combines fixed group and orgid values with the given type as
        // pathConfig.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group", "xuanping");
        jsonObject.addProperty("orgid", "29");
        jsonObject.addProperty("pathConfig", type);

        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        RequestBody requestBody = MultipartBody.create(file, MediaType.parse(type + "/*"));
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("uploadParam", jsonObject.toString());


        // The endpoint is read from the system property controller.upload.url when it is set, and
        // otherwise falls back to the built-in default address.
        ApiRepository.getApiRepository().uploadFile(System.getProperty("controller.upload.url", "https://console.upload.example/" + "attach/upload/attach/file"), builder.build(), new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> jsonObjectApiResponse) {
                uploadData.postValue(jsonObjectApiResponse.getData());
            }


            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                uploadData.postValue(null);
            }
        });

    }
}
