// Stand-in for AppUpdate's UpdateConfiguration (com.azhon.appupdate): how the update offer and download behave.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;

public class UpdateConfiguration {
    private boolean enableLog;
    private boolean jumpInstallPage;
    private boolean showBgdToast;
    private boolean forcedUpgrade;
    private OnButtonClickListener buttonClickListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    /**
     * Not used: the stand-in's dialog keeps the platform's button colours.
     */
    public UpdateConfiguration setDialogButtonTextColor(int color) {
        return this;
    }

    /**
     * Not used: the stand-in shows no download notification.
     */
    public UpdateConfiguration setShowNotification(boolean showNotification) {
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public boolean isShowBgdToast() {
        return showBgdToast;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public OnButtonClickListener getButtonClickListener() {
        return buttonClickListener;
    }
}
