/*
 * Each test drives WebAty under Robolectric. web() builds the activity from an intent, and page()
 * calls a function on the object registered as "_xt_js_bridge_", passing a message whose success
 * script is "ok(@var)". The PageWebView shadow records every evaluated script in a static list,
 * and answer() reads the latest "ok(...)" argument back as JSON, so assertions see what the page
 * would receive. Asynchronous work, such as uploads or MainAty loading the user, is polled by
 * waitFor, which advances the main looper and sleeps. controller always holds the activity that
 * web() built most recently.
 */
package com.belbevik.controller.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.ui.SelectEquipmentAty;
import com.belbevik.controller.ui.SelectMaterialAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.controller.vm.FinishRefreshViewModel;
import com.belbevik.controller.vm.SelectDevicesViewModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;
import com.belbevik.stubs.backend.BackendStandIn;
import com.belbevik.xtjs_android.dialog.ProgressDialog;
import com.belbevik.xtjs_android.dialog.ToastDialog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J18: WebAty and the functions its bridge offers the page. The WebView loads nothing here: the page's calls are
 * made on the bridge object, and what the app hands back is read from the scripts it evaluates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAtyTest.PageWebView.class)
public class WebAtyTest {
    /**
     * Base address the activity is expected to put in front of the path extra; the first test
     * checks that H5 + "audit" was the URL loaded.
     */
    private static final String H5 = "https://console.screen-h5.example/screen_mobileh5/#/";
    private BackendStandIn backend;
    private MyApplication app;
    private String token;
    /**
     * Replaced on every web() call, so tests that call the bridge again or drive lifecycle steps
     * use the page built last.
     */
    private ActivityController<WebAty> controller;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // utilcode's provider, which does this on a device, is not in the manifest
        Utils.init(app);
        // The token stored here is the value the third test expects getUserToken to hand back to
        // the page.
        token = backend.signIn("13800138000");
        MMKV.defaultMMKV().encode(Constant.TOKEN, token);
        // The list is static and so outlives each test; clearing it keeps answer() from returning
        // a result left by an earlier test.
        PageWebView.scripts.clear();
    }

    @Test
    public void auditPageGetsTheItemsParametersThroughSetParams() throws Exception {
        // The item also carries taskTypeName, which the expected answer lacks, so the check shows
        // which fields setParams passes on.
        WebAty web = web("audit", "{\"id\":201,\"auditType\":1,\"planId\":701,\"taskTypeName\":\"素材审核\",\"auditTab\":2}", null, null);
        assertEquals(H5 + "audit", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // The page's own params are empty; everything in the answer comes from the intent's json
        // extra.
        page(web, "setParams", "{}");

        // Comparing parsed JsonElements makes the check independent of key order.
        assertEquals(JsonParser.parseString("{\"id\":201,\"auditType\":1,\"auditTab\":2,\"planId\":701}"), answer());
    }

    @Test
    public void setParamsCarriesWhatEachPathNeeds() throws Exception {
        MaterialBean material = material(9, "VIDEO");
        HashSet<EquipmentBean> devices = new HashSet<>(Arrays.asList(device(3), device(5)));
        // On the launch path the answer holds the material's id and type plus the device ids, each
        // followed by a comma, e.g. devices 3 and 5 give "3,5,".
        page(web("launch", null, material, devices), "setParams", "{}");
        assertEquals(JsonParser.parseString("{\"mid\":9,\"type\":\"VIDEO\",\"id\":\"3,5,\"}"), answer());
        // an audit item without its tab is taken as the first tab's
        page(web("audit", "{\"id\":1,\"auditType\":2}", null, null), "setParams", "{}");
        assertEquals(JsonParser.parseString("{\"id\":1,\"auditType\":2,\"auditTab\":0}"), answer());
        // other pages: a deviceId wins over the id
        page(web("device", "{\"id\":1,\"deviceId\":5,\"materialType\":\"IMAGE\"}", null, null), "setParams", "{}");
        assertEquals(JsonParser.parseString("{\"id\":5,\"type\":\"IMAGE\"}"), answer());
    }

    @Test
    public void pageGetsTheTokenAuthIdsAndUserTheMainScreenLoaded() throws Exception {
        // Setting up MainAty starts loading the user and auth ids into the application, and the
        // wait holds until both are there, so the bridge calls below read filled values.
        Robolectric.buildActivity(MainAty.class).setup();
        waitFor(() -> app.getUserBean() != null && !app.getUserAuthIds().isEmpty());
        WebAty web = web("material", "{}", null, null);

        page(web, "getUserToken", "{}");
        assertEquals(token, answer().getAsJsonObject().get("token").getAsString());
        page(web, "getUserAuthIds", "{}");
        assertEquals(JsonParser.parseString("[1,2,3,4,5,6,7,8,9,10]"), answer());
        page(web, "getUserInfo", "{}");
        // userInfo arrives as a JSON string inside the answer, so it is parsed a second time
        // before the nested data object is read.
        JsonObject user = JsonParser.parseString(answer().getAsJsonObject().get("userInfo").getAsString()).getAsJsonObject();
        assertEquals("张伟", user.getAsJsonObject("data").get("realname").getAsString());
    }

    @Test
    public void uploadMediaSendsThePickedFileAndHandsThePageTheAnswer() throws Exception {
        // openPicker has already checked that the picker activity was started; chooseMode shows
        // that the VIDEO material type asked for videos only.
        WebAty web = openPicker("VIDEO");
        assertEquals(SelectMimeType.ofVideo(), picker().chooseMode);
        File clip = new File(web.getCacheDir(), "clip.mp4");
        byte[] content = "not really a video".getBytes();
        Files.write(clip.toPath(), content);

        // Calls the picker's result listener directly, as its activity would, with one media item
        // whose real path is the file just written.
        picker().onResultCallListener.onResult(new ArrayList<>(List.of(picked(clip.getPath()))));

        // The upload finishes off the main thread, so the answer is polled for rather than read
        // right away.
        waitFor(() -> answer() != null);
        JsonObject uploaded = answer().getAsJsonObject();
        assertEquals("clip.mp4", uploaded.get("fileName").getAsString());
        String url = uploaded.get("url").getAsString();
        // The last segment of the returned url names the stored file, and its bytes must equal
        // what was written.
        assertArrayEquals(content, backend.getFile(url.substring(url.lastIndexOf('/') + 1)));
        // uploadParam is itself a JSON string; its pathConfig follows the VIDEO material type.
        assertEquals("video", JsonParser.parseString(uploaded.get("uploadParam").getAsString()).getAsJsonObject().get("pathConfig").getAsString());
    }

    @Test
    public void cancelledPickHandsThePageAnEmptyResult() throws Exception {
        openPicker("IMAGE");

        picker().onResultCallListener.onCancel();

        ShadowLooper.idleMainLooper();
        // The raw script is checked because a cancel answers the success script with no argument
        // at all.
        assertTrue(PageWebView.scripts.contains("ok()"));
    }

    @Test
    public void failedUploadHandsThePageNull() throws Exception {
        openPicker("IMAGE");

        // A path that does not exist makes the upload fail, and the page is expected to get an
        // explicit null.
        picker().onResultCallListener.onResult(new ArrayList<>(List.of(picked("/no/such/photo.png"))));

        waitFor(() -> PageWebView.scripts.contains("ok(null)"));
    }

    @Test
    public void selectedMaterialsComeBackToThePage() throws Exception {
        WebAty web = web("material", "{\"materialType\":\"IMAGE\"}", null, null);

        page(web, "selectMaterials", "{\"selectType\":\"multi\"}");

        // getNextStartedActivity consumes the intent, so each started screen is read once.
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(SelectMaterialAty.class.getName(), intent.getComponent().getClassName());
        assertEquals("IMAGE", intent.getStringExtra("material_type"));
        assertEquals("multi", intent.getStringExtra("select_material_type"));
        // Posting to the application-scoped model plays the part of SelectMaterialAty's result;
        // postValue only reaches observers once the main looper has been idled.
        appScope(SelectMaterialViewModel.class).materialData.postValue(new HashSet<>(List.of(material(12, "IMAGE"))));
        ShadowLooper.idleMainLooper();
        assertEquals(12, answer().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void materialsPickedForAnotherPageLeaveThisPageAlone() throws Exception {
        // Two pages of the same kind are open, but only the second asks for materials.
        WebAty other = web("material", "{\"materialType\":\"IMAGE\"}", null, null);
        WebAty asking = web("material", "{\"materialType\":\"IMAGE\"}", null, null);

        page(asking, "selectMaterials", "{}");
        appScope(SelectMaterialViewModel.class).materialData.postValue(new HashSet<>(List.of(material(12, "IMAGE"))));
        ShadowLooper.idleMainLooper();

        assertEquals(12, answer().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt());
        // Exactly one success script across both pages shows that the page which did not ask
        // answered nothing.
        assertEquals(1, PageWebView.scripts.stream().filter(s -> s.startsWith("ok(")).count());
        assertFalse(other.isFinishing());
    }

    @Test
    public void selectDevicesOpensThePickerOrALaunchPageByType() throws Exception {
        WebAty web = web("material", "{}", material(4, "BARRAGE"), null);

        // A JOINT material without addType opens a new page on the "launch" path rather than the
        // device picker.
        page(web, "selectDevices", "{\"mid\":9,\"type\":\"JOINT\"}");
        assertEquals("launch", shadowOf(web).getNextStartedActivity().getStringExtra("path"));
        // a barrage whose page came with a material of type code 0 is a screen barrage
        page(web, "selectDevices", "{\"mid\":4,\"type\":\"BARRAGE\"}");
        // picked(Intent) asserts that the device picker was opened, then returns the material it
        // was given.
        assertEquals("pfBar", picked(shadowOf(web).getNextStartedActivity()).getMaterialType());
        // With addType ADDJOINT the same JOINT material goes to the device picker, carrying the
        // mid 9 as its id.
        page(web, "selectDevices", "{\"mid\":9,\"type\":\"JOINT\",\"addType\":\"ADDJOINT\"}");
        assertEquals(9, picked(shadowOf(web).getNextStartedActivity()).getId());
        // the devices picked for a joint material come back to the page
        appScope(SelectDevicesViewModel.class).devicesData.postValue(new HashSet<>(List.of(device(3))));
        ShadowLooper.idleMainLooper();
        assertEquals(3, answer().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void dismissAsksTheMaterialListsOfTheTypeToRefresh() throws Exception {
        WebAty web = web("material", "{\"materialType\":\"VIDEO\"}", null, null);

        page(web, "dismiss", "{}");

        // The refresh request carries the page's material type; the page itself gets an empty
        // object.
        assertEquals("VIDEO", appScope(FinishRefreshViewModel.class).refreshLiveData.getValue());
        assertEquals(new JsonObject(), answer());
    }

    @Test
    public void progressTapAndStoppedScreenCallThePage() throws Exception {
        WebAty web = web("audit", "{\"id\":1}", null, null);
        // These two calls answer nothing yet; they register for events that come later.
        page(web, "showProgress", "{}");
        page(web, "stopAudio", "{}");

        // Tapping the right-hand title text is what hands the page {"showProgress":true}.
        web.findViewById(R.id.txt_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(JsonParser.parseString("{\"showProgress\":true}"), answer());
        // Stopping the activity is what hands the page {"stopAudio":true}.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertEquals(JsonParser.parseString("{\"stopAudio\":true}"), answer());
    }

    @Test
    public void backGoesBackInThePageOrCloses() throws Exception {
        WebAty web = web("audit", "{\"id\":1}", null, null);
        ShadowWebView webView = shadowOf((WebView) web.findViewById(R.id.webView));
        // Two history entries make canGoBack true for the first back key only.
        webView.pushEntryToHistory(H5 + "audit");
        webView.pushEntryToHistory(H5 + "audit/progress");

        // The first back goes back one step in the WebView; with one entry left, the second back
        // finishes the activity.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void closingThePageReleasesTheBridgesToastAndLoading() throws Exception {
        // a toast left by another test class is bound to that test's screen
        if (ToastDialog.getInstance() != null)
            ToastDialog.getInstance().DestoryDialog();
        // The first call builds the page; the next two calls use controller.get(), which is that
        // same page.
        page(web("audit", "{\"id\":1}", null, null), "showToast", "{\"title\":\"已保存\",\"icon\":\"success\"}");
        page(controller.get(), "showLoading", "{\"title\":\"加载中\"}");
        // a toast still waiting out its duration when the page closes
        page(controller.get(), "showToast", "{\"title\":\"已删除\",\"icon\":\"success\",\"duration\":1000}");
        // Destroying the page while the 1000 ms toast is still pending; idling two seconds lets
        // any timer left behind run out.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Both singletons must be released once the page is gone.
        assertNull(ToastDialog.getInstance());
        assertNull(ProgressDialog.getInstance());
        // the next page's toast shows on its own screen
        page(web("audit", "{\"id\":2}", null, null), "showToast", "{\"title\":\"已保存\",\"icon\":\"success\"}");
        // A toast still bound to the destroyed page could not show here.
        assertTrue(ToastDialog.getInstance().isShowing());
    }

    /**
     * Runs WebAty through setup with the path, json, material_bean and select_device extras; null
     * arguments are put as null extras.
     */
    private WebAty web(String path, String json, MaterialBean material, HashSet<EquipmentBean> devices) {
        Intent intent = new Intent(app, WebAty.class).putExtra("path", path).putExtra("json", json)
                .putExtra("material_bean", material).putExtra("select_device", devices);
        controller = Robolectric.buildActivity(WebAty.class, intent).setup();
        return controller.get();
    }

    /** Calls the bridge function as the page does, with its params and its success/failed/complete scripts. */
    private static void page(Activity web, String function, String params) throws Exception {
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("_xt_js_bridge_");
        // getMethod finds only public methods taking a single String; setAccessible lets
        // reflection invoke them even when the bridge class itself is not public.
        Method method = bridge.getClass().getMethod(function, String.class);
        method.setAccessible(true);
        // The message format the bridge parses: params, plus success, failed and complete scripts
        // in which @var stands for the result.
        method.invoke(bridge, "{\"params\":" + params + ",\"success\":\"ok(@var)\",\"failed\":\"fail(@var)\",\"complete\":\"done(@var)\"}");
        // Idling runs anything the bridge posted to the main thread before the caller inspects
        // scripts.
        ShadowLooper.idleMainLooper();
    }

    /** What the page's success script was given last, or null. */
    private static JsonElement answer() {
        // Scans from the end so the most recent success answer wins over older ones.
        for (int i = PageWebView.scripts.size() - 1; i >= 0; i--) {
            String script = PageWebView.scripts.get(i);
            if (script.startsWith("ok(")) {
                // Strips the leading "ok(" (3 chars) and the closing ")", e.g. "ok({\"a\":1})"
                // gives {"a":1}.
                return JsonParser.parseString(script.substring(3, script.length() - 1));
            }
        }
        return null;
    }

    /** A page that asks for a media upload of the given type, with the picker it opened. */
    private WebAty openPicker(String materialType) throws Exception {
        WebAty web = web("material", "{\"materialType\":\"" + materialType + "\"}", null, null);
        // PictureSelector ignores a start within 600 ms of the last one; its time outlives the test's clock
        Field lastStart = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastStart.setAccessible(true);
        lastStart.setLong(null, 0);
        // Moves the clock 1000 ms on, past the 600 ms window since the reset.
        SystemClock.sleep(1000);
        page(web, "uploadMedia", "{}");
        // peekNextStartedActivity does not consume the intent, so the assertion below can still
        // take it.
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        return web;
    }

    /** The picker's config, whose listener its activity answers through. */
    private static SelectorConfig picker() {
        // The picker's listener lives on this shared config, so tests answer the picker through
        // it.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    private static LocalMedia picked(String path) {
        LocalMedia media = new LocalMedia();
        // Only the real path is set, since that is the path the upload reads.
        media.setRealPath(path);
        return media;
    }

    private static MaterialBean picked(Intent intent) {
        assertEquals(SelectEquipmentAty.class.getName(), intent.getComponent().getClassName());
        return (MaterialBean) intent.getSerializableExtra("material_bean");
    }

    private static MaterialBean material(int id, String type) {
        MaterialBean material = new MaterialBean();
        material.setId(id);
        material.setMaterialType(type);
        return material;
    }

    private static EquipmentBean device(int id) {
        // Builds an EquipmentBean with only its id set, by parsing a one-field JSON object.
        return GsonUtils.fromJson("{\"id\":" + id + "}", EquipmentBean.class);
    }

    private <T extends androidx.lifecycle.ViewModel> T appScope(Class<T> modelClass) {
        // Using the application as owner gives the same model instance each time, which is how
        // values posted here reach WebAty's observers.
        return new ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(modelClass);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time,
        // before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The WebView as the page sees it: every script the app evaluates in it is kept. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so that scripts from every WebView, on every page a test opens, land in one list.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Records the script before delegating, so the shadow's own bookkeeping still happens.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
