/*
 * Login screen for the "/main/login" route. init injects intent extras and observes the login
 * token. It also builds the consent text with two links that open WebPageAty, refills the saved
 * phone number, and shows the user agreement dialog until consent is stored. btLogin checks the
 * inputs and the consent box. userLogin then encrypts the password with an SM2 public key and
 * starts the request. When a non-empty token arrives, it is stored in MMKV, MainAty opens and this
 * screen closes.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.CommonDialog;
import com.belbevik.controller.view.ProgressDialog;
import com.belbevik.controller.vm.LoginViewModel;
import com.belbevik.controller.vm.LogoutViewModel;

@Route(path = "/main/login")
public class LoginAty extends BaseAty {
    private static final String TAG = "LoginAty";
    @BindView(R.id.txt_username)
    EditText txtUsername;
    @BindView(R.id.txt_passwd)
    EditText txtPasswd;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    private LoginViewModel loginViewModel;
    private LogoutViewModel logoutViewModel;
    private String protocol = "《用户协议》";
    private String privacy = "《隐私政策》";
    /**
     * Resolves to "登录即同意《用户协议》《隐私政策》"; init finds the span offsets by searching this string for
     * protocol and privacy.
     */
    private String loginText = "登录即同意" + protocol + privacy;
    private ProgressDialog progressDialog;
    CommonDialog dialog;
    @Autowired
    boolean logout;
    CommonDialog commonDialog;

    @Override
    protected void init() {
        super.init();
        // Copies the "logout" intent extra into the logout field.
        ARouter.getInstance().inject(this);
        loginViewModel = getAtyScopeVM(LoginViewModel.class);
        // A null or empty token only dismisses the progress dialog. A non-empty one is saved under
        // "token", MainAty is opened and this screen finishes.
        loginViewModel.loginData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String token) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(token)) {
                    mmkv.encode("token", token);
                    startActivity(new Intent(LoginAty.this, MainAty.class));
                    finish();
                }
            }
        });
        logoutViewModel = getAppScopeVM(LogoutViewModel.class);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(loginText);
        //可点击的文字
        ClickText protocolSpan = new ClickText(this, getString(R.string.service_url));
        ClickText privacySpan = new ClickText(this, getString(R.string.privacy_url));
        // Example: protocol starts after the five characters 登录即同意, so its span covers offsets 5
        // to 11 and privacy's covers 11 to 17. Both ends are exclusive, so inserted text would not
        // extend them.
        spannableStr.setSpan(protocolSpan, loginText.indexOf(protocol), loginText.indexOf(protocol) + protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privacySpan, loginText.indexOf(privacy), loginText.indexOf(privacy) + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox.setText(spannableStr);
        //开启文字的点击事件
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped link from being shaded.
        checkBox.setHighlightColor(getResources().getColor(R.color.transparent));
        // Refills the phone number stored by an earlier login attempt.
        if (!TextUtils.isEmpty(mmkv.decodeString("phone"))) {
            txtUsername.setText(mmkv.decodeString("phone"));
        }
        // A missing value also fails this test, so the agreement dialog appears on each visit
        // until the user has agreed once.
        if (!"agree".equals(mmkv.decodeString("user_agreement"))) {
            Log.i(TAG, "initAgree: " + mmkv.decodeString("user_agreement"));
            initDialog();
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.aty_login;
    }

    @OnClick(R.id.img_back)
    void imgBack() {
        finish();
    }


    @OnClick(R.id.bt_login)
    void btLogin() {
        // Checks run in this order: phone, password, then the consent box. The phone is stored
        // only when all three pass, just before the request is sent.
        if (TextUtils.isEmpty(txtUsername.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(txtPasswd.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (checkBox.isChecked()) {
            mmkv.encode("phone", txtUsername.getText().toString());
            userLogin();
        } else {
            ToastUtils.showShort("请先勾选同意后再进行登录注册");
        }
    }

    private void userLogin() {
        String publicKey = "04357bb80a7b4d8b5560849ab21ffcfcf2da4e825b83690fb9e06ad638974c89b5e28c1afcd2e96c174d927106200113328a7d4c6294bb16a0e2c7c152aca25e54";
        // The SM2 instance has no private key, so it can only encrypt with the given public key.
        SM2 sm2 = SmUtil.sm2(null, publicKey);
        // The password is handed to the view model only as this SM2 ciphertext, BCD-encoded by
        // encryptBcd.
        String passwd = sm2.encryptBcd(txtPasswd.getText().toString(), KeyType.PublicKey);
        // A new progress dialog is shown for each attempt; the loginData observer dismisses it
        // when a result arrives.
        progressDialog = ProgressDialog.createDialog(this);
        progressDialog.show();
        loginViewModel.login(txtUsername.getText().toString(), passwd);
    }

    private void initDialog() {
        // The dialog is built at most once per activity; a later call while it exists shows
        // nothing.
        if (dialog == null) {
            dialog = new CommonDialog(this);
            dialog.setMessage(R.string.user_agreement_notice_dialog).setTitleInt(R.string.user_agreement_notice_dialog_title).setCancle(false).setNegtive("不同意").setPositive("同意").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // Storing "agree" keeps the dialog from appearing on later visits.
                    mmkv.encode("user_agreement", "agree");
                    dialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    // Declining opens a second prompt. Agreeing there stores consent and closes
                    // both dialogs, while exiting ends the process through System.exit(0).
                    commonDialog = new CommonDialog(LoginAty.this);
                    commonDialog.setTitle("不同意将无法使用我们的产品和服务，并会退出APP").setPositive("同意并使用").setNegtive("退出应用").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            mmkv.encode("user_agreement", "agree");
                            dialog.dismiss();
                            commonDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            System.exit(0);
                        }

                        @Override
                        public void onDialogDissmiss() {

                        }
                    }).show();
                }

                @Override
                public void onDialogDissmiss() {

                }
            }).show();
        }
    }

    /**
     * Span for the agreement links. A tap opens WebPageAty with the URL in the "url" extra, and
     * the link is drawn blue without an underline.
     */
    class ClickText extends ClickableSpan {
        private Context context;
        private String url;

        public ClickText(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // Cancels the pending click on the checkbox that hosts the span, so tapping a link
            // does not also toggle consent.
            view.cancelPendingInputEvents();
            Log.i("===", "onClick: " + url);
            Intent mIntent = new Intent(context, WebPageAty.class);
            mIntent.putExtra("url", url);
            startActivity(mIntent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //去除下划线
            ds.setColor(context.getResources().getColor(R.color.blue));    //设置字体颜色
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing open dialogs here keeps them from outliving the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }
}
