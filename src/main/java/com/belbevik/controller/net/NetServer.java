/*
 * Retrofit description of the REST endpoints. Each method maps a path relative to API_BASE to a
 * Call whose body is an ApiResponse wrapping the declared payload type; annotated parameters
 * become query fields, path segments, form fields or the raw body. Calls only run when
 * ApiRepository passes them to requestData. Several endpoints return a raw JsonObject, which
 * leaves parsing to the caller, while others name a bean or a paged wrapper such as ListBean or
 * RecordsBean.
 */
package com.belbevik.controller.net;

import com.google.gson.JsonObject;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths have no leading slash, so Retrofit appends them to the path of API_BASE; a leading slash
 * would drop its api/ segment.
 */
public interface NetServer {



    //发送登陆验证信息
    @POST("auth/mobile/login")
    Call<ApiResponse<String>> login(@Body RequestBody requestBody);

    //获取当前版本信息
    @GET("device/last_version")
    Call<ApiResponse<JsonObject>> getVersion(@Query("clientType") String type);

    //获取用户信息
    @GET("user/details")
    Call<ApiResponse<JsonObject>> getUserInfo();

    //获取用户权限
    @GET("auths/list")
    Call<ApiResponse<ArrayList<UserAuthBean>>> getUserAuth();

    //首页数据
    @GET("homepage/data")
    Call<ApiResponse<ArrayList<MainBean>>> home();

    //获取我的审核列表
    @GET("device/task/audit/my_all_auditing")
    Call<ApiResponse<ListBean<AuditBean>>> getMyAllAuditing(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //获取我已经审核的数据
    @GET("device/task/audit/my_audited")
    Call<ApiResponse<ListBean<AuditBean>>> getMyAudited(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //获取我发起的审核数据
    @GET("device/task/audit/my_commit")
    Call<ApiResponse<ListBean<AuditBean>>> getMyCommit(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //获取设备列表
    @GET("device/list")
    Call<ApiResponse<ListBean<EquipmentBean>>> getDeviceList(@Query("deviceName") String deviceName, @Query("withOften") boolean withOften, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //选择设备列表专用
    @GET("mobile/device/list")
    Call<ApiResponse<SelectEquipmentBean>> selectDeviceList(@Query("groupId") int groupId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //获取素材列表
    @GET("fetch/material_list_org")
    Call<ApiResponse<ArrayList<MaterialBean>>> getMaterialList(@Query("material_type") String materialType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //获取素材文件夹数据
    @GET("material_dir/material_dir_type")
    Call<ApiResponse<JsonObject>> getMaterialFolder(@Query("materialType") String materialType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //根据素材类型获取一级文件夹 无分页
    @GET("material_dir/dir_in_type")
    Call<ApiResponse<JsonObject>> getMaterialHomeFolder(@Query("materialType") String materialType);

    //获取下级文件夹列表
    @GET("material_dir/dir_in_dir")
    Call<ApiResponse<ArrayList<MaterialFolderBean>>> getMaterialFolderIn(@Query("folderId") String folderId);


    //通过文件夹获取文件信息

    @GET("material_dir/material_content")
    Call<ApiResponse<JsonObject>> getMaterialsByFolder(@Query("dirId") int dirId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);



    //根据素材类型以及素材名称检索
    @GET("fetch/like_name_org_phone")
    Call<ApiResponse<ArrayList<MaterialBean>>> searchMaterial(@Query("materialType") String materialType, @Query("pairName") String pairName, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * Sends the map as application/x-www-form-urlencoded fields; Retrofit turns each value into a
     * string and rejects null keys or values.
     */
    @FormUrlEncoded
    @POST("joint/put_joint_material")
    Call<ApiResponse<JsonObject>> putJoinMaterial(@FieldMap Map<String, Object> map);

    //异常设备列表
    @GET("device/exception_list")
    Call<ApiResponse<JsonObject>> getExceptionList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * demoId is placed into the {demoId} segment and URL-encoded; for 42 the path is
     * interact/demo/all-info/42.
     */
    @GET("interact/demo/all-info/{demoId}")
    Call<ApiResponse<JsonObject>> getInteractionList(@Path("demoId") int demoId);

    /**
     * Paged by pageNum and pageSize; the result is a RecordsBean, not the ListBean used by the
     * audit and device lists.
     */
    @GET("interact/demo/list")
    Call<ApiResponse<RecordsBean<DemoBean>>> getDemoList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //获取上传文件的token
    @GET("common/upload_token")
    Call<ApiResponse<String>> getUploadToken();

    @POST
    Call<ApiResponse<JsonObject>> uploadFile(@Url String file, @Body RequestBody requestBody);

}
