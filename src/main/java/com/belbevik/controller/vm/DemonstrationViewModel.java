/*
 * Requests one page of demo items and publishes the records list from the RecordsBean wrapper
 * through demoList. Only the success path is overridden. On failure, demoList keeps its previous
 * value and only the inherited error handling runs.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.DemoBean;
import com.belbevik.controller.bean.RecordsBean;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import java.util.ArrayList;

public class DemonstrationViewModel extends BaseViewModel {
    public final MutableLiveData<ArrayList<DemoBean>> demoList = new MutableLiveData<>();
    private static final String TAG = "DemonstrationViewModel";

    @SuppressLint("CheckResult")
    public void getDemoList(int page) {
        ApiRepository.getApiRepository().getDemoListDate(page, new BaseCallBack<ApiResponse<RecordsBean<DemoBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<RecordsBean<DemoBean>> demoListBean) {
                // Data and then records are unwrapped, so the posted value is the list itself, not
                // the paging wrapper.
                demoList.postValue(demoListBean.getData().getRecords());
            }
        });
    }

}
