/*
 * Hosts a single-page web app in a WebView and acts as the native side of its JavaScript bridge.
 * init reads the route and its parameters from the launching Intent and builds a per-route map
 * that the page later pulls through setParams. It then loads the page and subscribes to view-model
 * LiveData. Bridge calls from the page save the incoming message in a field and start native work,
 * such as fetching an upload token, opening the gallery or launching a selection screen. When the
 * matching LiveData fires, the saved message is used to send the answer back through
 * sendToHandler. Fullscreen video is shown in a container laid over the decor view, and the back
 * key leaves fullscreen first, then web history, then the activity.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.xtjs_android.media.GlideEngine;
import com.belbevik.controller.view.ProgressDialog;
import com.belbevik.xtjs_android.dialog.ToastDialog;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.FinishRefreshViewModel;
import com.belbevik.controller.vm.SelectDevicesViewModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;
import com.belbevik.controller.vm.UploadViewModel;
import com.belbevik.xtjs_android.CusXTJsInterface;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Activity built on the aty_web layout; the WebView, title bar and progress bar are bound by
 * ButterKnife, so they are usable from init onward.
 */
public class WebAty extends BaseAty {
    private static final String TAG = "WebAty====";
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private UploadViewModel uploadViewModel;
    private SelectMaterialViewModel selectMaterialViewModel;
    private SelectDevicesViewModel selectDevicesViewModel;
    private FinishRefreshViewModel finishRefreshViewModel;

    /**
     * Shared static params that fill both width and height; used for the fullscreen container and
     * for the video view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Fullscreen state: showCustomView sets these three fields together and hideCustomView clears
     * them, so a non-null customView means fullscreen is showing.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    private View customView;

    /**
     * path is the page route from the Intent and also picks the switch branch in init; json is the
     * raw JSON string whose fields feed map.
     */
    private String path, json;
    private MaterialBean materialBean;
    private String uploadToken;
    private JsCallNative mJsObj;
    private MyInterface myInterface;
    /**
     * Raw bridge messages kept until the asynchronous answer is ready; each one is only
     * overwritten by the next call of the same kind, so a later LiveData event answers the most
     * recent request.
     */
    private String uploadMsg, selectMaterialsMsg, selectDevicesMsg;
    private String materialType;
    private LoadService loadService;
    private ProgressDialog progressDialog;
    private MyApplication application;
    /**
     * Both stay null until the page calls showProgress or stopAudio; until then the title-bar tap
     * and onStop do nothing.
     */
    private MyCallback showProgressCallback;
    private MyCallback stopAudioCallback;
    private Set<EquipmentBean> selectDevices;
    /**
     * Parameters handed to the page by setParams; they are filled only in init, before the page
     * loads.
     */
    private Map<String, Object> map = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.aty_web;
    }

    @Override
    protected void init() {
        super.init();
        this.application = (MyApplication) getApplication();
        // LoadSir wraps the WebView so a retry reloads the page; onPageFinished later switches it
        // to the success state.
        loadService = LoadSir.getDefault().register(mWebView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mWebView.reload();
            }
        });
        //获取上一页面传过来的参数
        path = getIntent().getStringExtra("path");//路径
        json = getIntent().getStringExtra("json");//需要的参数，json格式
        materialBean = (MaterialBean) getIntent().getSerializableExtra("material_bean");
        // Unchecked cast of the serialised set; it is null when the extra is absent, which the
        // launch branch checks.
        selectDevices = (Set<EquipmentBean>) getIntent().getSerializableExtra("select_device");
        Log.i(TAG, String.format("path:%s,json=%s", path, json));
        //配置web容器
        WebSettings webSettings = mWebView.getSettings();
        WebView.setWebContentsDebuggingEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //允许webview访问文件
        webSettings.setAllowFileAccess(true);
        //允许访问content url
        webSettings.setAllowContentAccess(true);
        //允许file:/// urls读取内容
        webSettings.setAllowFileAccessFromFileURLs(true);
        //允许file url中的js访问任意来源
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        //开启dom
        webSettings.setDomStorageEnabled(true);
        //开启http和https混合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //配置JS调用原生的接口
        mJsObj = new JsCallNative();
        myInterface = new MyInterface(mWebView, this);
        mWebView.addJavascriptInterface(myInterface, "_xt_js_bridge_");
        // The route is appended after the hash base, so path "audit" makes the page open its
        // #/audit route.
        StringBuilder url = new StringBuilder("https://console.screen-h5.example/screen_mobileh5/#/");
        url.append(path);
        // object can be null, so each branch below checks it before reading fields.
        JsonObject object = GsonUtils.fromJson(json, JsonObject.class);
        //添加其他参数
        switch (path) {
            // Copies the numeric audit fields; getAsInt throws NumberFormatException on a
            // non-numeric primitive. auditTab defaults to 0, so json {"id":5} gives map {id:5,
            // auditTab:0}.
            case "audit":
                if (object != null) {
                    if (object.has("id") && object.get("id").isJsonPrimitive()) {
                        map.put("id", object.get("id").getAsInt());
                    }
                    if (object.has("auditType") && object.get("auditType").isJsonPrimitive()) {
                        map.put("auditType", object.get("auditType").getAsInt());
                    }
                    if (object.has("auditTab") && object.get("auditTab").isJsonPrimitive()) {
                        map.put("auditTab", object.get("auditTab").getAsInt());
                    } else {
                        map.put("auditTab", 0);
                    }
                    if (object.has("planId") && object.get("planId").isJsonPrimitive()) {
                        map.put("planId", object.get("planId").getAsInt());
                    }
                }
                // The right title text is what triggers txtRight, which runs the page's
                // showProgress callback.
                titleBar.setRightText("进展");
                break;
            // Device ids are joined in the set's iteration order, each followed by a comma, so ids
            // 3 and 7 give "3,7,".
            case "launch":
                if (materialBean != null) {
                    map.put("mid", materialBean.getId());
                    map.put("type", materialBean.getMaterialType());
                }
                if (selectDevices != null && selectDevices.size() > 0) {
                    Iterator<EquipmentBean> iterator = selectDevices.iterator();
                    StringBuilder tempId = new StringBuilder();
                    while (iterator.hasNext()) {
                        tempId.append(iterator.next().getId()).append(",");
                    }
                    map.put("id", tempId.toString());
                }
                break;
            // deviceId is written after id under the same key, so {"id":1,"deviceId":9} leaves id
            // 9. materialType is also kept in its field because openAlbum, selectMaterials and
            // dismiss read it.
            default:
                if (object != null) {
                    if (object.has("id") && object.get("id").isJsonPrimitive()) {
                        map.put("id", object.get("id").getAsInt());
                    }
                    if (object.has("deviceId") && object.get("deviceId").isJsonPrimitive()) {
                        map.put("id", object.get("deviceId").getAsInt());
                    }
                    if (object.has("materialType") && object.get("materialType").isJsonPrimitive()) {
                        materialType = object.get("materialType").getAsString();
                        map.put("type", materialType);
                    }
                }
                break;
        }
        mWebView.loadUrl(url.toString());
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(webChromeClient);
        uploadViewModel = getAtyScopeVM(UploadViewModel.class);
        // Each new upload token opens the gallery. The upload chain is uploadMedia, then
        // getUploadToken, then this observer, then openAlbum, then upload, then uploadData.
        uploadViewModel.uploadToken.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                uploadToken = s;
                openAlbum();
            }
        });
        // Closes the dialog that openAlbum's onResult created before the upload, then answers the
        // saved uploadMsg with the server's JSON.
        uploadViewModel.uploadData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                progressDialog.close();
                Log.i(TAG, "upload to js: " + jsonObject);
                myInterface.sendToJS(uploadMsg, String.valueOf(jsonObject));
            }
        });
        // Material and device selections arrive as sets and are serialised to JSON arrays for the
        // page.
        selectMaterialViewModel = getAppScopeVM(SelectMaterialViewModel.class);
        selectMaterialViewModel.materialData.observe(this, new Observer<Set<MaterialBean>>() {
            @Override
            public void onChanged(Set<MaterialBean> materialSet) {
                // Only a page that asked for materials has a message to answer.
                if (selectMaterialsMsg != null)
                    myInterface.sendToJS(selectMaterialsMsg, GsonUtils.toJson(materialSet));
            }
        });
        selectDevicesViewModel = getAppScopeVM(SelectDevicesViewModel.class);
        selectDevicesViewModel.devicesData.observe(this, new Observer<Set<EquipmentBean>>() {
            @Override
            public void onChanged(Set<EquipmentBean> equipmentSet) {
                // Only a page that asked for a JOINT hand-back has a message to answer.
                if (selectDevicesMsg != null)
                    myInterface.sendToJS(selectDevicesMsg, GsonUtils.toJson(equipmentSet));
            }
        });
        // Only dismiss posts to this view model, passing the current materialType.
        finishRefreshViewModel = getAppScopeVM(FinishRefreshViewModel.class);

    }

    //点击进展
    @OnClick(R.id.txt_right)
    void txtRight() {
        // Does nothing until the page has registered showProgress.
        if (showProgressCallback != null) {
            showProgressCallback.run();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground answers a pending stopAudio request, so the page can stop
        // playback.
        if (stopAudioCallback != null) {
            stopAudioCallback.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, blanked, stripped of JavaScript and emptied
        // before destroy, so no page script keeps running once the activity is gone.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // The bridge library's singleton dialogs are dismissed as well, so they do not outlive the
        // activity.
        if (ToastDialog.getInstance() != null)
            ToastDialog.getInstance().DestoryDialog();
        if (com.belbevik.xtjs_android.dialog.ProgressDialog.getInstance() != null)
            com.belbevik.xtjs_android.dialog.ProgressDialog.getInstance().DestoryDialog();
    }

    //打开相册，选择要上传的媒体
    void openAlbum() {
        // The gallery's MIME filter follows materialType; any other value, including null, picks
        // images and uploads with type "image".
        String type;
        PictureSelectionModel pictureSelectionModel;
        if ("VIDEO".equals(materialType)) {
            type = "video";
            pictureSelectionModel = PictureSelector.create(this).openGallery(SelectMimeType.ofVideo());
        } else if ("AUDIO".equals(materialType)) {
            type = "video";
            pictureSelectionModel = PictureSelector.create(this).openGallery(SelectMimeType.ofAudio());
        } else {
            type = "image";
            pictureSelectionModel = PictureSelector.create(this).openGallery(SelectMimeType.ofImage());
        }
        // At most one item can be chosen, and only the first result is uploaded with its real file
        // path.
        pictureSelectionModel.setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result shows no dialog and sends no answer to the page.
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            progressDialog = ProgressDialog.createDialog(WebAty.this);
                            progressDialog.show();
                            //开始上传
                            uploadViewModel.upload(type, uploadToken, localMedia.getRealPath());
                            Log.i(TAG, "onResult: 上传中");
                        }
                    }

                    @Override
                    public void onCancel() {
                        //返回js空的上传结果
                        myInterface.sendToJS(uploadMsg, "");
                    }
                });
    }

    /**
     * Only onPageFinished adds behaviour, marking the load as successful and copying the page
     * title into the title bar; the other overrides just delegate to the defaults.
     */
    private final WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadService != null) {
                loadService.showSuccess();
            }
            Log.i(TAG, "onPageFinished: " + url);
            if (titleBar != null) {
                titleBar.setMiddleTitle(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };
    /**
     * Handles fullscreen video and takes over the page's file chooser; the remaining overrides
     * delegate or only log.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged=========: " + mWebView);
            Log.i(TAG, "onProgressChanged: " + newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Returns an empty frame, so nothing visible is shown while video loads.
            FrameLayout frameLayout = new FrameLayout(WebAty.this);
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {// 全屏播放时
            // 横屏播放
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {// 全屏和小屏切换
            hideCustomView();
        }


        // 拦截文件选择，不做处理
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the chooser request without ever calling filePathCallback.
            return true;
        }
    };

    /**
     * Switches to landscape and lays a black full-size container holding the video view over the
     * decor view; the guard makes a second call a no-op.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            return;
        }
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FrameLayout(this);
        fullscreenContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    // 隐藏customView
    public void hideCustomView() {
        // Undoes showCustomView in reverse: portrait, remove the container, clear the state, then
        // tell WebView through the callback that the view is hidden.
        if (customView == null) {
            return;
        }
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then walks web history. When the original URL is the root
        // route, the activity finishes instead of going back. Returning true consumes the key in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else {
                if (mWebView.canGoBack()) {
                    if (mWebView.getOriginalUrl().equals("https://console.screen-h5.example/screen_mobileh5/#/")) {
                        finish();
                    } else {
                        mWebView.goBack();
                    }
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyInterface extends CusXTJsInterface {
        private Context context;

        public MyInterface(WebView webView, Context context) {
            super(webView, context);
            this.context = context;
        }

        @Override
        public JSONObject cusGetUserInfo(JSONObject jsonObject, JSONObject result) {
            try {
                result.put("userInfo", GsonUtils.toJson(application.getUserBean()));
                Log.i(TAG, "cusGetUserInfo: " + GsonUtils.toJson(application.getUserBean()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @JavascriptInterface
        public void getUserAuthIds(String msg) {
            Log.i("TAG", "getUserAuthIds: " + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                sendToHandler(jsonObject, GsonUtils.toJson(application.getUserAuthIds()), SUCCESS_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getUserToken(String msg) {
            Log.i("TAG", "getUserToken: " + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg), result = new JSONObject();
                result.put("token", MMKV.defaultMMKV().decodeString("token"));
                sendToHandler(jsonObject, result, SUCCESS_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setParams(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                sendToHandler(jsonObject, GsonUtils.toJson(map), SUCCESS_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void uploadMedia(String msg) {
            uploadMsg = msg;
            uploadViewModel.getUploadToken();
        }

        //发送到js
        public void sendToJS(String msg, String result) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                sendToHandler(jsonObject, result, SUCCESS_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void selectMaterials(String msg) {
            selectMaterialsMsg = msg;
            Log.i(TAG, "selectMaterials: " + selectMaterialsMsg);
            try {
                JSONObject jsonObject = new JSONObject(msg).getJSONObject("params");
                Intent intent = new Intent(WebAty.this, SelectMaterialAty.class);
                intent.putExtra("material_type", materialType);
                if (jsonObject.has("selectType")) {
                    intent.putExtra("select_material_type", jsonObject.getString("selectType"));
                }
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void selectDevices(String msg) {
            Log.i(TAG, "selectDevices: " + msg);
            JsonObject jsonObject = GsonUtils.fromJson(msg, JsonObject.class);
            if (jsonObject != null) {
                MaterialBean tempBean = new MaterialBean();
                if (jsonObject.get("params") instanceof JsonObject) {
                    JsonObject tempObj = jsonObject.getAsJsonObject("params");
                    if (tempObj.get("mid") != null) {
                        tempBean.setId(tempObj.get("mid").getAsInt());
                    }
                    if (tempObj.get("addType") != null) {
                        tempBean.setAddType(tempObj.get("addType").getAsString());
                    }
                    tempBean.setMaterialType(tempObj.get("type").getAsString());
                    // Only a JOINT request saves its message, so only it is answered by the
                    // devices observer.
                    if (tempBean.getMaterialType().equals("JOINT")) {
                        selectDevicesMsg = msg;
                    }
                }
                // BARRAGE becomes pfBar only when this screen's materialBean has typeCode 0;
                // otherwise it stays BARRAGE.
                if ("BARRAGE".equals(tempBean.getMaterialType())) {
                    Log.i(TAG, "selectDevices: " + (materialBean != null ? materialBean.getTypeCode() : null));
                    if (materialBean != null && materialBean.getTypeCode() == 0) {
                        tempBean.setMaterialType("pfBar");
                    } else {
                        tempBean.setMaterialType("BARRAGE");
                    }
                }
                // JOINT with addType ADDJOINT picks devices. Any other JOINT opens a new WebAty on
                // the launch route, where init turns the bean into mid and type; for example,
                // params {"mid":12,"type":"JOINT"} gives map mid 12.
                if ("JOINT".equals(tempBean.getMaterialType())) {
                    Log.i(TAG, "selectDevices: " + tempBean.getAddType());
                    if ("ADDJOINT".equals(tempBean.getAddType())) {
                        Intent intent = new Intent(WebAty.this, SelectEquipmentAty.class);
                        intent.putExtra("material_bean", tempBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WebAty.this, WebAty.class);
                        intent.putExtra("path", "launch");
                        intent.putExtra("material_bean", tempBean);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(WebAty.this, SelectEquipmentAty.class);
                    intent.putExtra("material_bean", tempBean);
                    startActivity(intent);
                }
            }
        }

        //通知刷新
        @JavascriptInterface
        public void dismiss(String msg) {
            finishRefreshViewModel.refreshLiveData.postValue(materialType);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                sendToHandler(jsonObject, new JSONObject(), SUCCESS_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //显示进展
        @JavascriptInterface
        public void showProgress(String msg) {
            try {
                JSONObject tempObj = new JSONObject();
                tempObj.put("showProgress", true);
                showProgressCallback = new MyCallback() {
                    @Override
                    public void run() {
                        sendToHandler(msg, tempObj);
                    }
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //停止播放
        @JavascriptInterface
        public void stopAudio(String msg) {
            try {
                JSONObject tempObj = new JSONObject();
                tempObj.put("stopAudio", true);
                stopAudioCallback = new MyCallback() {
                    @Override
                    public void run() {
                        sendToHandler(msg, tempObj);
                    }
                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No-argument action run from txtRight and onStop.
     */
    interface MyCallback {
        void run();
    }

    /**
     * Bridge variant whose methods take a parsed argument and a CompletionHandler instead of a raw
     * message string.
     */
    class JsCallNative {
        /**
         * Holds the latest pending handler from upload, selectMaterials or a JOINT selectDevices;
         * each such call overwrites the previous one.
         */
        public CompletionHandler<Object> handler;

        @JavascriptInterface
        public void setParams(Object obj, CompletionHandler<Object> handler) {
            // Completes at once with the same map JSON that MyInterface.setParams sends.
            handler.complete(GsonUtils.toJson(map));
        }

        @JavascriptInterface
        public void upload(Object obj, CompletionHandler<Object> handler) {
            this.handler = handler;
            uploadViewModel.getUploadToken();
        }

        @JavascriptInterface
        public void selectMaterials(Object obj, CompletionHandler<Object> handler) {
            Intent intent = new Intent(WebAty.this, SelectMaterialAty.class);
            intent.putExtra("material_type", materialType);
            startActivity(intent);
            this.handler = handler;
        }

        @JavascriptInterface
        public void selectDevices(Object obj, CompletionHandler<Object> handler) {
            Log.i(TAG, "selectDevices: " + obj);
            JsonObject jsonObject = GsonUtils.fromJson(obj.toString(), JsonObject.class);
            if (jsonObject != null) {
                MaterialBean tempBean = new MaterialBean();
                if (jsonObject.get("mid") != null) {
                    tempBean.setId(jsonObject.get("mid").getAsInt());
                }
                tempBean.setMaterialType(jsonObject.get("type").getAsString());
                if (tempBean.getMaterialType().equals("JOINT")) {
                    this.handler = handler;
                }
                if ("BARRAGE".equals(tempBean.getMaterialType())) {
                    if (materialBean != null && materialBean.getTypeCode() == 0) {
                        tempBean.setMaterialType("pfBar");
                    }
                }
                Intent intent = new Intent(WebAty.this, SelectEquipmentAty.class);
                intent.putExtra("material_bean", tempBean);
                startActivity(intent);
            }
        }

        //通知刷新
        @JavascriptInterface
        public void dismiss(Object obj) {
            finishRefreshViewModel.refreshLiveData.postValue(materialType);
        }

        @JavascriptInterface
        public void getUserToken(Object obj, CompletionHandler<Object> handler) {
            // Completes at once with the stored "token" value.
            handler.complete(mmkv.decodeString("token"));
        }
    }


}
