/*
 * Exposes native operations to JavaScript in a WebView and answers by running script text carried
 * in each request. Each bridge method parses the page's JSON request and passes its params object,
 * the whole request or the raw string to an abstract cus hook that a subclass implements. Many
 * methods then call an overload of sendToHandler with the hook's result. That method puts the
 * result into the request's success or failed script at each @var, sets @var in the complete
 * script to {}, and posts the scripts to a Handler on the main looper. The handler runs them
 * through evaluateJavascript, because bridge methods are called off the UI thread and WebView
 * calls belong on it.
 */
package com.belbevik.xtjs_android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.belbevik.xtjs_android.utils.JsDisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement every cus hook. The public methods here keep the parsing and the reply
 * order the same around each hook, so a hook only handles its own arguments.
 */
public abstract class XTJsInterface {
    /**
     * Used by getWindowInfo to measure the display, and in scanCode's error path.
     */
    protected Context mContext;
    /**
     * 预定义接收消息成功、失败和事件标志
     */
    protected int SUCCESS_CODE = 1;
    /**
     * These values travel as Message.what and the handler compares against these same fields, so
     * the three codes must stay distinct.
     */
    protected int FAIL_CODE = 2;
    protected int EVENT_CODE = 3;

    /**
     * Target of every evaluateJavascript call. Only the main-looper handler touches it, which
     * keeps WebView access on the UI thread.
     */
    protected WebView mWebView;

    /**
     * 构造方法
     * @param webView
     * @param context
     */
    public XTJsInterface(WebView webView, Context context) {
        mWebView = webView;
        this.mContext = context;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever bridge thread
     * posted the message. The branch is chosen only by msg.what, and each branch reads the Bundle
     * keys that sendToHandler wrote for that code.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        /**
         * 参数
         *      success 成功处理函数
         *      failed  失败处理函数
         *      complete    完成处理函数
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success path: runs the success script, then the complete script.
            if (msg.what == SUCCESS_CODE) {
                Bundle data = msg.getData();
                // The default "" covers a request that had no success key, because sendToHandler
                // then leaves that key out of the Bundle.
                String success = data.getString("success", "");
                String complete = data.getString("complete");
                Log.i("xuzh", "结束了" + success);
                // The script's return value comes back through this callback and is only logged.
                // Nothing is passed back to native code.
                mWebView.evaluateJavascript(success, value -> {
                    Log.i("xuzh", "返回值" + value);
                });
                // Issued after the success script so the page's complete handler follows its
                // result handler. sendToHandler always stores complete, possibly as "".
                mWebView.evaluateJavascript(complete, null);
            } else if (msg.what == FAIL_CODE) {
                Bundle data = msg.getData();
                // failed is always present here because sendToHandler stores optString's value,
                // which is "" when the request had no failed key.
                String fail = data.getString("failed");
                String complete = data.getString("complete");
                Log.i("xuzh", "结束了" + fail);
                mWebView.evaluateJavascript(fail, value -> {
                    Log.i("xuzh", "返回值" + value);
                });
                //完成行为最后通用结束时执行
                mWebView.evaluateJavascript(complete, null);
            } else if (msg.what == EVENT_CODE) {
                // Event path: only the success script runs and there is no complete call, so one
                // registered listener can be fired again and again through sendToHandler(String,
                // JSONObject).
                Bundle data = msg.getData();
                String onCall = data.getString("success");
                mWebView.evaluateJavascript(onCall, value -> {
                    Log.i("xuzh", "返回值" + value);
                });
            }
        }
    };

    /**
     * 向handler发消息
     * @param para
     * @param var
     * @param msgCode
     */
    protected void sendToHandler(JSONObject para, JSONObject var, int msgCode) {
        // The result is serialized to JSON text and inserted unquoted, so in the script it becomes
        // a JavaScript object literal. For example, {"ok":true} in success "cb(@var)" gives
        // cb({"ok":true}).
        sendToHandler(para, var.toString(), msgCode);
    }

    /**
     * 向handler发消息
     *
     * @param para
     * @param var
     * @param msgCode
     */
    protected void sendToHandler(JSONObject para, String var, int msgCode) {
        Bundle bundle = new Bundle();
        // complete is always assigned below. success and fail are filled only on their own branch.
        String success = null, fail = null, complete;
        try {
            // The success script is built only for SUCCESS_CODE with a non-null result. Any other
            // code, or a null var, builds the failed script instead, while msg.what still carries
            // msgCode.
            if (msgCode == SUCCESS_CODE && null != var) {
                if (para.has("success")) {
                    success = para.getString("success");
                    // String.replace swaps every @var. For success "a(@var);b(@var)" with var "{}"
                    // the result is "a({});b({})".
                    success = success.replace("@var", var);
                    bundle.putString("success", success);
                }
            } else {
                 // optString gives "" for a missing key, so an absent failed script becomes an
                 // empty script, not an exception.
                 fail = para.optString("failed");
                if (null != var) {
                    fail = fail.replace("@var", var);
                } else {
                    // A null var still yields valid script text: f(@var) becomes f({}).
                    fail = fail.replace("@var", "{}");
                }
                bundle.putString("failed", fail);
            }
            complete = para.optString("complete");
            // complete never receives the result. Its @var is always {}, so complete(@var) becomes
            // complete({}).
            complete = complete.replace("@var", "{}");
            bundle.putString("complete", complete);
            //将数据放入message传给handler
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = msgCode;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            // On a JSON error nothing is posted, so none of the page's callbacks run for this
            // call.
            e.printStackTrace();
        }
    }
    /**
     * 向handler发消息
     * @param para
     * @param msgCode
     */
    private void sendToHandler(JSONObject para, int msgCode) {
        // An empty JSONObject serializes to {}, so operations with no output still call success
        // with {}.
        sendToHandler(para, new JSONObject(), msgCode);
    }
    /**
     * 向handler发消息
     *
     * @param para
     * @param var
     * @param msgCode
     */
    private void sendToHandler(String para, JSONObject var, int msgCode) {
        try {
            // Parses the raw request text again. Malformed text is logged and no reply is posted.
            sendToHandler(new JSONObject(para), var, msgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向handler发消息
     */
    private void sendToHandler(String res, int msgCode) {
        try {
            // Used by the bridge methods that return no data: the request text is parsed and the
            // success script gets {} as @var.
            sendToHandler(new JSONObject(res), new JSONObject(), msgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往handler中发送事件监听成功信息
     * @param res
     * @param var
     */
    protected void sendToHandler(String res, JSONObject var) {
        //数据存入bundle携带
        Bundle bundle = new Bundle();
        // Builds an EVENT_CODE message for listener callbacks. It reads only the success script
        // and ignores failed and complete.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
            // getString throws when success is absent, and then no message is posted.
            String success = jsonObject.getString("success");
            success = success.replace("@var", var.toString());
            bundle.putString("success", success);
            //将数据放入message传给handler
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = EVENT_CODE;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的分享
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusToShare(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void toShare(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            result = cusToShare(jsonPara, result);
            sendToHandler(para, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的下载
     *
     * @param jsonPara
     * @param progressJS
     * @param result
     */
    protected abstract JSONObject cusDownload(JSONObject jsonPara, String progressJS, JSONObject result);

    /**
     * The hook receives the whole request plus the progress script text, or "" when there is none.
     * No reply is queued here, so success, failed and complete run only if the subclass posts them
     * itself.
     */
    @JavascriptInterface
    public void download(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            // getJSONObject throws when params is missing, so the hook runs only for requests that
            // carry a params object.
            JSONObject jsonPara = para.getJSONObject("params");
            String progressJS = para.optString("progress");
            result = cusDownload(para, progressJS, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的上传
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusUpload(JSONObject jsonObject, JSONObject result);

    /**
     * No params check: the parsed request goes to the hook as is, and no reply is queued here.
     */
    @JavascriptInterface
    public void upload(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject jsonPara = new JSONObject(res);
            result = cusUpload(jsonPara, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的获取位置
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusGetLocation(JSONObject jsonObject, JSONObject result);

    /**
     * 获取位置
     * @param res
     */
    @JavascriptInterface
    public void getLocation(String res) {
        // Requires params, but passes the whole request to the hook. The returned result is not
        // forwarded, so any reply is up to the subclass.
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            result = cusGetLocation(para, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的预览图片
     *
     * @param jsonObject
     */
    protected abstract void cusPreviewImage(JSONObject jsonObject);

    /**
     * 预览图片
     * @param res
     */
    @JavascriptInterface
    public void previewImage(String res) {
        // Passes the parsed request object straight to the JSONObject overload, so the success
        // script gets {} and the request is not parsed again.
        try {
            JSONObject para = new JSONObject(res);
            cusPreviewImage(para.getJSONObject("params"));
            sendToHandler(para, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的短震动
     *
     * @param jsonObject
     */
    protected abstract void cusVibrateShort(JSONObject jsonObject);

    /**
     * 使手机发生较短时间的振动
     * @param res
     */
    @JavascriptInterface
    public void vibrateShort(String res) {
        // The hook runs first. Success with {} is queued only after it returns without a JSON
        // error.
        try {
            JSONObject para = new JSONObject(res);
            cusVibrateShort(para.getJSONObject("params"));
            sendToHandler(para, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的长震动
     */
    protected abstract void cusVibrateLong();

    /**
     * 使手机发生较长时间的振动
     * @param res
     */
    @JavascriptInterface
    public void vibrateLong(String res) {
        // The hook runs before res is parsed, so malformed request text still triggers it but then
        // gets no reply.
        cusVibrateLong();
        sendToHandler(res, SUCCESS_CODE);
    }

    /**
     * 客户自己实现的扫码
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusScanCode(JSONObject jsonObject, JSONObject result);

    /**
     * 调起客户端扫码界面
     * @param res
     */
    @JavascriptInterface
    public void scanCode(String res) {
        // Requires params and passes the whole request to the hook. No reply is queued here. A
        // parse error also shows a short toast through mContext.
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            result = cusScanCode(para, result);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "出错了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 客户自己实现的选择文件
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusSelectFile(JSONObject jsonObject, JSONObject result);

    /**
     * 选择文件
     * @param res
     */
    @JavascriptInterface
    public void selectFile(String res) {
        // Requires params, hands the hook the whole request and queues no reply, as scanCode does.
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            result = cusSelectFile(para, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的选择媒体文件
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusChooseMedia(JSONObject jsonObject, JSONObject result);

    /**
     * 选择媒体文件
     * @param res
     */
    @JavascriptInterface
    public void chooseMedia(String res) {
        // Logs the raw request. It then follows the same pattern as selectFile: params required,
        // full request to the hook, no reply here.
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            result = cusChooseMedia(para, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端自己实现的打开链接
     *
     * @param jsonObject
     */
    protected abstract void cusOpenLink(JSONObject jsonObject);

    /**
     * 打开链接
     * @param res
     */
    @JavascriptInterface
    public void openLink(String res) {
        // Calls the hook with params, then replies through the String overload, which parses res
        // again and sends success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusOpenLink(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的跳转到另外一个小程序
     *
     * @param jsonObject
     */
    protected abstract void cusNavigateToMiniProgram(JSONObject jsonObject);

    /**
     * 跳转到另外一个小程序
     * @param res
     */
    @JavascriptInterface
    public void navigateToMiniProgram(String res) {
        // Same flow as openLink: the params hook runs, then success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusNavigateToMiniProgram(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的清除缓存
     */
    protected abstract void cusClearCache();

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void clearCache(String res) {
        // The hook runs before res is parsed, so a malformed request clears the cache but gets no
        // reply.
        cusClearCache();
        sendToHandler(res, SUCCESS_CODE);
    }

    /**
     * 开启调试模式
     */
    protected abstract void cusOpenDebugMode();

    /**
     * Logs the raw request and runs the hook before parsing, as clearCache does.
     */
    @JavascriptInterface
    public void openDebugMode(String res) {
        Log.i("xuzh", res);
        cusOpenDebugMode();
        sendToHandler(res, SUCCESS_CODE);
    }

    /**
     * 关闭调试模式
     */
    protected abstract void cusCloseDebugMode();

    /**
     * Mirrors openDebugMode: the hook runs first, then success with {} if res parses.
     */
    @JavascriptInterface
    public void closeDebugMode(String res) {
        Log.i("xuzh", res);
        cusCloseDebugMode();
        sendToHandler(res, SUCCESS_CODE);
    }

    /**
     * 客户自己实现的显示顶部标题
     *
     * @param jscom
     */
    protected abstract void cusShowNavigationBarTitle(JSONObject jscom);

    /**
     * 显示顶部标题
     * @param res
     */
    @JavascriptInterface
    public void showNavigationBarTitle(String res) {
        // Passes params to the hook, then queues success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusShowNavigationBarTitle(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的设置导航栏的颜色
     *
     * @param jscom
     */
    protected abstract void cusSetNavigationBarColor(JSONObject jscom);

    /**
     * 设置顶部的颜色
     * @param res
     */
    @JavascriptInterface
    public void setNavigationBarColor(String res) {
        // Same as showNavigationBarTitle: params to the hook, then success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusSetNavigationBarColor(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端自己实现的设置窗体背景色
     *
     * @param jsonObject
     */
    protected abstract void cusSetBackgroundColor(JSONObject jsonObject);

    /**
     * 设置窗口的背景色
     * @param res
     */
    @JavascriptInterface
    public void setBackgroundColor(String res) {
        // Same params-then-success flow as the two navigation bar methods above.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusSetBackgroundColor(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取窗口信息
     * @param res
     */
    @JavascriptInterface
    public void getWindowInfo(String res) {
        // Needs no params and no try block: the display info goes straight into @var, and the
        // private overload catches parse errors of res.
        JSONObject result = JsDisplayUtils.getWindowsInfo(mContext);
        sendToHandler(res, result, SUCCESS_CODE);
    }

    /**
     * 客户自己实现的获取基础信息
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusGetAppBaseInfo(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void getAppBaseInfo(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusGetAppBaseInfo(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的获取网络状态
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusGetNetworkType(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void getNetworkType(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusGetNetworkType(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的写入缓存
     * @param jsonObject
     */
    protected abstract void cusSetStorage(JSONObject jsonObject);

    /**
     * Writes through the hook and replies with success({}). There is no failure reply for a write
     * the hook cannot do.
     */
    @JavascriptInterface
    public void setStorage(String res) {
        try {
            JSONObject para = new JSONObject(res);
            cusSetStorage(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的删除缓存
     * @param jsonObject
     */
    protected abstract void cusRemoveStorage(JSONObject jsonObject);

    /**
     * Same flow as setStorage: the hook gets params, then success with {}.
     */
    @JavascriptInterface
    public void removeStorage(String res) {
        try {
            JSONObject para = new JSONObject(res);
            cusRemoveStorage(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的读取缓存
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusGetStorage(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void getStorage(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusGetStorage(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的清除所有缓存
     */
    protected abstract void cusClearStorage();

    /**
     * 清除所有缓存
     */
    @JavascriptInterface
    public void clearStorage(String res) {
        // The hook runs before res is parsed, so bad request text still clears storage but gets no
        // reply.
        cusClearStorage();
        sendToHandler(res, SUCCESS_CODE);
    }

    /**
     * 客户自己实现的关闭当前页面跳转
     *
     * @param jsonObject
     */
    protected abstract void cusRedirectTo(JSONObject jsonObject);

    /**
     * 关闭当前页面再跳转
     * @param res
     */
    @JavascriptInterface
    public void redirectTo(String res) {
        // Runs the hook with params, then queues success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusRedirectTo(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的跳转
     *
     * @param jsonObject
     */
    protected abstract void cusNavigateTo(JSONObject jsonObject);

    /**
     * 跳转到新的页面
     * @param res
     */
    @JavascriptInterface
    public void navigateTo(String res) {
        // Same as redirectTo, without the log line.
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusNavigateTo(jsonPara);
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的返回
     *
     * @param jsonObject
     */
    protected abstract void cusNavigateBack(JSONObject jsonObject);

    /**
     * 返回上一页
     * @param res
     */
    @JavascriptInterface
    public void navigateBack(String res) {
        // Same params-then-success flow as navigateTo.
        try {
            JSONObject para = new JSONObject(res);
            cusNavigateBack(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的登录
     *
     * @param jsonObject
     * @param result
     */
    protected abstract void cusLogin(JSONObject jsonObject, JSONObject result);

    /**
     * cusLogin returns nothing and no reply is queued here, so the page hears back only if the
     * subclass calls sendToHandler.
     */
    @JavascriptInterface
    public void login(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusLogin(para.getJSONObject("params"), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的检查登录状态
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusCheckSession(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void checkSession(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusCheckSession(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的授权
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusAuthorize(JSONObject jsonObject, JSONObject result);

    /**
     * The hook's result is assigned but never sent, so the outcome reaches the page only through
     * the subclass.
     */
    @JavascriptInterface
    public void authorize(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusAuthorize(para.getJSONObject("params"), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的获取用户信息
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusGetUserInfo(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void getUserInfo(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusGetUserInfo(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的注册字体
     *
     * @param jsonObject
     * @param result
     */
    protected abstract JSONObject cusLoadFontFace(JSONObject jsonObject, JSONObject result);

    @JavascriptInterface
    public void loadFontFace(String res) {
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            result = cusLoadFontFace(para.getJSONObject("params"), result);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的监听事件
     *
     * @param res
     */
    protected abstract void cusEventOn(String res);

    /**
     * 监听事件
     * @param res
     */
    @JavascriptInterface
    public void eventOn(String res) {
        // The raw string is handed over unparsed, with no reply. The subclass can keep it and
        // later fire its success script through the EVENT_CODE overload.
        Log.i("xuzh", res);
        cusEventOn(res);
    }

    /**
     * 客户自己实现的发出事件
     *
     * @param para
     */
    protected abstract void cusEventEmit(JSONObject para);

    /**
     * 触发事件
     * @param res
     */
    @JavascriptInterface
    public void eventEmit(String res) {
        // Replies with an empty result, so the emitter's success script gets {}, not any listener
        // output.
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusEventEmit(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的一次性事件
     *
     * @param res
     */
    protected abstract void cusEventOnce(String res);

    /**
     * 一次性事件
     * @param res
     */
    @JavascriptInterface
    public void eventOnce(String res) {
        // Requires params but gives the hook the raw string, likely so the subclass can keep the
        // request's success script. It then replies success with {}.
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject params = para.getJSONObject("params");
            cusEventOnce(res);
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的移除监听事件
     *
     * @param para
     */
    protected abstract void cusEventOff(JSONObject para);

    /**
     * 取消事件
     */
    @JavascriptInterface
    public void eventOff(String res) {
        // Passes params to the hook and answers with success({}).
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusEventOff(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的国产加密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusEncryptSm(JSONObject jsonObject);

    @JavascriptInterface
    public void encryptSm(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusEncryptSm(para.getJSONObject("params"));
            sendToHandler(para, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的国产解密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusDecryptSm(JSONObject jsonObject);

    /**
     * Same as encryptSm: the parsed request is reused, and the hook's output is spliced into
     * success.
     */
    @JavascriptInterface
    public void decryptSm(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusDecryptSm(para.getJSONObject("params"));
            sendToHandler(para, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的SM3加密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusEncryptSm3(JSONObject jsonObject);

    /**
     * Replies through the String overload, which parses res again, and puts the hook's output into
     * success.
     */
    @JavascriptInterface
    public void encryptSm3(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusEncryptSm3(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的SM4加密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusEncryptSm4(JSONObject jsonObject);

    @JavascriptInterface
    public void encryptSm4(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusEncryptSm4(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的SM4解密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusDecryptSm4(JSONObject jsonObject);

    /**
     * Same flow as encryptSm4, with the decryption hook.
     */
    @JavascriptInterface
    public void decryptSm4(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusDecryptSm4(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的AES加密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusEncryptAes(JSONObject jsonObject);

    @JavascriptInterface
    public void encryptAes(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusEncryptAes(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的AES解密
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusDecryptAes(JSONObject jsonObject);

    /**
     * Mirrors encryptAes with the decryption hook.
     */
    @JavascriptInterface
    public void decryptAes(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusDecryptAes(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的MD5
     *
     * @param jsonObject
     */
    protected abstract JSONObject cusMd5(JSONObject jsonObject);

    @JavascriptInterface
    public void md5(String res) {
        try {
            JSONObject para = new JSONObject(res);
            JSONObject result = cusMd5(para.getJSONObject("params"));
            sendToHandler(res, result, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的显示提示信息前端回调
     *
     * @param jsonObject
     */
    protected abstract void cusShowToast(JSONObject jsonObject);

    /**
     * Passes params to the hook, then queues success with {} as soon as the hook returns.
     */
    @JavascriptInterface
    public void showToast(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            cusShowToast(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的隐藏提示信息前端回调
     *
     * @param jsonObject
     */
    protected abstract void cusHideToast(JSONObject jsonObject);

    /**
     * Same as showToast: the hook is called, then success with {}.
     */
    @JavascriptInterface
    public void hideToast(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusHideToast(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的显示模态弹窗
     *
     * @param res
     */
    protected abstract void cusShowModal(String res);

    /**
     * Requires params but passes the raw string and queues no reply. Any button result must be
     * posted by the subclass.
     */
    @JavascriptInterface
    public void showModal(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusShowModal(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的显示loading
     *
     * @param jsonObject
     */
    protected abstract void cusShowLoading(JSONObject jsonObject);

    /**
     * Passes params to the hook, then answers success({}) at once.
     */
    @JavascriptInterface
    public void showLoading(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusShowLoading(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的实现隐藏loading
     *
     * @param jsonObject
     */
    protected abstract void cusHideLoading(JSONObject jsonObject);

    /**
     * Mirrors showLoading with the hide hook.
     */
    @JavascriptInterface
    public void hideLoading(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            cusHideLoading(para.getJSONObject("params"));
            sendToHandler(res, SUCCESS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的显示底部选择菜单栏
     *
     * @param res
     */
    protected abstract void cusShowActionSheet(String res);

    /**
     * Like showModal: params required, raw string to the hook, no reply here.
     */
    @JavascriptInterface
    public void showActionSheet(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusShowActionSheet(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的本地存储文件功能
     *
     * @param res
     */
    protected abstract void cusSaveFile(String res);

    /**
     * Requires params, passes the raw request text to the hook and leaves any reply to the
     * subclass.
     */
    @JavascriptInterface
    public void saveFile(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusSaveFile(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的移除本地已保存文件
     *
     * @param res
     */
    protected abstract void cusRemoveSavedFile(String res);

    /**
     * Same shape as saveFile: the raw string goes to the hook and no reply is queued.
     */
    @JavascriptInterface
    public void removeSavedFile(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusRemoveSavedFile(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的压缩文件
     *
     * @param res
     */
    protected abstract void cusZipFiles(String res);

    /**
     * Same shape as saveFile: params are checked, the raw string goes to the hook, and no callback
     * is posted here.
     */
    @JavascriptInterface
    public void zipFiles(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusZipFiles(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户自己实现的解压文件
     *
     * @param res
     */
    protected abstract void cusUnzipFile(String res);

    /**
     * Same shape as zipFiles: the raw string goes to the unzip hook, and no reply is queued here.
     */
    @JavascriptInterface
    public void unzipFile(String res) {
        Log.i("xuzh", res);
        try {
            JSONObject result = new JSONObject();
            JSONObject para = new JSONObject(res);
            JSONObject jsonPara = para.getJSONObject("params");
            cusUnzipFile(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
