/*
 * Settings screen that shows the installed version, opens the privacy, user-agreement and about
 * pages in WebPageAty, checks for updates and logs out. Tapping the version asks the app-scoped
 * CheckVersionViewModel for version info. Its LiveData observer receives the JSON result and, when
 * the result is new, hands the download URL and version name to DownloadManager. Logout is
 * confirmed in a dialog, finishes every activity, opens the login route with a logout flag, and
 * resets mmkv except for the phone number and the agreement flag.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.utils.ConfigUtils;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.CheckVersionViewModel;
import com.belbevik.controller.vm.LogoutViewModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SettingAty extends BaseAty implements OnButtonClickListener {
    private static final String TAG = "SettingAty";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.txt_version)
    TextView txtVersion;

    @Override
    protected void init() {
        super.init();
        titleBar.setMiddleTitle("设置");
        // Shown as the version name followed by the code in parentheses, for example 2.1.0(21).
        txtVersion.setText(AppUtils.getAppVersionName() + "(" + AppUtils.getAppVersionCode() + ")");
        logoutViewModel = getAppScopeVM(LogoutViewModel.class);
        checkVersionViewModel = getAppScopeVM(CheckVersionViewModel.class);
        // The app-scoped result of an earlier visit's check is redelivered here; only a check
        // made from this screen offers the update.
        final JsonObject stale = checkVersionViewModel.versionInfo.getValue();
        checkVersionViewModel.versionInfo.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject object) {
                // The comparison is by reference, so a fresh result object counts as new even when
                // its content equals the captured one.
                if (object != null && object != stale) {
                    // The response must carry both versionName and fileSource; if either key is
                    // missing, get() returns null and the chained call fails.
                    String versionName = object.get("versionName").getAsString();
                    String fileSource = object.get("fileSource").getAsString();
                    offerUpdate(fileSource, versionName);
                }
            }
        });
    }

    private void offerUpdate(String fileSource, String versionName) {
        // The update is optional and cannot be forced, and the dialog button text is
        // white.
        final UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setDialogButtonTextColor(Color.WHITE)
                .setShowNotification(true)
                .setShowBgdToast(true)
                .setForcedUpgrade(false)
                .setButtonClickListener(this);

        manager = DownloadManager.getInstance(this);
        // The APK version code is the installed code plus one, so 21 becomes 22, and is not read
        // from the response. The download is therefore always declared newer than the running
        // build.
        manager.setApkName("pgj.apk")
                .setApkUrl(fileSource)
                .setSmallIcon(R.mipmap.icon)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(ConfigUtils.getVersionCode(this) + 1)
                .setApkVersionName(versionName)
                .setApkDescription("新版本更新")
                .download();
    }

    @OnClick({R.id.txt_private})
    void txtPrivate() {
        Intent intent = new Intent(this, WebPageAty.class);
        intent.putExtra("url", getString(R.string.privacy_url));
        startActivity(intent);
    }

    @OnClick({R.id.txt_user_protocol})
    void txtUserProtocol() {
        Intent intent = new Intent(this, WebPageAty.class);
        intent.putExtra("url", getString(R.string.service_url));
        startActivity(intent);
    }

    @OnClick({R.id.txt_about_us})
    void txtAboutUs() {
        Intent intent = new Intent(this, WebPageAty.class);
        intent.putExtra("url", getString(R.string.service_url));
        startActivity(intent);
    }

    @OnClick({R.id.bt_exit})
    void btExit() {
        new XPopup.Builder(this)
                .asConfirm("确定要退出吗?", "", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // All activities, this one included, are finished before the login route
                        // opens with logout set to true.
                        ActivityUtils.finishAllActivities();
                        ARouter.getInstance().build("/main/login").withBoolean("logout", true).navigation();

                        // The phone number is read before clearAll and written back afterwards,
                        // and the agreement flag is restored as "agree", so only these two entries
                        // survive logout.
                        String phone = mmkv.decodeString("phone");
                        mmkv.clearAll();
                        mmkv.encode("phone", phone);
                        mmkv.encode("user_agreement", "agree");
                        finish();
                    }
                })
                .show();
    }

    private LogoutViewModel logoutViewModel;

    @OnClick({R.id.txt_version})
    void checkVersion() {
        // This only requests the check; the answer arrives later through the versionInfo observer
        // set up in init.
        checkVersionViewModel.getVersionInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.aty_setting;
    }

    private CheckVersionViewModel checkVersionViewModel;
    DownloadManager manager;

    @Override
    public void onButtonClick(int status) {

    }
}
