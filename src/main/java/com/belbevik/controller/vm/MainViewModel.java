/*
 * Loads a MainBean list, a JSON user profile and a UserAuthBean list, each into its own LiveData:
 * home fills homeData, getUserInfo fills userInfo and getUserAuth fills userAuthData. The three
 * calls share no state and can be made in any order. Each posts null on failure after the base
 * callback's error handling. getUserAuth also stores the returned ids app-wide through
 * MyApplication.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.bean.UserAuthBean;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import java.util.ArrayList;

public class MainViewModel extends BaseViewModel {
    public final MutableLiveData<ArrayList<MainBean>> homeData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<UserAuthBean>> userAuthData = new MutableLiveData<>();

    public final MutableLiveData<JsonObject> userInfo = new MutableLiveData<>();

    public void home() {
        ApiRepository.getApiRepository().home(new BaseCallBack<ApiResponse<ArrayList<MainBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ArrayList<MainBean>> home) {
                homeData.postValue(home.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                homeData.postValue(null);
            }
        });

    }

    @SuppressLint("CheckResult")
    public void getUserInfo() {
        ApiRepository.getApiRepository().getUserInfo(new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> home) {
                userInfo.postValue(home.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                userInfo.postValue(null);
            }
        });

    }

    @SuppressLint("CheckResult")
    public void getUserAuth() {
        ApiRepository.getApiRepository().getUserAuth(new BaseCallBack<ApiResponse<ArrayList<UserAuthBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ArrayList<UserAuthBean>> home) {
                // Ids are stored only for a non-empty list. A null or empty response leaves the
                // previously stored ids in place, while userAuthData still receives that value.
                // For example, beans with ids 3 and 7 store [3, 7].
                if (home.getData() != null && home.getData().size() > 0) {
                    ArrayList<Integer> integers = new ArrayList<>();
                    for (UserAuthBean bean : home.getData()) {
                        integers.add(bean.getId());
                    }
                    ((MyApplication) Utils.getApp()).setUserAuthIds(integers);
                }

                userAuthData.postValue(home.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                userAuthData.postValue(null);
            }
        });

    }
}
