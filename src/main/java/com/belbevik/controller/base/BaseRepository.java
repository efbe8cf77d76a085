/*
 * Runs a Retrofit call asynchronously and turns its outcome into BaseCallBack events. onPreLoad
 * fires before the request is queued, and a 2xx response passes its body to onSuccess. An error
 * response has its body parsed as JSON, and its message is shown as a toast and passed to onError.
 * A token-invalid code also removes the stored "token" and opens the login route with logout set.
 * Read failures and transport errors end in onFailure, which maps the exception to a message.
 */
package com.belbevik.controller.base;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;
import com.belbevik.controller.net.ResponseCode;
import com.belbevik.controller.net.gson.ResultException;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.StringReader;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRepository {
    public <T> void requestData(Call<T> call, BaseCallBack<T> callBack) {
        callBack.onPreLoad();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NotNull Call<T> call, @NotNull Response<T> response) {
                // isSuccessful covers HTTP 200 to 299; the body may be null here, for example on a
                // 204, and is still handed to onSuccess.
                if (response.isSuccessful()) {
                    T t = response.body();
                    if (t instanceof ApiResponse) {
                        ((ApiResponse) t).getCode();
                    }
                    callBack.onSuccess(t);
                } else {
                    try {
                        JsonReader reader = new JsonReader(new StringReader(response.errorBody().string()));
                        // Lenient parsing tolerates non-strict JSON such as unquoted values, which
                        // then take the non-object branch below instead of the ApiResponse path.
                        reader.setLenient(true);
                        JsonElement element = new JsonParser().parse(reader);
                        if (element.isJsonObject()) {
                            ApiResponse apiResponse = GsonUtils.fromJson(element.getAsJsonObject().toString(), ApiResponse.class);
                            if (apiResponse.getCode() == ResponseCode.TOKEN_INVALID) {
                                MMKV.defaultMMKV().remove("token");
                                ARouter.getInstance().build("/main/login")
                                        .withBoolean("logout", true).navigation();
                            }
                            ToastUtils.showShort(apiResponse.getMsg());
                            callBack.onError(apiResponse.getMsg());
                        } else {
                            // Falls back to the HTTP status when there is no reason phrase; for
                            // example, a 502 with an empty message is reported as "code:502".
                            if (TextUtils.isEmpty(response.message())) {
                                ToastUtils.showShort("code:" + response.code());
                                callBack.onError("code:" + response.code());
                            } else {
                                ToastUtils.showShort(response.message());
                                callBack.onError(response.message());
                            }
                        }

                    } catch (IOException e) {
                        // An error body that cannot be read is reported as a failed call.
                        onFailure(call, e);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<T> call, @NotNull Throwable t) {
                t.printStackTrace();
                // A ResultException supplies its own message to both the toast and onError; an
                // unknown host gets a fixed toast, and every other branch hands onError the
                // literal "error".
                if (t instanceof ResultException) {
                    callBack.onError(((ResultException) t).getMsg());
                    ToastUtils.showShort(((ResultException) t).getMsg());
                } else if (t instanceof UnknownHostException) {
                    ToastUtils.showShort("网络已断开,请检查网络设置");
                    callBack.onError("error");
                } else {
                    ToastUtils.showShort(t.getMessage());
                    callBack.onError("error");
                }
            }
        });
    }
}
