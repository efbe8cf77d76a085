package com.belbevik.controller.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.ui.LoginAty;
import com.belbevik.controller.ui.MainFragment;
import com.belbevik.controller.ui.SettingAty;
import com.belbevik.controller.ui.WebPageAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app shell as its user meets it: start, agreement consent, sign-in, agreement pages and session expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private static final String PHONE = "13800138000";
    private BackendStandIn backend;
    private Application app;
    private MMKV mmkv;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        app = RuntimeEnvironment.getApplication();
        mmkv = MMKV.defaultMMKV();
        // ARouter keeps the Application of the first test that started it: point it at this one's
        ARouter.getInstance().destroy();
        // Without re-initialising here, routes started by the app would be recorded against an
        // earlier test's Application, and shadowOf(app) would see nothing.
        ARouter.init(app);
        // and so does UtilCode (ActivityUtils, ToastUtils)
        Utils.init(app);
    }

    @Test
    public void startWithoutTokenOpensLoginAndWithTokenShowsHome() {
        // With no token stored, MainAty finishes itself during setup and starts LoginAty.
        MainAty signedOut = Robolectric.buildActivity(MainAty.class).setup().get();
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginAty.class.getName(), nextStarted().getComponent().getClassName());

        mmkv.encode("token", backend.signIn(PHONE));
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The home list fills from the network, so the test polls until it has at least one item
        // instead of asserting straight away.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof MainFragment);
        assertTrue(main.<RadioButton>findViewById(R.id.radio_main).isChecked());
    }

    @Test
    public void agreementIsStoredOnAgreeOrOnTheSecondPromptsAgree() {
        // The test expects the agreement dialog to appear when LoginAty starts and no agreement
        // has been stored.
        Robolectric.buildActivity(LoginAty.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("不同意", this.<TextView>view(agreement, R.id.negtive).getText().toString());
        view(agreement, R.id.positive).performClick();
        assertEquals("agree", mmkv.decodeString("user_agreement"));
        assertFalse(agreement.isShowing());

        // Clearing the stored answer makes the next LoginAty show the dialog again.
        mmkv.remove("user_agreement");
        Robolectric.buildActivity(LoginAty.class).setup();
        agreement = ShadowDialog.getLatestDialog();
        view(agreement, R.id.negtive).performClick();
        // Declining does not store anything; it opens a second dialog, which is now the latest,
        // and the assertions check its title.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("不同意将无法使用我们的产品和服务，并会退出APP", this.<TextView>view(prompt, R.id.title).getText().toString());
        assertNull(mmkv.decodeString("user_agreement"));
        // Agreeing in the second prompt stores "agree" just as the first dialog's agree button
        // does, and both dialogs close.
        view(prompt, R.id.positive).performClick();

        assertEquals("agree", mmkv.decodeString("user_agreement"));
        assertFalse(prompt.isShowing());
        assertFalse(agreement.isShowing());
    }

    @Test
    public void signInStoresTheTokenAndOpensMainWithToastsForWhatIsMissing() {
        // Stores the agreement first, so that no dialog covers the login screen.
        mmkv.encode("user_agreement", "agree");
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        EditText phone = login.findViewById(R.id.txt_username);
        EditText password = login.findViewById(R.id.txt_passwd);
        CheckBox box = login.findViewById(R.id.checkBox);

        // Each of the next three clicks lacks one thing, checked in this order: phone, password,
        // check box. Each is stopped with a toast before any request is sent.
        assertEquals("请输入手机号", clickLogin(login));
        phone.setText("10000000000");
        assertEquals("请输入密码", clickLogin(login));
        password.setText("secret");
        assertEquals("请先勾选同意后再进行登录注册", clickLogin(login));
        box.performClick();
        clickLogin(login);
        waitFor(() -> "用户不存在或密码错误".equals(toast()));
        assertNull(mmkv.decodeString("token"));

        // Keeps the same password and changes only the phone to the known one; the stored token
        // then signals success.
        phone.setText(PHONE);
        clickLogin(login);
        waitFor(() -> mmkv.decodeString("token") != null);

        assertEquals(MainAty.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A successful sign-in also stores the phone number it used.
        assertEquals(PHONE, mmkv.decodeString("phone"));
    }

    @Test
    public void agreementLinksOpenWebPageWithTheirUrl() {
        String service = app.getString(R.string.service_url);
        String privacy = app.getString(R.string.privacy_url);
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        // the check box's spans, then the agreement dialog's
        List<String> urls = clickSpans(login.findViewById(R.id.checkBox));
        // The agreement dialog shown when this LoginAty started carries its own clickable links.
        urls.addAll(clickSpans(view(ShadowDialog.getLatestDialog(), R.id.message)));
        SettingAty setting = Robolectric.buildActivity(SettingAty.class).setup().get();
        // Each settings row starts WebPageAty with a url extra; "about us" is expected to open the
        // service address.
        for (int id : new int[]{R.id.txt_user_protocol, R.id.txt_private, R.id.txt_about_us}) {
            setting.findViewById(id).performClick();
            urls.add(nextStarted().getStringExtra("url"));
        }

        // Two links from the check box, two from the dialog and three settings rows give seven
        // addresses, in the order service, privacy, service, privacy, service, privacy, service.
        assertEquals(List.of(service, privacy, service, privacy, service, privacy, service), urls);
        WebPageAty page = Robolectric.buildActivity(WebPageAty.class,
                new Intent(app, WebPageAty.class).putExtra("url", privacy)).setup().get();
        // WebPageAty loads its url extra into the view with id webview; the shadow records the
        // last address loaded.
        assertEquals(privacy, shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void expiredSessionClearsTheTokenAndOpensLoginWithLogout() {
        // MainAty's first request is refused with this token, and the app then clears the token
        // and starts LoginAty.
        mmkv.encode("token", "expired");
        Robolectric.buildActivity(MainAty.class).setup();
        waitFor(() -> mmkv.decodeString("token") == null);
        Intent intent = nextStarted();
        assertEquals(LoginAty.class.getName(), intent.getComponent().getClassName());

        // Starting LoginAty with the intent the app itself sent carries the logout extra, which is
        // what brings up the expiry toast.
        LoginAty login = Robolectric.buildActivity(LoginAty.class, intent).setup().get();
        assertTrue(login.getIntent().getBooleanExtra("logout", false));
        assertEquals("登录已过期，请重新登录", toast());
    }

    /**
     * Returns the latest toast, so a click that shows no new toast returns the text of the
     * previous one.
     */
    private String clickLogin(Activity login) {
        login.findViewById(R.id.bt_login).performClick();
        // ButterKnife's debouncing listener takes clicks again once the main looper has run
        ShadowLooper.idleMainLooper();
        return toast();
    }

    /**
     * Clicks every ClickableSpan in the view's text with that view as its argument; each click
     * must start WebPageAty, and its url is collected in the order getSpans returns the spans.
     */
    private List<String> clickSpans(TextView text) {
        List<String> urls = new ArrayList<>();
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            span.onClick(text);
            Intent intent = nextStarted();
            assertEquals(WebPageAty.class.getName(), intent.getComponent().getClassName());
            urls.add(intent.getStringExtra("url"));
        }
        return urls;
    }

    private Intent nextStarted() {
        // Starts posted to the main looper are recorded only after it runs. getNextStartedActivity
        // removes what it returns, so each call yields the next start, or null once none are left.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The latest toast's text; ToastUtils shows it in its own view. */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : firstText(ShadowToast.getLatestToast().getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Dialog dialog, int id) {
        return (V) dialog.findViewById(id);
    }

    /**
     * Checks the condition before each round, fails with "timed out" once ten seconds have passed,
     * and otherwise idles the main looper and sleeps 20 ms so that background threads can deliver
     * their results.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
