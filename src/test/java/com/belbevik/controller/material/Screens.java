package com.belbevik.controller.material;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.belbevik.controller.R;
import com.belbevik.controller.constant.Constant;
import com.belbevik.stubs.backend.BackendStandIn;
import com.tencent.mmkv.MMKV;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the material tests do as the user and the page would: sign in against the backend stand-in,
 * start the activities the app starts, tap list items, call the page's bridge and read its answers.
 */
class Screens {

    static void signIn(String phone) throws Exception {
        BackendStandIn backend = BackendStandIn.shared();
        // ARouter keeps the Application of the first test that started it: point it at this one's
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // so does UtilCode (MainViewModel hands the permissions to Utils.getApp())
        Utils.init(RuntimeEnvironment.getApplication());
        // ButterKnife's click debouncing is re-enabled through the main looper, which the last test may have left
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null target.
        enabled.setBoolean(null, true);
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn(phone));
    }

    /**
     * Polls for up to 10 seconds. Before each check it runs the main looper, so callbacks that
     * network threads posted there take effect. Fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that is already true never times
            // out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // the network calls run on real threads
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static int count(RecyclerView list) {
        // Zero while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View item(RecyclerView list, int position) {
        // A position gets a view holder only once it is laid out on screen, so scroll there first.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void search(FragmentActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.txt_search);
        box.setText(keyword);
        // Triggers the search action the same way the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The list of the pager's page at position, once it holds size items.
     */
    static RecyclerView pageList(FragmentActivity screen, int position, int size) {
        // A one-element array lets the lambda hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
            // Waits for exactly size items, not at least size.
            return list[0] != null && count(list[0]) == size;
        });
        return list[0];
    }

    static CheckBox checkBox(RecyclerView list, int position) {
        return item(list, position).findViewById(R.id.checkBox);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The next activity the app started, now running.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when nothing, or a different activity, was started. Either way the intent has been
        // taken from the queue.
        assertTrue("started: " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Started with the app's own intent, so the screen gets the extras the app put in.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Intent nextIntent() {
        // Null when nothing was started; the intent is taken from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth first, in child order; returns the first exact match or null.
     */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The latest toast's text; ToastUtils shows it in its own view.
     */
    static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no plain text, so its first TextView is read.
        return text != null ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * The address a web page screen loaded.
     */
    static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Calls a bridge method of the page's _xt_js_bridge_ object as the WebView does.
     */
    static void callBridge(WebView webView, String method, String message) throws Exception {
        // The object the app registered under this name, called directly.
        Object bridge = shadowOf(webView).getJavascriptInterface("_xt_js_bridge_");
        Method call = bridge.getClass().getMethod(method, String.class);
        // The bridge's class may not be public; without this, reflective calls on its methods can
        // fail.
        call.setAccessible(true);
        call.invoke(bridge, message);
        // Runs what the bridge method posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A bridge message whose success script carries the answer into the page.
     */
    static String message(String params) {
        return "{\"params\":" + params + ",\"success\":\"page.ok(@var)\",\"failed\":\"page.fail(@var)\",\"complete\":\"page.done()\"}";
    }

    /**
     * The scripts the app ran in its pages (the last one only is kept by Robolectric's own shadow).
     */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static: shared by every WebView and kept across tests, since nothing here clears it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps Robolectric's own record of the last script.
            super.evaluateJavascript(script, callback);
        }
    }
}
