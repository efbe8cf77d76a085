package com.belbevik.controller.vm;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.MaterialBean;

import java.util.ArrayList;

/**
 * Holds a MaterialBean list and a JSON folder payload as public LiveData. There are no request
 * methods, so values arrive only from code that posts to these fields.
 */
public class MaterialFolderViewModel extends BaseViewModel {

    public final MutableLiveData<ArrayList<MaterialBean>> materialData = new MutableLiveData<>();

    public final MutableLiveData<JsonObject> materialFolderData = new MutableLiveData<>();


}
