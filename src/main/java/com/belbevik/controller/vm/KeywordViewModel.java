package com.belbevik.controller.vm;

import androidx.lifecycle.MutableLiveData;

import com.belbevik.controller.base.BaseViewModel;

/**
 * Plain MutableLiveData, so a new observer receives the last keyword again.
 */
public class KeywordViewModel extends BaseViewModel {
    public final MutableLiveData<String> keyword = new MutableLiveData<>();

}
