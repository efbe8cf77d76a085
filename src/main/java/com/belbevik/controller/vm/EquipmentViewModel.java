/*
 * Backs two independent device requests. A keyword search replaces equipmentData with its result
 * list. A per-group listing replaces deviceListData with the whole SelectEquipmentBean. Both calls
 * are asynchronous, and each page replaces the previous value rather than adding to it. On
 * failure, the matching field is set to null after the base callback's error handling.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.ListBean;
import com.belbevik.controller.bean.SelectEquipmentBean;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import java.util.ArrayList;

/**
 * equipmentData holds the searched device list; deviceListData holds the devices and subgroups of
 * one group.
 */
public class EquipmentViewModel extends BaseViewModel {

    public final MutableLiveData<ArrayList<EquipmentBean>> equipmentData = new MutableLiveData<>();
    public final MutableLiveData<SelectEquipmentBean> deviceListData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void getDeviceList(String keyword, int page) {
        // The keyword and page are forwarded unchanged. Only the list inside the ListBean is kept,
        // and the rest of the wrapper is discarded.
        ApiRepository.getApiRepository().getDeviceList(keyword, page,new BaseCallBack<ApiResponse<ListBean<EquipmentBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ListBean<EquipmentBean>> home) {
                equipmentData.postValue(home.getData().getList());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                // Posting null lets observers of a search tell a failed request apart from a
                // missing response.
                equipmentData.postValue(null);
            }
        });

    }

    public void selectDeviceList(int groupId, int page) {
        // Unlike getDeviceList, the whole payload is posted without unwrapping, keyed by the given
        // group id and page.
        ApiRepository.getApiRepository().selectDeviceList(groupId, page,new BaseCallBack<ApiResponse<SelectEquipmentBean>>() {
            @Override
            public void onSdSuccess(ApiResponse<SelectEquipmentBean> home) {
                deviceListData.postValue(home.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                deviceListData.postValue(null);
            }
        });
    }

}
