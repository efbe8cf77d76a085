/*
 * Wraps the material and folder requests of ApiRepository and routes each result into one of four
 * LiveData fields. getMaterialList and searchMaterial both fill materialData. Both
 * getMaterialFolder overloads and getMaterialByFolder fill materialFolderData.
 * getMaterialByFolderNew sends the same request as getMaterialByFolder but fills
 * getMaterialFolderData. getMaterialFolderIn fills materialFoldertoFolder. Because several calls
 * share a field, whichever response arrives last is what observers see. Failures post null after
 * the base callback's error handling. putJoinMaterial sends its parameters and publishes nothing.
 */
package com.belbevik.controller.vm;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.bean.MaterialFolderBean;
import com.belbevik.controller.net.ApiRepository;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.BaseCallBack;

import java.util.ArrayList;
import java.util.Map;

public class MaterialViewModel extends BaseViewModel {

    /**
     * Shared by the list and search results, so a search replaces the plain list and vice versa.
     */
    public final MutableLiveData<ArrayList<MaterialBean>> materialData = new MutableLiveData<>();

    public final MutableLiveData<JsonObject> materialFolderData = new MutableLiveData<>();

    /**
     * Fed only by getMaterialByFolderNew. Keeping it apart from materialFolderData means observers
     * of one field never receive the other's responses.
     */
    public final MutableLiveData<JsonObject> getMaterialFolderData = new MutableLiveData<>();

    public final MutableLiveData<ArrayList<MaterialFolderBean>> materialFoldertoFolder = new MutableLiveData<>();
    private static final String TAG = "MaterialViewModel";

    @SuppressLint("CheckResult")
    public void getMaterialList(String materialType, int page) {
        // The list arrives as a bare ArrayList, not inside a ListBean, and is logged before being
        // posted unchanged.
        ApiRepository.getApiRepository().getMaterialList(materialType, page, new BaseCallBack<ApiResponse<ArrayList<MaterialBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ArrayList<MaterialBean>> materialBeans) {
                Log.i(TAG, "onSdSuccess: "+ materialBeans.getData());

                materialData.postValue(materialBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialData.postValue(null);
            }
        });

    }

    /**
     * A paged folder listing for one material type. The JSON payload is posted without parsing.
     */
    public void getMaterialFolder(String materialType, int page) {
        ApiRepository.getApiRepository().getMaterialFolder(materialType, page, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> materialBeans) {
                materialFolderData.postValue(materialBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialFolderData.postValue(null);
            }
        });

    }

    /**
     * Same request as getMaterialByFolderNew, but it posts to materialFolderData, where it
     * overwrites any listing from getMaterialFolder.
     */
    public void getMaterialByFolder(int folderId, int page) {
        ApiRepository.getApiRepository().getMaterialByFolder(folderId, page, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> materialBeans) {
                materialFolderData.postValue(materialBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialFolderData.postValue(null);
            }
        });

    }


    public void getMaterialByFolderNew(int folderId, int page) {
        ApiRepository.getApiRepository().getMaterialByFolder(folderId, page, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> materialBeans) {
                getMaterialFolderData.postValue(materialBeans.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                getMaterialFolderData.postValue(null);
            }
        });

    }

    /**
     * The material type, keyword and page are all forwarded unchanged.
     */
    public void searchMaterial(String materialType, String keyword, int page) {
        ApiRepository.getApiRepository().searchMaterialList(materialType, keyword, page, new BaseCallBack<ApiResponse<ArrayList<MaterialBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ArrayList<MaterialBean>> materialBeans) {
                // A successful response with null data posts nothing and leaves materialData at
                // its previous value. Only a failure clears it to null.
                if (materialBeans.getData() != null) {
                    materialData.postValue(materialBeans.getData());
                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialData.postValue(null);
            }
        });

    }

    /**
     * The params map is forwarded as given. Callers receive no result through this view model, and
     * any error goes to the base callback's handling.
     */
    public void putJoinMaterial(Map<String, Object> params) {
        ApiRepository.getApiRepository().putJoinMaterial(params, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> materialBeans) {

            }
        });

    }

    /**
     * This overload takes no page, and neither does its repository call. Its result lands in the
     * same field as the paged version.
     */
    public void getMaterialFolder(String materialType) {
        ApiRepository.getApiRepository().getMaterialFolder(materialType, new BaseCallBack<ApiResponse<JsonObject>>() {
            @Override
            public void onSdSuccess(ApiResponse<JsonObject> jsonObjectApiResponse) {
                materialFolderData.postValue(jsonObjectApiResponse.getData());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialFolderData.postValue(null);
            }
        });

    }

    /**
     * The folder id is taken as a String, unlike the int used by getMaterialByFolder. The
     * MaterialFolderBean list is posted unchanged.
     */
    public void getMaterialFolderIn(String folderId) {
        ApiRepository.getApiRepository().getMaterialFolderIn(folderId, new BaseCallBack<ApiResponse<ArrayList<MaterialFolderBean>>>() {
            @Override
            public void onSdSuccess(ApiResponse<ArrayList<MaterialFolderBean>> arrayListApiResponse) {
                materialFoldertoFolder.postValue(arrayListApiResponse.getData());

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                materialFoldertoFolder.postValue(null);
            }
        });
    }
}
