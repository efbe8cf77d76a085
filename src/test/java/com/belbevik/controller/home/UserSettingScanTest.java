/*
 * Checks the user-info screen, the settings screen with logout and update check, and the scan
 * screen's camera permission and result handling, pressing dialog buttons and feeding results
 * through Robolectric shadows. setUp re-points ARouter and UtilCode at this test's application and
 * seeds MMKV with a phone, an agreement flag and a fresh token. Logout is later checked against
 * those three keys. HomeTest's await, click and next are reused, so launches are read from the
 * same queue in order. Scan results go in through ZXingView.deliverResult, whose boolean shows
 * whether the screen took the result.
 */
package com.belbevik.controller.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belbevik.controller.home.HomeTest.await;
import static com.belbevik.controller.home.HomeTest.click;
import static com.belbevik.controller.home.HomeTest.next;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.ui.LoginAty;
import com.belbevik.controller.ui.SettingAty;
import com.belbevik.controller.ui.UserInfoAty;
import com.belbevik.controller.ui.WebPageAty;
import com.belbevik.controller.ui.ZxingAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * The header's user screen and settings (J6) and the home's scan screen (J19), against the backend stand-in and the
 * camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingScanTest {
    private MyApplication app;
    private BackendStandIn backend;
    /**
     * The default MMKV instance, the same one the screens read the token from.
     */
    private MMKV mmkv;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // ARouter and UtilCode keep the Application of the first test that started them: point them at this one's
        // (on a device UtilCode's own provider does Utils.init; Robolectric installs no providers)
        ARouter.getInstance().destroy();
        ARouter.init(app);
        Utils.init(app);
        mmkv = MMKV.defaultMMKV();
        // Logout must keep the phone and the agreement flag but drop the token, as checked after
        // the exit dialog.
        mmkv.encode("phone", "13800138000");
        mmkv.encode("user_agreement", "agree");
        mmkv.encode("token", backend.signIn("13800138000"));
    }

    @Test
    public void userInfoShowsTheDetailsAndSettingsLogOut() throws Exception {
        // The home screen is built first so logout can be seen finishing it along with the user
        // and settings screens.
        MainAty home = Robolectric.buildActivity(MainAty.class).setup().get();
        UserInfoAty info = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        // The details come from the backend, so the test waits until the nickname is filled before
        // reading the other fields.
        await(() -> text(info, R.id.txt_nickname).equals("张伟"));
        assertEquals("13800138000", text(info, R.id.txt_phone));
        assertEquals("市融媒体中心", text(info, R.id.txt_depart));
        assertEquals("运营管理员", text(info, R.id.txt_role));

        click(info.findViewById(R.id.txt_setting));
        // Settings is built from the intent the tap launched, checking both the launch and the
        // screen it opens.
        SettingAty setting = Robolectric.buildActivity(SettingAty.class, next(SettingAty.class)).setup().get();
        assertEquals("1.0.3(103)", text(setting, R.id.txt_version));
        click(setting.findViewById(R.id.bt_exit));
        // The exit button only shows a confirm dialog; logout happens on its positive button.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(home.isFinishing() && info.isFinishing() && setting.isFinishing());
        // The login screen must be opened with the boolean "logout" extra set.
        assertTrue(next(LoginAty.class).getBooleanExtra("logout", false));
        assertNull(mmkv.decodeString("token"));
        assertEquals("13800138000", mmkv.decodeString("phone"));
        assertEquals("agree", mmkv.decodeString("user_agreement"));
    }

    @Test
    public void userWithoutOrganizationOrRoleStillSeesTheDetails() throws Exception {
        // Signs in as a second account. The screen must still fill the name and phone and stay
        // open.
        mmkv.encode("token", backend.signIn("13600136000"));
        UserInfoAty info = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        await(() -> text(info, R.id.txt_nickname).equals("赵敏"));
        assertEquals("13600136000", text(info, R.id.txt_phone));
        assertFalse(info.isFinishing());
    }

    @Test
    public void anEarlierVisitsUpdateCheckIsNotOfferedAgain() throws Exception {
        // The first visit runs an update check from the version tap. Its dialog is dismissed, the
        // activity destroyed, and the dialog record reset so a new dialog would be seen.
        ActivityController<SettingAty> first = Robolectric.buildActivity(SettingAty.class).setup();
        click(first.get().findViewById(R.id.txt_version));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        first.pause().stop().destroy();
        ShadowAlertDialog.reset();

        // A fresh settings screen shows no dialog on opening, so the earlier visit's check is not
        // offered again.
        Robolectric.buildActivity(SettingAty.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        SettingAty setting = Robolectric.buildActivity(SettingAty.class).setup().get();
        click(setting.findViewById(R.id.txt_version));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title must name the newer version the backend reports.
        assertEquals("发现新版本 1.0.4", shadowOf(offer).getTitle().toString());

        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // peek leaves the install intent queued, so the following get takes that same intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file named by the intent's data path must match the backend's APK byte
        // for byte.
        assertArrayEquals(backend.getFile("controller-1.0.4.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void scanAsksForTheCameraAndAnUnsupportedCodeResumesScanning() throws Exception {
        ZxingAty scan = Robolectric.buildActivity(ZxingAty.class).setup().get();
        ZXingView camera = scan.findViewById(R.id.qrcode_view);
        // The screen asks for the camera as soon as it is set up.
        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Before the grant, results are rejected.
        assertFalse(camera.deliverResult("before the grant"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer the request itself, so the grant is passed to the activity
        // by hand.
        scan.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(camera.deliverResult("WIFI:S:lobby;;"));
        AlertDialog unsupported = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂不支持此类型二维码/条码", shadowOf(unsupported).getTitle().toString());
        // While the confirm dialog is up, results are rejected; its negative button resumes
        // scanning.
        assertFalse(camera.deliverResult("while the confirm shows"));
        click(unsupported.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(camera.deliverResult("http://console.screen-h5.example/screen"));
        // a web address opens in the plain web screen
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageAty.class.getName(), page.getComponent().getClassName());
        assertEquals("http://console.screen-h5.example/screen", page.getStringExtra("url"));
    }

    @Test
    public void refusedCameraFinishesOrAfterDontAskAgainOffersTheSettings() throws Exception {
        ZxingAty scan = Robolectric.buildActivity(ZxingAty.class).setup().get();
        // With a rationale to show, refusing finishes the screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        refuse(scan);
        assertTrue(scan.isFinishing());

        ZxingAty again = Robolectric.buildActivity(ZxingAty.class).setup().get();
        // Without a rationale, a refusal counts as don't-ask-again and a dialog offers the
        // settings instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // the device's settings app
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        // Registering a ResolveInfo lets the settings intent resolve, so the screen can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, new ResolveInfo());
        refuse(again);
        assertFalse(again.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent opened = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories, ignoring extras.
        assertTrue(settings.filterEquals(opened));
    }

    @Test
    public void emptyScanShowsTheToast() throws Exception {
        // Granting before the build means the screen asks nothing and scans at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ZxingAty scan = Robolectric.buildActivity(ZxingAty.class).setup().get();
        // An empty result is accepted, and the toast appears only after the looper runs.
        assertTrue(((ZXingView) scan.findViewById(R.id.qrcode_view)).deliverResult(""));
        ShadowLooper.idleMainLooper();
        // UtilCode's ToastUtils shows its own view
        assertEquals("暂无内容", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    private static void refuse(ZxingAty scan) {
        // Answers the latest permission request with a denial and runs the work it posts, such as
        // a finish or a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
