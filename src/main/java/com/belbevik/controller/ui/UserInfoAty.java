/*
 * Shows user profile fields taken from a JSON reply. init attaches an observer to
 * MainViewModel.userInfo, then calls getUserInfo. The observer fills name, phone, department and
 * role from the "user", "organization" and "role" objects, leaving a view unchanged when its field
 * is missing or not a primitive. The screen also finishes on any logoutData value, and the
 * settings text opens SettingAty.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.LogoutViewModel;
import com.belbevik.controller.vm.MainViewModel;

public class UserInfoAty extends BaseAty {

    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.txt_nickname)
    TextView txtNickname;
    @BindView(R2.id.txt_phone)
    TextView txtPhone;
    @BindView(R2.id.txt_role)
    TextView txtRole;
    @BindView(R2.id.txt_depart)
    TextView txtDepart;

    private MainViewModel mainViewModel;
    private MainBean userBean;
    private LogoutViewModel logoutViewModel;

    @Override
    protected int getContentViewId() {
        return R.layout.aty_user_info;
    }

    @Override
    protected void init() {
        super.init();
        logoutViewModel = getAppScopeVM(LogoutViewModel.class);
        titleBar.setMiddleTitle("我的");
        userBean = (MainBean) getIntent().getSerializableExtra("user");
        mainViewModel = getAtyScopeVM(MainViewModel.class);
        // getUserInfo is called only after this observer is attached.
        mainViewModel.userInfo.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                // A null reply changes nothing, so texts set earlier stay on screen.
                if (jsonObject != null) {
                    // instanceof is false when the key is absent, so getAsJsonObject below only
                    // runs on a real object.
                    if (jsonObject.get("user") instanceof JsonObject) {
                        JsonObject user = jsonObject.getAsJsonObject("user");
                        if (user != null) {
                            // Numbers and booleans also pass isJsonPrimitive; getAsString renders
                            // them as text, so a numeric 42 shows as "42".
                            if (user.has("realname") && user.get("realname").isJsonPrimitive()) {
                                txtNickname.setText(user.get("realname").getAsString());
                            }
                            if (user.has("phone") && user.get("phone").isJsonPrimitive()) {
                                txtPhone.setText(user.get("phone").getAsString());
                            }
                        }
                    }
                    // A section that is JSON null or not an object is skipped like a missing one.
                    if (jsonObject.get("organization") instanceof JsonObject) {
                        JsonObject organization = jsonObject.getAsJsonObject("organization");
                        if (organization != null) {
                            if (organization.has("name") && organization.get("name").isJsonPrimitive()) {
                                txtDepart.setText(organization.get("name").getAsString());
                            }
                        }
                    }
                    if (jsonObject.get("role") instanceof JsonObject) {
                        JsonObject role = jsonObject.getAsJsonObject("role");
                        if (role != null) {
                            // Only roleName is read from the role object; other role fields are
                            // ignored.
                            if (role.has("roleName") && role.get("roleName").isJsonPrimitive()) {
                                txtRole.setText(role.get("roleName").getAsString());
                            }
                        }
                    }
                }
            }
        });
        mainViewModel.getUserInfo();
        // Any emitted value, true or false, closes this screen.
        logoutViewModel.logoutData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                finish();
            }
        });
    }

    @OnClick(R2.id.txt_setting)
    void txtSetting() {
        Intent intent = new Intent(this, SettingAty.class);
        startActivity(intent);
    }
}
