/*
 * These tests call CusXTJsInterface directly, through a bridge built over an anonymous WebView
 * whose evaluateJavascript only records scripts and never runs them. msg() wraps params with
 * success "ok", failed "fail", complete "done" and progress "step" scripts. await() polls the main
 * looper and removes the first matching script, while ok() and fail() parse its argument as a
 * JSONObject. Because each await removes what it finds, a test that fires several calls before
 * reading must call ok() once per answer it expects. setUp prepares BackendStandIn and
 * AndroidKeyStoreStandIn before the activity and bridge are built.
 */
package com.belbevik.xtjs_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import com.belbevik.xtjs_android.dialog.ProgressDialog;
import com.belbevik.xtjs_android.dialog.ToastDialog;
import com.belbevik.xtjs_android.gallery.GalleryActivity;
import com.belbevik.xtjs_android.qrcode.ZxingAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.belbevik.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The page's calls on _xt_js_bridge_, answered through the scripts that reach evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
public class CusXTJsInterfaceTest {
    /**
     * JUnit creates a fresh instance per test, so each test starts with an empty list.
     */
    private final List<String> scripts = new ArrayList<>();
    private Activity activity;
    private WebView webView;
    private CusXTJsInterface bridge;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.shared();
        // Installed before the bridge exists, so encrypted storage has a key store to use.
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The override does not call super, so no script reaches a real or shadow WebView; this
        // list is the only record.
        webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        bridge = new CusXTJsInterface(webView, activity);
    }

    private static String msg(String params) {
        // The extra progress script is what download and upload report through.
        return "{\"params\":" + params + ",\"success\":\"ok(@var)\",\"failed\":\"fail(@var)\","
                + "\"complete\":\"done(@var)\",\"progress\":\"step(@var)\"}";
    }

    /** Waits (at most 5 s) for the first script starting with prefix, and removes it. */
    private String await(String prefix) throws InterruptedException {
        // 100 rounds of 50 ms bound the wait at about 5 s.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : scripts) {
                if (script.startsWith(prefix)) {
                    // Removing while iterating is followed at once by return, so the loop never
                    // advances past the removal.
                    scripts.remove(script);
                    return script;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + prefix + " in " + scripts);
    }

    private JSONObject ok() throws Exception {
        String script = await("ok(");
        // 3 is the length of "ok(", and the last character is the closing ")".
        return new JSONObject(script.substring(3, script.length() - 1));
    }

    private JSONObject fail() throws Exception {
        String script = await("fail(");
        // 5 is the length of "fail(".
        return new JSONObject(script.substring(5, script.length() - 1));
    }

    @Test
    public void storage() throws Exception {
        bridge.setStorage(msg("{\"key\":\"k\",\"data\":\"secret\",\"encrypt\":true}"));
        ok();
        // an encrypted value is not kept in plain text
        assertFalse(activity.getSharedPreferences("sdk", Context.MODE_PRIVATE).getString("k", "").contains("secret"));
        bridge.getStorage(msg("{\"key\":\"k\"}"));
        assertEquals("secret", ok().getString("data"));
        bridge.removeStorage(msg("{\"key\":\"k\"}"));
        ok();
        bridge.getStorage(msg("{\"key\":\"k\"}"));
        // A removed key reads back as an empty string rather than a failure.
        assertEquals("", ok().getString("data"));
        bridge.setStorage(msg("{\"key\":\"k\",\"data\":\"v\",\"encrypt\":false}"));
        // Both calls are made before either answer is read, so two ok() calls follow.
        bridge.clearStorage(msg("{}"));
        ok();
        ok();
        bridge.getStorage(msg("{\"key\":\"k\"}"));
        // clearStorage removed the unencrypted value as well.
        assertEquals("", ok().getString("data"));
    }

    @Test
    public void crypto() throws Exception {
        SM2 sm2 = SmUtil.sm2();
        // The public key is passed as the hex of the uncompressed point and the private key as the
        // hex of d.
        String pub = HexUtil.encodeHexStr(sm2.getQ(false));
        String priv = HexUtil.encodeHexStr(sm2.getD());
        bridge.encryptSm(msg("{\"value\":\"你好\",\"key\":\"" + pub + "\",\"cipher\":1}"));
        String sm2Cipher = ok().getString("data");
        // cipher 1 is C1C3C2 without the leading 04, as the page's sm-crypto writes it
        assertEquals("你好", sm2.decryptStr("04" + sm2Cipher, KeyType.PrivateKey));
        // Decrypting the bridge's own ciphertext with the matching private key must round-trip the
        // text.
        bridge.decryptSm(msg("{\"value\":\"" + sm2Cipher + "\",\"key\":\"" + priv + "\",\"cipher\":1}"));
        assertEquals("你好", ok().getString("data"));

        bridge.encryptSm3(msg("{\"value\":\"abc\"}"));
        // The digest comes back as upper-case hex.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", ok().getString("data"));

        // 32 hex characters make a 16-byte key, reused below as the iv.
        String key = "0123456789abcdeffedcba9876543210";
        bridge.encryptSm4(msg("{\"value\":\"hello\",\"key\":\"" + key + "\"}"));
        String ecb = ok().getString("data");
        bridge.encryptSm4(msg("{\"value\":\"hello\",\"key\":\"" + key + "\",\"iv\":\"" + key + "\"}"));
        String cbc = ok().getString("data");
        // Supplying an iv changes the ciphertext of the same value and key, so the two modes can
        // be told apart.
        assertNotEquals(ecb, cbc);
        bridge.decryptSm4(msg("{\"value\":\"" + ecb + "\",\"key\":\"" + key + "\"}"));
        // Each mode decrypts only with the same iv choice it was encrypted with.
        assertEquals("hello", ok().getString("data"));
        bridge.decryptSm4(msg("{\"value\":\"" + cbc + "\",\"key\":\"" + key + "\",\"iv\":\"" + key + "\"}"));
        assertEquals("hello", ok().getString("data"));

        bridge.encryptAes(msg("{\"value\":\"hello\",\"key\":\"1234567890abcdef\"}"));
        String aes = ok().getString("data");
        bridge.decryptAes(msg("{\"value\":\"" + aes + "\",\"key\":\"1234567890abcdef\"}"));
        assertEquals("hello", ok().getString("data"));

        bridge.md5(msg("{\"value\":\"abc\"}"));
        // Like SM3, the MD5 digest comes back as upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ok().getString("data"));
    }

    @Test
    public void dialogs() throws Exception {
        bridge.showToast(msg("{\"title\":\"已保存\",\"icon\":\"success\"}"));
        ok();
        // ToastDialog is a single shared instance, so its showing state can be read after the
        // call.
        assertTrue(ToastDialog.getInstance().isShowing());
        bridge.hideToast(msg("{}"));
        ok();
        assertFalse(ToastDialog.getInstance().isShowing());

        bridge.showModal(msg("{\"title\":\"删除\",\"content\":\"确定删除？\",\"showCancel\":true,\"cancelText\":\"否\","
                + "\"cancelColor\":\"#000000\",\"confirmText\":\"是\",\"confirmColor\":\"#3CC51F\",\"editable\":false}"));
        // getLatestDialog returns the modal just shown, whose views are reached by the library's
        // ids.
        Dialog modal = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) modal.findViewById(R.id.message)).getText().toString());
        modal.findViewById(R.id.positive).performClick();
        // The answer marks a confirm with the fixed text "确定", not with the confirmText given.
        assertEquals("确定", ok().getString("confirm"));
        // an editable modal hands back what was typed; the back key answers as cancel
        bridge.showModal(msg("{\"title\":\"重命名\",\"content\":\"新名称\",\"showCancel\":true,\"cancelText\":\"否\","
                + "\"cancelColor\":\"#000000\",\"confirmText\":\"是\",\"confirmColor\":\"#3CC51F\",\"editable\":true}"));
        modal = ShadowDialog.getLatestDialog();
        ((EditText) modal.findViewById(R.id.edit)).setText("大厅屏");
        modal.findViewById(R.id.positive).performClick();
        // For an editable modal, content carries the typed text instead of the original content.
        assertEquals("大厅屏", ok().getString("content"));
        bridge.showModal(msg("{\"title\":\"删除\",\"content\":\"确定删除？\",\"showCancel\":true,\"cancelText\":\"否\","
                + "\"cancelColor\":\"#000000\",\"confirmText\":\"是\",\"confirmColor\":\"#3CC51F\",\"editable\":false}"));
        ShadowDialog.getLatestDialog().onBackPressed();
        // A back press answers as cancel with the fixed text "取消".
        assertEquals("取消", ok().getString("cancel"));

        bridge.showLoading(msg("{\"title\":\"加载中\"}"));
        ok();
        assertTrue(ProgressDialog.getInstance().isShowing());
        bridge.hideLoading(msg("{}"));
        ok();
        assertFalse(ProgressDialog.getInstance().isShowing());

        bridge.showActionSheet(msg("{\"alertText\":\"选择\",\"itemColor\":\"#000000\",\"itemList\":[\"A\",\"B\"]}"));
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sheet.getListView()).performItemClick(1);
        // tapIndex is zero-based: the second item answers 1.
        assertEquals(1, ok().getInt("tapIndex"));
    }

    @Test
    public void files() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first queued response, 50000 zero bytes, serves the download; the second serves
        // saveFile.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[50000])));
        server.enqueue(new MockResponse().setBody("zip me"));
        server.start();
        try {
            bridge.download(msg("{\"url\":\"" + server.url("/files/a.bin") + "\"}"));
            String path = ok().getString("url");
            assertEquals(50000, new File(path).length());
            // Once finished, the download reports progress 1.0 through the step script.
            assertEquals("step(1.0)", await("step(1.0)"));

            // the upload goes to the backend stand-in's upload host, which answers the file's address
            bridge.upload(msg("{\"url\":\"" + path + "\"}"));
            // The url the page gets back is a file address under the backend's base URL.
            assertTrue(ok().getString("url").startsWith(BackendStandIn.shared().getBaseUrl() + "files/"));
            assertEquals("step(1.0)", await("step(1.0)"));

            bridge.saveFile(msg("{\"url\":\"" + server.url("/files/b.txt") + "\"}"));
            String saved = ok().getString("savedFilePath");
            bridge.zipFiles(msg("{\"files\":[\"" + saved + "\"]}"));
            String zip = ok().getString("filePath");
            bridge.unzipFile(msg("{\"filePath\":\"" + zip + "\"}"));
            // unzipFile names extracted files files0, files1 and so on; one file was zipped, so
            // files0 is it.
            String unzipped = ok().getString("files0");
            // Extraction goes to an "sd" folder inside the public Pictures directory.
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sd"), new File(unzipped).getParentFile());
            assertEquals("zip me", new String(Files.readAllBytes(new File(unzipped).toPath()), StandardCharsets.UTF_8));

            bridge.removeSavedFile(msg("{\"filePath\":\"" + saved + "\"}"));
            ok();
            assertFalse(new File(saved).exists());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void filesFail() throws Exception {
        MockWebServer server = new MockWebServer();
        // The 404 makes the download fail, and the body with code 0 makes the upload fail.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"refused\"}"));
        server.start();
        // The current upload address is kept so the finally block can put it back for later tests.
        String standIn = System.getProperty("xtjs.upload.url");
        try {
            bridge.download(msg("{\"url\":\"" + server.url("/missing") + "\"}"));
            fail();
            // Points the upload at the mock server, whose queued answer is the refusing body.
            System.setProperty("xtjs.upload.url", server.url("/upload").toString());
            File file = File.createTempFile("upload", ".txt");
            bridge.upload(msg("{\"url\":\"" + file + "\"}"));
            fail();
        } finally {
            System.setProperty("xtjs.upload.url", standIn);
            server.shutdown();
        }
        // missing params
        bridge.saveFile(msg("{}"));
        fail();
        // Removing or unzipping a file that does not exist answers the failed script.
        bridge.removeSavedFile(msg("{\"filePath\":\"/no/such/file\"}"));
        fail();
        bridge.unzipFile(msg("{\"filePath\":\"/no/such/file.zip\"}"));
        fail();
    }

    @Test
    public void deviceInfo() throws Exception {
        // a navigation bar (the real screen is 48 px taller than the window) is no part of the status bar
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(518);
        bridge.getWindowInfo(msg("{}"));
        JSONObject window = ok();
        assertEquals("Android", window.getString("platform"));
        // With the navigation bar not counted, the status bar height comes out as 0.
        assertEquals(0, window.getInt("statusBarHeight"));
        bridge.getAppBaseInfo(msg("{}"));
        assertEquals("1.0.3", ok().getString("version"));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so the bridge has one to read; it answers it
        // lower-cased.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        bridge.getNetworkType(msg("{}"));
        assertEquals("wifi", ok().getString("networkType"));

        bridge.vibrateShort(msg("{}"));
        ok();
        // vibrateShort is expected to vibrate for 500 ms.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Permissions are granted first, so the failure below comes from the disabled providers.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // location switched off: the page hears a failure
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        bridge.getLocation(msg("{}"));
        fail();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(29.56);
        location.setLongitude(106.55);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS enabled and a last known fix set, getLocation answers that fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        bridge.getLocation(msg("{}"));
        assertEquals(29.56, ok().getDouble("latitude"), 1e-9);
    }

    @Test
    public void refusedPermission() throws Exception {
        // No permission is granted in this test, so both calls fail with code 9004.
        bridge.getLocation(msg("{}"));
        assertEquals(9004, fail().getInt("code"));
        bridge.scanCode(msg("{}"));
        assertEquals(9004, fail().getInt("code"));
        // scanCode asked the activity for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void media() throws Exception {
        bridge.previewImage(msg("{\"current\":1,\"showMenu\":true,\"urls\":[\"http://img/a.png\",\"http://img/b.png\"]}"));
        ok();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The gallery is built from the very intent previewImage started, so current 1 must select
        // the second page.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview).setup().get();
        assertEquals(1, ((ViewPager2) gallery.findViewById(R.id.gallery_viewpager)).getCurrentItem());
        // opened without params, the gallery shows no image
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(0, ((ViewPager2) empty.findViewById(R.id.gallery_viewpager)).getAdapter().getItemCount());

        // PictureSelector ignores a second open within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bridge.chooseMedia(msg("{\"mediaType\":\"image\",\"count\":3,\"sourceType\":\"all\",\"camera\":\"back\"}"));
        // Only the package of the started activity is checked, since it belongs to the picker
        // library.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));

        bridge.selectFile(msg("{\"extensions\":[\"pdf\"]}"));
        Intent select = shadowOf(activity).getNextStartedActivity();
        // The extension "pdf" is turned into its MIME type before the file picker is opened.
        assertEquals("application/pdf", select.getStringArrayExtra("fileType")[0]);
        FileSelectAty fileSelect = Robolectric.buildActivity(FileSelectAty.class, select).setup().get();
        // FileSelectAty forwards the request to the system's GET_CONTENT picker and waits for its
        // result.
        Intent picker = shadowOf(fileSelect).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://docs/document/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("pdf".getBytes()));
        // Delivering the picked content Uri makes FileSelectAty copy the stream to a file whose
        // path is answered.
        shadowOf(fileSelect).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("pdf", new String(Files.readAllBytes(new File(ok().getString("filePath")).toPath())));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.scanCode(msg("{\"onlyFromCamera\":true}"));
        ZxingAty zxing = Robolectric.buildActivity(ZxingAty.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // deliverResult returns true, the page gets the scanned text, and the scanner finishes.
        assertTrue(findZXingView(zxing).deliverResult("hello"));
        assertEquals("hello", ok().getString("result"));
        assertTrue(zxing.isFinishing());
        // leaving the scanner without a result is a failure
        bridge.scanCode(msg("{}"));
        ActivityController<ZxingAty> left = Robolectric.buildActivity(ZxingAty.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Finishing and destroying the scanner without a result must answer the failed script.
        left.get().finish();
        left.pause().stop().destroy();
        fail();
    }

    private static ZXingView findZXingView(Activity aty) {
        // The scanner view is the first child of the activity's content view.
        return (ZXingView) ((android.view.ViewGroup) aty.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void navigation() throws Exception {
        Intent browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://h5.example/a"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // Without a resolvable activity for the view intent, openLink could not start the chooser
        // checked below.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        bridge.openLink(msg("{\"url\":\"http://h5.example/a\"}"));
        ok();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the original intent, whose data is the requested link.
        assertEquals(Uri.parse("http://h5.example/a"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        bridge.navigateToMiniProgram(msg("{\"userName\":\"gh_1\",\"path\":\"pages/index\"}"));
        ok();
        // When the target app is not installed, the call still succeeds and only shows a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        bridge.redirectTo(msg("{\"url\":\"http://h5.example/b\"}"));
        ok();
        assertEquals("http://h5.example/b", shadowOf(webView).getLastLoadedUrl());
        bridge.clearCache(msg("{}"));
        ok();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        bridge.openDebugMode(msg("{}"));
        ok();
        bridge.closeDebugMode(msg("{}"));
        ok();
    }

    @Test
    public void events() throws Exception {
        // The on message has no failed or complete script; the once message has empty ones.
        String on = "{\"params\":{\"name\":\"refresh\"},\"success\":\"on(@var)\"}";
        String once = "{\"params\":{\"name\":\"refresh\"},\"success\":\"once(@var)\",\"failed\":\"\",\"complete\":\"\"}";
        bridge.eventOn(on);
        bridge.eventOnce(once);
        // eventOnce answers its registration with an empty object; eventOn leaves no registration
        // script, as the final check proves.
        await("once({})");
        bridge.eventEmit(msg("{\"n\":1}"));
        await("on({\"n\":1})");
        // The once listener fires for the first emit only.
        await("once({\"n\":1})");
        bridge.eventEmit(msg("{\"n\":2}"));
        // The second emit reaches only the on listener.
        await("on({\"n\":2})");
        bridge.eventOff(msg("{}"));
        bridge.eventEmit(msg("{\"n\":3}"));
        // Four success answers are consumed: the two earlier emits, eventOff and the third emit.
        ok();
        ok();
        ok();
        ok();
        shadowOf(Looper.getMainLooper()).idle();
        // After eventOff nothing answered the third emit through on or once, and no stray listener
        // scripts remain.
        assertTrue(scripts.toString(), scripts.stream().noneMatch(s -> s.startsWith("on(") || s.startsWith("once(")));
    }

    @Test
    public void callbacksThePageLeavesOut() throws Exception {
        // without a success script the complete script still runs, and no null script reaches the WebView
        bridge.md5("{\"params\":{\"value\":\"abc\"},\"complete\":\"done(@var)\"}");
        // With no success script, the complete script still gets an empty object.
        assertEquals("done({})", await("done("));
        assertFalse(scripts.contains(null));
        // without a complete script the success script still runs
        bridge.md5("{\"params\":{\"value\":\"abc\"},\"success\":\"ok(@var)\"}");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ok().getString("data"));
        // without a progress script a download still runs and answers
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("x"));
        server.start();
        try {
            bridge.download("{\"params\":{\"url\":\"" + server.url("/files/c.txt") + "\"},\"success\":\"ok(@var)\",\"complete\":\"done(@var)\"}");
            // The downloaded file keeps the name at the end of its URL.
            assertTrue(ok().getString("url").endsWith("c.txt"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void userInfo() throws Exception {
        bridge.getUserInfo(msg("{}"));
        // With no user set, getUserInfo answers an empty object.
        assertEquals(0, ok().length());
    }
}
