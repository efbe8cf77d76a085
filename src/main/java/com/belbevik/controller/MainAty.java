/*
 * Hosts the main screen after login. It sends the user to LoginAty when no stored token exists.
 * Otherwise it calls getUserAuth on the activity-scoped MainViewModel and uses a bottom radio
 * group to switch between five tab fragments. Each tab fragment is created on its first selection
 * and then reused, and showFragment hides the previous one instead of replacing it, so a tab keeps
 * its state while the user switches away. Back presses are intercepted for a double-press exit.
 */
package com.belbevik.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.ui.AuditFragment;
import com.belbevik.controller.ui.LoginAty;
import com.belbevik.controller.ui.MainFragment;
import com.belbevik.controller.ui.MaterialFragment;
import com.belbevik.controller.ui.SelectEquipmentFragment;
import com.belbevik.controller.ui.SelectInteractionFragment;
import com.belbevik.controller.vm.MainViewModel;

public class MainAty extends BaseAty {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    private static final String TAG = "MainAty";
    private MainViewModel mainViewModel;
    private Fragment mainFragment, auditFragment, equipmentFragment;
    private Fragment controlFragment, materialFragment;
    private boolean isExit;
    /**
     * Static, so one handler is shared by every instance and only delays resetting isExit.
     */
    private static Handler handler = new Handler();
    /**
     * Remembers the fragment last shown so that showFragment can hide it before showing the next
     * one.
     */
    private Fragment currentFragment; // 当前显示的Fragment

    @Override
    protected int getContentViewId() {
        // The token comes from the inherited mmkv store. An empty or absent token starts LoginAty,
        // finishes this activity and returns 0 in place of a layout id.
        String token = mmkv.decodeString("token");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(this, LoginAty.class);
            startActivity(intent);
            finish();
            return 0;
        }
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        mainViewModel = getAtyScopeVM(MainViewModel.class);
        mainViewModel.getUserAuth();
        // Drops any stored devices entry each time this screen initialises.
        mmkv.remove("devices");

        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        showFragment(mainFragment);

        // Selecting a tab creates its fragment only if that field is still null, so later
        // selections reuse the same instance; an unmatched id does nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_main:
                        if (mainFragment == null) {
                            mainFragment = new MainFragment();
                        }
                        showFragment(mainFragment);
                        break;

                    case R.id.radio_audit:
                        if (auditFragment == null) {
                            auditFragment = new AuditFragment();
                        }
                        showFragment(auditFragment);
                        break;
                    case R.id.radio_equipment:
                        if (equipmentFragment == null) {
                            equipmentFragment = new SelectEquipmentFragment();
                        }
                        showFragment(equipmentFragment);
                        break;
                    case R.id.radio_control:
                        if (controlFragment == null) {
                            controlFragment = new SelectInteractionFragment();
                        }
                        showFragment(controlFragment);
                        break;
                    case R.id.radio_material:
                        if (materialFragment == null) {
                            materialFragment = new MaterialFragment();
                        }
                        showFragment(materialFragment);
                        break;
                }
            }
        });
    }

    /**
     * Checking a radio button fires the listener above, so callers can switch tabs through this
     * method.
     */
    public void setCheck(int id) {
        radioGroup.check(id);
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hides the current fragment, adds the target to layout_container only on first use, then
     * shows it. If the target is already current, it returns before committing.
     * commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = this.currentFragment;
        if (currentFragment != null) {
            if (currentFragment == fragment) {
                return;
            }
            transaction.hide(currentFragment);
        }
        this.currentFragment = fragment;
        if (!fragment.isAdded()) {
            transaction.add(R.id.layout_container, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
    }

    /**
     * A second press within 1000 ms finishes the activity. For example, a press at 0 ms shows the
     * toast, a press at 600 ms finishes, but a press at 1200 ms only shows the toast again.
     */
    private void exitApp() {
        if (isExit) {
            finish();
        } else {
            ToastUtils.showShort("再按一次退出程序");
            isExit = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
