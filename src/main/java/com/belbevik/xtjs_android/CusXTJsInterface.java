/*
 * Supplies the native handlers behind the bridge that XTJsInterface exposes to the page in a
 * WebView: downloads and uploads, file and media picking, location, scanning, storage, events,
 * crypto, dialogs and zip handling. Each cus method receives the page's request as a JSONObject or
 * raw JSON string, and often a jsTemp result object. Most answer later by calling the inherited
 * sendToHandler with the request, the result and SUCCESS_CODE or FAIL_CODE, while returning a
 * placeholder or jsTemp at once. Activities and dialogs opened here report through static listener
 * fields in config classes, so each new request replaces the listener left by the previous one.
 * WebView work is queued through handlers rather than run in place, since a WebView must be driven
 * from its UI thread.
 */
package com.belbevik.xtjs_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belbevik.xtjs_android.dialog.ActionSheetResultListener;
import com.belbevik.xtjs_android.dialog.DialogResultConfig;
import com.belbevik.xtjs_android.dialog.JsDialogUtils;
import com.belbevik.xtjs_android.dialog.ModleResultListener;
import com.belbevik.xtjs_android.event.EventOnceResultListener;
import com.belbevik.xtjs_android.event.EventResultConfig;
import com.belbevik.xtjs_android.event.EventResultListener;
import com.belbevik.xtjs_android.file.JsFileUtils;
import com.belbevik.xtjs_android.file.JsZipUtils;
import com.belbevik.xtjs_android.gallery.GalleryActivity;
import com.belbevik.xtjs_android.media.GlideEngine;
import com.belbevik.xtjs_android.picker.FilePickerConfig;
import com.belbevik.xtjs_android.picker.FilePickerUtil;
import com.belbevik.xtjs_android.qrcode.ScanResultConfig;
import com.belbevik.xtjs_android.qrcode.ScanResultListener;
import com.belbevik.xtjs_android.qrcode.ZxingAty;
import com.belbevik.xtjs_android.sync.ProgressListener;
import com.belbevik.xtjs_android.sync.SyncUtil;
import com.belbevik.xtjs_android.utils.JsAppUtils;
import com.belbevik.xtjs_android.utils.JsDecryptUtils;
import com.belbevik.xtjs_android.utils.JsJumpUtils;
import com.belbevik.xtjs_android.utils.JsLoactionUtils;
import com.belbevik.xtjs_android.utils.JsNetWorkUtils;
import com.belbevik.xtjs_android.utils.JsStorageUtils;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; mWebView, mContext, handler and the result codes all come from
 * XTJsInterface.
 */
public class CusXTJsInterface extends XTJsInterface {
    public CusXTJsInterface(WebView webView, Context context) {
        super(webView, context);
    }
    @Override
    protected JSONObject cusDownload(JSONObject jsonObject, String progressJS, JSONObject jsTemp) {

        // Bound to the main looper so that progress snippets built in SyncUtil's callbacks reach
        // evaluateJavascript on the UI thread, whatever thread reports them. One handler is
        // created per download.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mWebView.evaluateJavascript(msg.obj.toString(),null);
            }
        };
        try {
            // Only params.url is read. A missing params or url throws before the download starts;
            // the error is only logged and the page gets no reply.
            SyncUtil.download(mContext,jsonObject.getJSONObject("params").getString("url"), new ProgressListener() {
                @Override
                public void onProgress(long progress) {
                    // progressJS carries an @var placeholder for the progress value
                    String progressCallback = progressJS.replace("@var",(progress/100.0f) + "");
                    // The snippet goes to the handler as the message object rather than being
                    // evaluated here. With progress 37 the placeholder became "0.37", and with 100
                    // it became "1.0".
                    Message message = new Message();
                    message.obj = progressCallback;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish(String filePath) {
                    try {
                        // The local path of the finished download goes back to the page under url,
                        // reusing the caller's jsTemp.
                        jsTemp.put("url",filePath);
                        sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    // A failure sends jsTemp unchanged; errorMsg is not passed on.
                    sendToHandler(jsonObject,jsTemp,FAIL_CODE);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns at once with an empty object; the real outcome reaches the page later through
        // sendToHandler.
        return new JSONObject();
    }

    @Override
    protected JSONObject cusUpload(JSONObject jsonObject, JSONObject jsTemp) {

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mWebView.evaluateJavascript(msg.obj.toString(),null);
            }
        };
        try {
            // The target address can be overridden by the xtjs.upload.url system property;
            // otherwise the built-in default is used.
            String uploadUrl = System.getProperty("xtjs.upload.url", "https://upload.example/cq-app-upload/upload/attach/file");
            // Here params.url names the local file to send, not a remote address.
            SyncUtil.upload(uploadUrl, jsonObject.getJSONObject("params").getString("url"), new ProgressListener() {
                @Override
                public void onProgress(long progress) {

                    try {
                        // Unlike cusDownload, the progress template is read from the request's own
                        // progress key on every event. If that key is absent, each event throws,
                        // is logged and is dropped, while the upload itself continues.
                        String progressCallback = jsonObject.getString("progress").replace("@var",(progress/100.0f) + "");
                        Message message = new Message();
                        message.obj = progressCallback;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish(String msg) {
                    try {
                        // Whatever string the upload reports on finish is returned to the page
                        // under url.
                        jsTemp.put("url",msg);
                        sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    sendToHandler(jsonObject,jsTemp,FAIL_CODE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected JSONObject cusSelectFile(JSONObject jsonObject, JSONObject jsTemp) {
        try {
            // A request without params.extensions throws here, and no picker is opened.
            JSONArray extensions = jsonObject.getJSONObject("params").getJSONArray("extensions");
            ArrayList<String> strings = new ArrayList<>();
            if (extensions.length() < 1){
                strings.add("*/*");
            }else {
                for (int i = 0; i < extensions.length(); i++) {
                    String type = extensions.getString(i);
                    strings.add(FilePickerUtil.handleType(type));
                }
            }
            // The picker activity reports through this static listener, so it is set before the
            // activity starts and is replaced by each later request. Only the first chosen path is
            // sent, and an empty selection sends nothing.
            FilePickerConfig.mFilePickerResultListener = pathList -> {
                if (pathList.size()>0){
                    try {
                        jsTemp.put("filePath",pathList.get(0));
                        sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            String[] strs = strings.toArray(new String[0]);
            Intent intent = new Intent(mContext, FileSelectAty.class);
            // The filters travel to the picker as a String array extra named fileType.
            intent.putExtra("fileType",strs);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected JSONObject cusChooseMedia(JSONObject jsonObject, JSONObject jsTemp) {
        PictureSelector pictureSelector = PictureSelector.create(mContext);
        try {
            JSONObject params = jsonObject.getJSONObject("params");
            PictureSelectionModel selectionModel;
            // mediaType chooses the gallery. With image, the count is limited to params.count;
            // with video, items are filtered by params.maxDuration; any other value opens all
            // media with neither limit. The key each branch reads must exist, or nothing opens.
            if (params.getString("mediaType").equals("image")){
                selectionModel = pictureSelector.openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(params.getInt("count"));
            }else if(params.getString("mediaType").equals("video")){
                selectionModel = pictureSelector.openGallery(SelectMimeType.ofVideo())
                        .setFilterVideoMaxSecond(params.getInt("maxDuration"));
            }else {
                selectionModel = pictureSelector.openGallery(SelectMimeType.ofAll());
            }

            // sourceType equal to all adds the camera entry, and camera equal to front starts the
            // front camera. Both keys are required by getString.
            selectionModel
                    .isDisplayCamera(params.getString("sourceType").equals("all"))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isCameraAroundState(params.getString("camera").equals("front"))
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // A null or empty result, like a cancel, sends nothing back to the
                            // page.
                            if (result != null){
                                if (result.size() > 0){
                                    JSONArray array = new JSONArray();
                                    for (int i = 0; i < result.size(); i++) {
                                        JSONObject media = new JSONObject();
                                        try {
                                            // Each item becomes an object with tempFilePath, width
                                            // and height, plus duration only when the MIME type
                                            // starts with video. An item whose fields throw is
                                            // left out while the rest are still sent.
                                            String realPath = result.get(i).getRealPath();
                                            media.put("tempFilePath",realPath);
                                            String type = result.get(i).getMimeType();
                                            if (type.startsWith("video")){
                                                media.put("duration",result.get(i).getDuration());
                                            }
                                            media.put("width",result.get(i).getWidth());
                                            media.put("height",result.get(i).getHeight());
                                            array.put(media);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The list goes back as a JSON array string rather than inside
                                    // jsTemp.
                                    sendToHandler(jsonObject,array.toString(),SUCCESS_CODE);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected JSONObject cusGetLocation(JSONObject jsonObject, JSONObject jsTemp) {
        // Both fine and coarse location must already be granted. If either is missing, the
        // permission-request path below is taken.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // JsLoactionUtils is given jsTemp, and the listener reports that same jsTemp with the
            // success or fail code chosen by loactionState.
            JsLoactionUtils jsLoactionUtils = new JsLoactionUtils(mContext, jsTemp);
            jsLoactionUtils.setOnLocationMsgListener(new JsLoactionUtils.OnLocationMsgListener() {
                @Override
                public JSONObject onLocationMsgListener(boolean loactionState) {
                    if (loactionState){
                        sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);
                    }else {
                        sendToHandler(jsonObject,jsTemp,FAIL_CODE);
                    }
                    return null;
                }
            });
            jsLoactionUtils.getLocation();
            // jsTemp is returned before the location arrives; the page's answer comes later from
            // the listener.
            return jsTemp;
        }

        // mContext must be an Activity here, or the cast throws. Request code 101 is shared with
        // the camera request in cusScanCode.
        ActivityCompat.requestPermissions(Objects.requireNonNull((Activity) mContext), new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        },101);
        try {
            // Failure is reported at once with code 9004 and a fixed message, without waiting for
            // the user's answer to the prompt. The page therefore has to ask again once access is
            // granted.
            jsTemp.put("code",9004);
            jsTemp.put("msg","无权限");
            sendToHandler(jsonObject, jsTemp,FAIL_CODE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsTemp;

    }

    @Override
    protected void cusPreviewImage(JSONObject jsonObject) {
        // The whole request, not just params, is passed as the params extra string for the gallery
        // to read.
        Intent intent = new Intent(mContext, GalleryActivity.class);
        intent.putExtra("params",jsonObject.toString());
        mContext.startActivity(intent);
    }

    @Override
    protected void cusVibrateShort(JSONObject jsonObject) {
        // A short vibration lasts 500 ms, and the jsonObject argument is not read; cusVibrateLong
        // below uses 2000 ms.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = 500;
        vibrator.vibrate(milliseconds);
    }

    @Override
    protected void cusVibrateLong() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = 2000;
        vibrator.vibrate(milliseconds);
    }

    @Override
    protected JSONObject cusScanCode(JSONObject jsonObject, JSONObject jsTemp) {
        try {
            // Only the camera permission is checked. With it granted the scanner opens; otherwise
            // the permission is requested and a failure is sent.
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(mContext, ZxingAty.class);
                // Unlike cusPreviewImage, only the params object is passed to the scanner.
                intent.putExtra("params",jsonObject.getJSONObject("params").toString());
                // The scanner activity reads this static listener, so it is installed before
                // startActivity. A later scan request replaces it.
                ScanResultConfig.scanResultListener = new ScanResultListener() {
                    @Override
                    public void onResult(String result, String path, boolean scanState) {
                        try {
                            // On success, result and path go back in jsTemp; on failure, jsTemp
                            // goes back unchanged.
                            if (scanState){
                                jsTemp.put("result",result);
                                jsTemp.put("path",path);
                                sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);
                            }else {
                                sendToHandler(jsonObject,jsTemp,FAIL_CODE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                };
                mContext.startActivity(intent);
            }else {
                ActivityCompat.requestPermissions(Objects.requireNonNull((Activity) mContext), new String[]{
                        android.Manifest.permission.CAMERA
                }, 101);
                // This sends the same immediate 9004 reply as cusGetLocation, before the user
                // answers the prompt.
                jsTemp.put("code",9004);
                jsTemp.put("msg","无权限");
                sendToHandler(jsonObject, jsTemp,FAIL_CODE);
            }
        } catch (Exception e) {
            // Any exception, such as a missing params key or a non-Activity context, ends the call
            // here without a reply to the page. jsTemp is still returned.
            e.getLocalizedMessage();
        }
        return jsTemp;
    }

    @Override
    protected void cusOpenLink(JSONObject jsonObject) {
        try {
            // url is read from the top level of the object, not from params.
            String url = jsonObject.getString("url");
            JsJumpUtils.openBrowser(mContext, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cusNavigateToMiniProgram(JSONObject jsonObject) {
        try {
            // The userName value is passed as the mini-program id, and path as the page to open.
            String appId = jsonObject.getString("userName");
            String url = jsonObject.getString("path");
            JsJumpUtils.JumpToWX(mContext,appId,url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cusClearCache() {
        // WebView methods must run on the UI thread, so the cache clear is queued on handler
        // instead of being called directly. Passing true also removes the disk cache.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.clearCache(true);
            }
        });
    }

    @Override
    protected void cusOpenDebugMode() {
        // This switch is static on WebView, so it applies to every WebView in the process, not
        // only mWebView.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    @Override
    protected void cusCloseDebugMode() {
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    protected JSONObject cusGetAppBaseInfo(JSONObject jsonObject, JSONObject jsTemp) {
        // Returns the utility's object directly; neither the request nor jsTemp is used.
        JSONObject appBaseInfo = JsAppUtils.getAppBaseInfo(mContext);
        return appBaseInfo;
    }

    @Override
    protected JSONObject cusGetNetworkType(JSONObject jsonObject, JSONObject jsTemp) {
        // As in cusGetAppBaseInfo, the request and jsTemp are ignored.
        JSONObject networkType = JsNetWorkUtils.getNetworkType(mContext);
        return networkType;
    }

    @Override
    protected void cusSetStorage(JSONObject jsonObject) {
        try {
            // key, data and encrypt are all required. If any is missing, or encrypt is not a
            // boolean, nothing is stored and the error is only logged.
            String key = jsonObject.getString("key");
            String data = jsonObject.getString("data");
            Boolean encrypt = jsonObject.getBoolean("encrypt");
            JsStorageUtils.setStorage(mContext,key,data,encrypt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cusRemoveStorage(JSONObject jsonObject) {

        try {
            String key = jsonObject.getString("key");
            JsStorageUtils.removeStorage(mContext,key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject cusGetStorage(JSONObject jsonObject, JSONObject jsTemp) {

        try {
            String key = jsonObject.getString("key");
            // jsTemp is handed to JsStorageUtils.getStorage and returned afterwards. It is also
            // returned when key is missing and the lookup is skipped.
            JsStorageUtils.getStorage(mContext,key,jsTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsTemp;
    }

    @Override
    protected void cusClearStorage() {
        JsStorageUtils.clearStorage(mContext);
    }

    @Override
    protected void cusRedirectTo(JSONObject jsonObject) {
        try {
            String url = jsonObject.getString("url");
            // The new page loads in the current WebView, queued on handler for the UI thread. url
            // is read first, so a missing key stops the call before anything is posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cusEventOn(String msg) {
        // The raw msg is kept unencrypted in storage under eventOn and read back on every
        // delivery. A later cusEventOn therefore overwrites both the stored name and the single
        // static listener.
        JsStorageUtils.setStorage(mContext,"eventOn",msg,false);
        EventResultConfig.eventResultListener = new EventResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                String eventName = JsStorageUtils.getStorage(mContext, "eventOn");
                sendToHandler(eventName,jsonObject);
            }
        };
    }

    @Override
    protected void cusEventEmit(JSONObject jsonObject) {
        // An emit reaches the persistent listener and the one-shot listener, whichever are set.
        // With neither set, it does nothing.
        if (EventResultConfig.eventResultListener != null){
            EventResultConfig.eventResultListener.onResult(jsonObject);
        }
        if (EventResultConfig.eventOnceResultListener != null){
            EventResultConfig.eventOnceResultListener.onResult(jsonObject);
        }
    }

    @Override
    protected void cusEventOnce(String msg) {
        // Works like cusEventOn but uses its own storage key, eventOnce, and its own listener
        // slot. One persistent and one one-shot registration can therefore exist side by side.
        JsStorageUtils.setStorage(mContext,"eventOnce",msg,false);
        EventResultConfig.eventOnceResultListener = new EventOnceResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                String eventName = JsStorageUtils.getStorage(mContext, "eventOnce");
                sendToHandler(eventName,jsonObject);
                // Clearing the slot after the first delivery makes this listener fire only once,
                // because cusEventEmit checks the slot before each call.
                EventResultConfig.eventOnceResultListener = null;
            }
        };
    }

    @Override
    protected void cusEventOff(JSONObject msg) {
        // Both listeners are cleared whatever msg says, so off cannot target a single event. The
        // stored event names stay in storage.
        if (EventResultConfig.eventResultListener != null){
            EventResultConfig.eventResultListener = null;
        }
        if (EventResultConfig.eventOnceResultListener != null){
            EventResultConfig.eventOnceResultListener = null;
        }
    }

    @Override
    protected JSONObject cusEncryptSm(JSONObject jsonObject) {
        // Each crypto method passes the request straight to JsDecryptUtils and returns its result
        // unchanged.
        return JsDecryptUtils.encryptSm(jsonObject);
    }

    @Override
    protected JSONObject cusDecryptSm(JSONObject jsonObject) {
        return JsDecryptUtils.decryptSm(jsonObject);
    }

    @Override
    protected JSONObject cusEncryptSm3(JSONObject jsonObject) {
        return JsDecryptUtils.encryptSm3(jsonObject);
    }

    @Override
    protected JSONObject cusEncryptSm4(JSONObject jsonObject) {
        return JsDecryptUtils.encryptSm4(jsonObject);
    }

    @Override
    protected JSONObject cusDecryptSm4(JSONObject jsonObject) {
        return JsDecryptUtils.decryptSm4(jsonObject);
    }

    @Override
    protected JSONObject cusEncryptAes(JSONObject jsonObject) {
        return JsDecryptUtils.encryptAes(jsonObject);
    }

    @Override
    protected JSONObject cusDecryptAes(JSONObject jsonObject) {
        return JsDecryptUtils.decryptAes(jsonObject);
    }

    @Override
    protected JSONObject cusMd5(JSONObject jsonObject) {
        return JsDecryptUtils.encryptMd5(jsonObject);
    }

    @Override
    protected void cusShowToast(JSONObject params) {
        // Show and hide are both posted to the same handler, so they run in the order they were
        // requested.
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsDialogUtils.showToastDialog(mContext,params);
            }
        });
    }

    @Override
    protected void cusHideToast(JSONObject jsonObject) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsDialogUtils.hideToastDialog();
            }
        });
    }

    @Override
    protected void cusShowModal(String msg) {
        JsDialogUtils.showModal(mContext,msg);
        // The result listener lives in a static slot, so each modal replaces the listener of the
        // one before.
        DialogResultConfig.modleResultListener = new ModleResultListener() {
            @Override
            public void onResult(boolean confirm, String content) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (confirm){
                        // Both buttons answer with SUCCESS_CODE. The page tells them apart by
                        // which key is present: confirm with the entered content, or cancel. msg
                        // is re-parsed here; if it is not valid JSON, the answer is only logged.
                        jsonObject.put("confirm","确定");
                        jsonObject.put("content",content);
                        sendToHandler(new JSONObject(msg),jsonObject,SUCCESS_CODE);
                    }else {
                        jsonObject.put("cancel","取消");
                        sendToHandler(new JSONObject(msg),jsonObject,SUCCESS_CODE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void cusShowLoading(JSONObject jsonObject) {
        try {
            // title is required; without it no loading dialog is shown.
            String title = jsonObject.getString("title");
            JsDialogUtils.showProgressDialog(mContext,title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cusHideLoading(JSONObject msg) {
        // The argument is not read; the current progress dialog is hidden.
        JsDialogUtils.hideProgressDialog();
    }

    @Override
    protected void cusShowActionSheet(String msg) {
        JsDialogUtils.showListDialog(mContext,msg);
        // As with the modal, the listener lives in a static slot. A chosen row returns its index
        // as tapIndex with SUCCESS_CODE; dismissal returns an empty object with FAIL_CODE.
        DialogResultConfig.actionSheetResultListener = new ActionSheetResultListener() {
            @Override
            public void onResult(boolean actionSheetState, int pos) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (actionSheetState){
                        jsonObject.put("tapIndex",pos);
                        sendToHandler(new JSONObject(msg),jsonObject,SUCCESS_CODE);
                    }else {
                        sendToHandler(new JSONObject(msg),jsonObject,FAIL_CODE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void cusSaveFile(String data) {
        try {
            JSONObject jsTemp = new JSONObject();
            // data arrives as a string and is parsed here, so bad JSON ends in the catch below.
            JSONObject jsonObject = new JSONObject(data);

            // Progress events are ignored. Only the finished path is reported, under savedFilePath
            // rather than url as in cusDownload.
            SyncUtil.download(mContext, jsonObject.getJSONObject("params").getString("url"), new ProgressListener() {
                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onFinish(String filePath) {
                    try {
                        jsTemp.put("savedFilePath",filePath);
                        sendToHandler(jsonObject,jsTemp,SUCCESS_CODE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    sendToHandler(jsonObject,jsTemp,FAIL_CODE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // The fallback reply re-parses data. If data itself was not JSON, this throws
                // again and is only logged, so the page gets no reply.
                sendToHandler(new JSONObject(data),new JSONObject(),FAIL_CODE);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void cusRemoveSavedFile(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // params.filePath names the file to delete. The result of JsFileUtils.deleteFile alone
            // picks the success or fail code, with an empty result object either way.
            String savePath = jsonObject.getJSONObject("params").getString("filePath");
            if (JsFileUtils.deleteFile(savePath)){
                sendToHandler(new JSONObject(data),new JSONObject(),SUCCESS_CODE);

            }else {
                sendToHandler(new JSONObject(data),new JSONObject(),FAIL_CODE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                sendToHandler(new JSONObject(data),new JSONObject(),FAIL_CODE);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void cusZipFiles(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject result = new JSONObject();
            // params.files must be an array of path strings; each is copied into a list for
            // JsZipUtils.
            JSONArray filesToZip = jsonObject.getJSONObject("params").getJSONArray("files");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < filesToZip.length(); i++) {
                list.add(filesToZip.getString(i));
            }
            // The archive goes to the public Downloads directory. Concatenating with an empty
            // string turns the File into its path.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
            // The directory counts as ready if it already exists or mkdirs creates it; otherwise
            // the page gets FAIL_CODE.
            boolean dirReady = dir.exists() || dir.mkdirs();
            if (!dirReady){
                sendToHandler(new JSONObject(msg),result,FAIL_CODE);
            }else {
                // The archive is named with the current time in milliseconds followed by .zip. Its
                // absolute path is returned as filePath when zipping succeeds.
                String zipPath = new File(dir, System.currentTimeMillis() + ".zip").getAbsolutePath();
                if (JsZipUtils.zipFiles(list,zipPath)){
                    result.put("filePath",zipPath);
                    sendToHandler(new JSONObject(msg),result,SUCCESS_CODE);
                }else {
                    sendToHandler(new JSONObject(msg),result,FAIL_CODE);
                }
            }
        } catch (Exception e) {
            // Catching Exception rather than only JSONException turns any failure, including one
            // from the zip step, into a FAIL_CODE reply.
            e.printStackTrace();
            try {
                sendToHandler(new JSONObject(msg),new JSONObject(),FAIL_CODE);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void cusUnzipFile(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject json =  jsonObject.getJSONObject("params");
            JSONObject result = new JSONObject();

            String zipPath = json.getString("filePath");
            // Archives are unpacked into an sd folder under the public Pictures directory, which
            // is created if needed.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sd");
            boolean dirReady = dir.exists() || dir.mkdirs();
            if (!dirReady){
                sendToHandler(new JSONObject(msg),result,FAIL_CODE);
            }else {
                // A null list is treated as a failed extraction and reported with FAIL_CODE.
                List<String> list = JsZipUtils.unzipFile(zipPath, dir.getAbsolutePath());
                if (list != null){
                    for (int i = 0; i < list.size() ; i++) {
                        // Each extracted path gets its own numbered key, so two entries give
                        // files0 and files1. An empty list still succeeds, with an empty object.
                        result.put("files"+i,list.get(i));
                    }
                    sendToHandler(new JSONObject(msg),result,SUCCESS_CODE);
                }else {
                    sendToHandler(new JSONObject(msg),result,FAIL_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendToHandler(new JSONObject(msg),new JSONObject(),FAIL_CODE);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void cusLogin(JSONObject jsonObject, JSONObject jsTemp) {

    }

    @Override
    protected JSONObject cusAuthorize(JSONObject jsonObject, JSONObject jsTemp) {
        return null;
    }

    @Override
    protected JSONObject cusToShare(JSONObject jsonObject, JSONObject jsTemp) {
        return null;
    }

    @Override
    protected JSONObject cusCheckSession(JSONObject jsonObject, JSONObject jsTemp) {
        return null;
    }

    @Override
    protected JSONObject cusGetUserInfo(JSONObject jsonObject, JSONObject jsTemp) {
        // The jsTemp received is returned unchanged.
        return jsTemp;
    }


    @Override
    protected void cusNavigateTo(JSONObject jsonObject) {

    }

    @Override
    protected void cusNavigateBack(JSONObject jsonObject) {

    }

    @Override
    protected void cusShowNavigationBarTitle(JSONObject jsonObject) {

    }

    @Override
    protected void cusSetNavigationBarColor(JSONObject jsonObject) {

    }

    @Override
    protected JSONObject cusLoadFontFace(JSONObject jsonObject, JSONObject jsTemp) {
        return null;
    }

    @Override
    protected void cusSetBackgroundColor(JSONObject jsonObject) {

    }
}
