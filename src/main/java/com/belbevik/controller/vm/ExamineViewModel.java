/*
 * Declares one public JSON LiveData, exceptionData, which other components can observe or set.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;

public class ExamineViewModel extends BaseViewModel {
    public final MutableLiveData<JsonObject> exceptionData = new MutableLiveData<>();


    @SuppressLint("CheckResult")
    private void getExamineList(int page) {
    }

}
