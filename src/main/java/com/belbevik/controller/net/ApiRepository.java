/*
 * Single shared entry point for the app's REST calls. Each method gets a Retrofit Call from
 * BaseApi.getService(), fills in fixed arguments such as the page size, and hands the Call with
 * the caller's BaseCallBack to requestData, inherited from BaseRepository. Results reach the
 * caller only through that callback, wrapped in ApiResponse with the payload type that NetServer
 * declares. Paging is by pageNum, which passes through unchanged.
 */
package com.belbevik.controller.net;

import com.google.gson.JsonObject;
import com.belbevik.controller.base.BaseRepository;
import com.belbevik.controller.bean.AuditBean;
import com.belbevik.controller.bean.DemoBean;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.ListBean;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.bean.MaterialFolderBean;
import com.belbevik.controller.bean.RecordsBean;
import com.belbevik.controller.bean.SelectEquipmentBean;
import com.belbevik.controller.bean.UserAuthBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

public class ApiRepository extends BaseRepository {

    /**
     * Created eagerly when the class loads, so every caller of getApiRepository shares this one
     * instance.
     */
    private static final ApiRepository API_REPOSITORY = new ApiRepository();

    public static ApiRepository getApiRepository() {
        return API_REPOSITORY;
    }


    /**
     * 登陆
     */
    public void login(RequestBody body, BaseCallBack<ApiResponse<String>> baseCallBack) {
        // The caller builds the full request body; this method sends it to auth/mobile/login
        // without changing it.
        requestData(BaseApi.getService().login(body), baseCallBack);
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo(BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // The client type is fixed to "ANDROID", so the server returns the latest version for this
        // platform only.
        requestData(BaseApi.getService().getVersion("ANDROID"), baseCallBack);
    }

    /**
     * 查询用户信息
     */
    public void getUserInfo(BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        requestData(BaseApi.getService().getUserInfo(), baseCallBack);
    }

    /**
     * 获取用户权限
     */
    public void getUserAuth(BaseCallBack<ApiResponse<ArrayList<UserAuthBean>>> baseCallBack) {
        requestData(BaseApi.getService().getUserAuth(), baseCallBack);
    }


    /**
     * 首页数据
     *
     * @param baseCallBack
     */
    public void home(BaseCallBack<ApiResponse<ArrayList<MainBean>>> baseCallBack) {
        requestData(BaseApi.getService().home(), baseCallBack);
    }


    /**
     * 获取我的审核列表
     *
     * @param pageNum
     * @param baseCallBack
     */
    public void getMyAudit(int pageNum, BaseCallBack<ApiResponse<ListBean<AuditBean>>> baseCallBack) {
        // Page size is fixed at 15 here and in the other paged calls below, except
        // getDemoListDate, which uses 10.
        requestData(BaseApi.getService().getMyAllAuditing(pageNum, 15), baseCallBack);
    }

    /**
     * 获取我已经审核的数据
     *
     * @param pageNum
     * @param baseCallBack
     */
    public void getMyAudited(int pageNum, BaseCallBack<ApiResponse<ListBean<AuditBean>>> baseCallBack) {

        // Same fixed page size of 15 as getMyAudit; only the endpoint differs.
        requestData(BaseApi.getService().getMyAudited(pageNum, 15), baseCallBack);

    }

    /**
     * 获取我的提交的数据
     *
     * @param pageNum
     * @param baseCallBack
     */
    public void getMyCommit(int pageNum, BaseCallBack<ApiResponse<ListBean<AuditBean>>> baseCallBack) {
        // Lists audits that the current user submitted, 15 per page.
        requestData(BaseApi.getService().getMyCommit(pageNum, 15), baseCallBack);
    }


    /**
     * 获取媒体设备数据
     *
     * @param deviceName
     * @param pageNum
     * @param baseCallBack
     */
    public void getDeviceList(String deviceName, int pageNum, BaseCallBack<ApiResponse<ListBean<EquipmentBean>>> baseCallBack) {
        //默认查询捷径设备
        requestData(BaseApi.getService().getDeviceList(deviceName, true, pageNum, 15), baseCallBack);
    }

    /**
     * 选择设备数据
     *
     * @param groupId
     * @param pageNum
     * @param baseCallBack
     */
    public void selectDeviceList(int groupId, int pageNum, BaseCallBack<ApiResponse<SelectEquipmentBean>> baseCallBack) {
        // groupId and pageNum go out as query parameters; the result is a SelectEquipmentBean, not
        // the ListBean that getDeviceList returns.
        requestData(BaseApi.getService().selectDeviceList(groupId, pageNum, 15), baseCallBack);
    }

    /**
     * 获取文件夹列表 分页
     *
     * @param materialType
     * @param pageNum
     * @param baseCallBack
     */
    public void getMaterialFolder(String materialType, int pageNum, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // Paged overload: it calls material_dir/material_dir_type with pageNum and a size of 15,
        // while the two-argument overload below calls a different endpoint that takes no paging.
        requestData(BaseApi.getService().getMaterialFolder(materialType, pageNum, 15), baseCallBack);
    }


    /**
     * 根据类型选择素材
     *
     * @param materialType
     * @param pageNum
     * @param baseCallBack
     */
    public void getMaterialList(String materialType, int pageNum, BaseCallBack<ApiResponse<ArrayList<MaterialBean>>> baseCallBack) {
        // Returns a plain ArrayList of materials, 15 per page.
        requestData(BaseApi.getService().getMaterialList(materialType, pageNum, 15), baseCallBack);
    }

    /**
     * 根据类型获取文件夹列表 无分页
     *
     * @param materialType
     * @param baseCallBack
     */
    public void getMaterialFolder(String materialType, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // Unpaged overload: it takes only the type and asks material_dir/dir_in_type for
        // first-level folders.
        requestData(BaseApi.getService().getMaterialHomeFolder(materialType), baseCallBack);
    }

    public void getMaterialFolderIn(String folderId, BaseCallBack<ApiResponse<ArrayList<MaterialFolderBean>>> baseCallBack) {
        // folderId is passed as a String here, while getMaterialByFolder takes its folder id as an
        // int.
        requestData(BaseApi.getService().getMaterialFolderIn(folderId), baseCallBack);
    }


    /**
     * 根据文件夹获取素材列表
     *
     * @param dirId
     * @param pageNum
     * @param baseCallBack
     */
    public void getMaterialByFolder(int dirId, int pageNum, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // dirId, pageNum and a page size of 15 become query parameters; the JsonObject response is
        // left for the caller to parse.
        requestData(BaseApi.getService().getMaterialsByFolder(dirId, pageNum, 15), baseCallBack);
    }

    /**
     * 根据素材类型以及素材名称检索
     *
     * @param materialType
     * @param pairName
     * @param pageNum
     * @param baseCallBack
     */
    public void searchMaterialList(String materialType, String pairName, int pageNum, BaseCallBack<ApiResponse<ArrayList<MaterialBean>>> baseCallBack) {
        // Filters by both the material type and the name text in pairName, 15 per page.
        requestData(BaseApi.getService().searchMaterial(materialType, pairName, pageNum, 15), baseCallBack);
    }


    /**
     * 投放至设备
     *
     * @param baseCallBack
     */
    public void putJoinMaterial(Map<String, Object> map, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // The map is sent as form fields, one per entry; Retrofit rejects a map with a null key or
        // value and raises the error when the request is built.
        requestData(BaseApi.getService().putJoinMaterial(map), baseCallBack);
    }


    /**
     * 异常列表
     *
     * @param pageNum
     * @param baseCallBack
     */
    public void getExceptionList(int pageNum, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        requestData(BaseApi.getService().getExceptionList(pageNum, 15), baseCallBack);
    }

    /**
     * 获取交互列表数据
     * @param demoId
     * @param baseCallBack
     */
    public void getInteractionData(int demoId,BaseCallBack<ApiResponse<JsonObject>> baseCallBack){
        // demoId is placed into the URL path instead of a query parameter.
        requestData(BaseApi.getService().getInteractionList(demoId),baseCallBack);
    }

    /**
     * 投放设备列表
     */

    public void getDemoListDate(int pageNum,BaseCallBack<ApiResponse<RecordsBean<DemoBean>>> baseCallBack){
        // Uses a page size of 10, unlike the 15 used everywhere else in this class.
        requestData(BaseApi.getService().getDemoList(pageNum,10),baseCallBack);
    }





    /**
     * 获取上传文件的token
     *
     * @param baseCallBack
     */
    public void getUploadToken(BaseCallBack<ApiResponse<String>> baseCallBack) {
        // Takes no arguments; the returned String arrives through the callback.
        requestData(BaseApi.getService().getUploadToken(), baseCallBack);
    }


    /**
     * 上传文件
     *
     * @param file
     * @param body
     * @param baseCallBack
     */
    public void uploadFile(String file, RequestBody body, BaseCallBack<ApiResponse<JsonObject>> baseCallBack) {
        // file is used as the request URL: an absolute URL replaces API_BASE entirely, and a
        // relative one is resolved against it.
        requestData(BaseApi.getService().uploadFile(file, body), baseCallBack);
    }

}
