/*
 * Loads three paged lists of AuditBean from ApiRepository, each into its own LiveData: getMyAudit
 * fills myAuditData, getMyAudited fills myAuditedData and getMyCommit fills myCommitData. Each
 * request is asynchronous. Its callback posts the list taken from the response's ListBean. It
 * posts null instead when the response has no data or the request fails, so null on a field means
 * no list was obtained. The three methods share no state beyond these fields, and for repeated
 * calls on one field, whichever response arrives last is the value that stays.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.AuditBean;
import com.belbevik.controller.bean.ListBean;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import java.util.ArrayList;

public class AuditViewModel extends BaseViewModel {

    /**
     * Each field holds only the list of the most recently answered page, not an accumulation of
     * pages.
     */
    public final MutableLiveData<ArrayList<AuditBean>> myAuditData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<AuditBean>> myAuditedData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<AuditBean>> myCommitData = new MutableLiveData<>();
    private static final String TAG = "AuditViewModel";

    @SuppressLint("CheckResult")
    public void getMyAudit(int page) {
        ApiRepository.getApiRepository().getMyAudit(page, new BaseCallBack<ApiResponse<ListBean<AuditBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ListBean<AuditBean>> home) {
                // getData() is checked before getList(), so a response without data posts null
                // instead of throwing.
                if (home.getData() != null) {
                    myAuditData.postValue(home.getData().getList());
                    Log.i(TAG, "onSdSuccess: "+home);
                } else {
                    myAuditData.postValue(null);
                }

            }

            @Override
            public void onError(String errorMsg) {
                // The base callback's error handling runs first, and then the field is set to null
                // so observers still receive a value for this request.
                super.onError(errorMsg);

                myAuditData.postValue(null);
            }
        });
    }

    public void getMyAudited(int page) {
        ApiRepository.getApiRepository().getMyAudited(page, new BaseCallBack<ApiResponse<ListBean<AuditBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ListBean<AuditBean>> home) {
                if (home.getData() != null) {
                    myAuditedData.postValue(home.getData().getList());
                } else {
                    myAuditedData.postValue(null);
                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                myAuditedData.postValue(null);
            }
        });

    }

    public void getMyCommit(int page) {
        ApiRepository.getApiRepository().getMyCommit(page, new BaseCallBack<ApiResponse<ListBean<AuditBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ListBean<AuditBean>> home) {
                if (home.getData() != null) {
                    myCommitData.postValue(home.getData().getList());
                } else {
                    myCommitData.postValue(null);
                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                myCommitData.postValue(null);
            }
        });

    }

}
