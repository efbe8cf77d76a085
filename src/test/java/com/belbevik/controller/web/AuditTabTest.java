package com.belbevik.controller.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.ui.AuditFragment;
import com.belbevik.controller.ui.LoginAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J8: the audit tab of the main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditTabTest {
    private BackendStandIn backend;
    /**
     * Set by every openAuditTab call; it holds the screen of the current test only.
     */
    private MainAty main;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        // ARouter keeps the Application of the first test that started it: point it at this one's
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myCommitsItemOpensWebAtyWithItsJsonStampedWithTheTab() throws Exception {
        // "我的提交" is index 2 in openAuditTab's list.
        View page = openAuditTab("13800138000", "我的提交");
        waitFor(() -> list(page).getAdapter().getItemCount() == 4);

        View item = list(page).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("素材审核", ((TextView) item.findViewById(R.id.txt_title)).getText().toString());
        item.performClick();

        // The item click starts the activity from main, so main's shadow records it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), intent.getComponent().getClassName());
        assertEquals("audit", intent.getStringExtra("path"));
        JsonObject json = JsonParser.parseString(intent.getStringExtra("json")).getAsJsonObject();
        assertEquals(201, json.get("id").getAsInt());
        assertEquals(701, json.get("planId").getAsInt());
        // 2 is the index of the tab that was opened, stamped into the item's JSON next to its own
        // id and planId.
        assertEquals(2, json.get("auditTab").getAsInt());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgainFromTheFirst() throws Exception {
        View page = openAuditTab("13800138000", "待我审批");
        RecyclerView list = list(page);
        // A full first page holds 15 items.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        SmartRefreshLayout refreshLayout = page.findViewById(R.id.refreshLayout);

        // Load-more asks for page 2. Waiting for RefreshState.None as well as 18 items means the
        // load has finished before the refresh begins.
        refreshLayout.autoLoadMore();
        // 18 tasks wait: page 2 holds the last 3
        waitFor(() -> list.getAdapter().getItemCount() == 18 && refreshLayout.getState() == RefreshState.None);
        refreshLayout.autoRefresh();
        // Refresh reloads page 1 only, so the count drops from 18 back to 15.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        View page = openAuditTab("13800138000", "待我审批");
        RecyclerView list = list(page);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        SmartRefreshLayout refreshLayout = page.findViewById(R.id.refreshLayout);

        // the session runs out while page 2 loads: the backend refuses it
        MMKV.defaultMMKV().encode(Constant.TOKEN, "expired");
        refreshLayout.autoLoadMore();
        // The refused load clears the token, and the layout returns to None with the list still at
        // 15.
        waitFor(() -> MMKV.defaultMMKV().decodeString(Constant.TOKEN) == null && refreshLayout.getState() == RefreshState.None);
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn("13800138000"));
        // The page that failed is asked for again: page 2 brings 3 more, 15 + 3 = 18. Skipping to
        // page 3 would leave the count at 15.
        refreshLayout.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void nothingSubmittedShowsTheEmptyPage() throws Exception {
        // This user has submitted nothing, so the list stays empty and the empty page shows.
        View page = openAuditTab("13900139000", "我的提交");

        waitFor(() -> shown(page, "暂无数据"));
    }

    @Test
    public void failedFirstPageShowsTheErrorPageWhoseClickLoadsAgain() throws Exception {
        // A null username stores "expired", so the first page is refused.
        View page = openAuditTab(null, "待我审批");
        waitFor(() -> shown(page, "加载失败，点击重试"));
        // the expired session sent the user to sign in again
        assertEquals(LoginAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn("13800138000"));

        ((View) find(page, "加载失败，点击重试").getParent()).performClick();

        // Requiring isShown as well as the count confirms that the list replaced the error page.
        waitFor(() -> list(page).getAdapter().getItemCount() == 15 && list(page).isShown());
    }

    /**
     * Signs the user in (null: an expired token), starts the main screen, taps the audit tab and then the
     * given title; returns the page under it.
     */
    private View openAuditTab(String username, String title) throws Exception {
        MMKV.defaultMMKV().encode(Constant.TOKEN, username == null ? "expired" : backend.signIn(username));
        main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.radio_audit).performClick();
        // Runs the tab switch so that the audit fragment and its title views exist before the
        // title is searched for.
        ShadowLooper.idleMainLooper();
        find(main.getWindow().getDecorView(), title).performClick();
        // The list must match the tab order. An unknown title gives -1; the tag "f-1" is never
        // found, so waitFor fails.
        int tab = Arrays.asList("待我审批", "我已审批", "我的提交").indexOf(title);
        Fragment audit = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuditFragment).findFirst().get();
        waitFor(() -> audit.getChildFragmentManager().findFragmentByTag("f" + tab) != null);
        // The tag lookup is repeated because the lambda above cannot hand its result out.
        return audit.getChildFragmentManager().findFragmentByTag("f" + tab).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /**
     * A matching text that exists but is not shown, for instance a page behind another, counts as
     * absent.
     */
    private static boolean shown(View page, String text) {
        View view = find(page, text);
        return view != null && view.isShown();
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string;
     * contentEquals compares against spanned text without needing toString.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * At most 500 rounds. Each round advances the main looper by 100 ms of its clock and sleeps 20
     * ms, about 10 s of real time in all, so delayed posts such as the refresh layout's animations
     * also run. The final check fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
