/*
 * Drives the home activity, the review list and the device-exception list under Robolectric
 * against the shared BackendStandIn. The tests check which rows appear, what each tap launches,
 * and how paging, refresh and failure states behave. setUp stores a signed-in token in MMKV before
 * any activity is built. Each test then polls with await, which runs the main looper and sleeps
 * until a condition holds. Launched screens are read back through next, which consumes the
 * application's started-activity queue in launch order. Home tests reach the fragment's
 * MainViewModel through homeModel and post homeData directly to replay what a load would deliver.
 */
package com.belbevik.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.ui.DeviceExceptionAty;
import com.belbevik.controller.ui.ExamineAty;
import com.belbevik.controller.ui.ExceptionDetailAty;
import com.belbevik.controller.ui.UserInfoAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.controller.ui.ZxingAty;
import com.belbevik.controller.vm.MainViewModel;
import com.belbevik.stubs.backend.BackendStandIn;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home tab (J5) and the lists its widgets open: reviews (J9) and device exceptions (J10), against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTest {
    /**
     * The Robolectric application, cast so the user the home screen loaded can be read back from
     * it.
     */
    private MyApplication app;
    private BackendStandIn backend;

    /**
     * Runs before each test. The token must be in MMKV under "token" before an activity is built
     * so its first requests go out signed in; a later test shows the backend refusing a bad token.
     */
    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        MMKV.defaultMMKV().encode("token", backend.signIn("13800138000"));
    }

    @Test
    public void homeShowsOneWidgetPerSectionAndItsClicksOpenTheirScreens() throws Exception {
        // setup() takes the activity through create, start and resume, so the home load starts
        // here.
        MainAty home = Robolectric.buildActivity(MainAty.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The class-level tall-screen qualifier lets all seven rows lay out at once, so getChildAt
        // can reach every row, not just the visible ones.
        await(() -> list.getChildCount() == 7);

        // Row position and view type go together: position 0 has type 1 and position 6 has type 7,
        // so reordering sections breaks this check.
        for (int i = 0; i < 7; i++) {
            // notice, counters, devices, materials, reviews, expiring broadcasts, exceptions
            assertEquals(i + 1, list.getChildViewHolder(list.getChildAt(i)).getItemViewType());
        }
        // user_detail is no row: it went to the header and the application
        MainBean user = app.getUserBean();
        // The user's details are read from the application, not from any row.
        assertTrue(GsonUtils.toJson(user.getData()).contains("张伟"));
        click(home.findViewById(R.id.img_header));
        // The header tap passes the user bean as the "user" extra; comparing its type shows the
        // same bean was handed on.
        assertEquals(user.getType(), ((MainBean) next(UserInfoAty.class).getSerializableExtra("user")).getType());
        click(home.findViewById(R.id.img_scan));
        next(ZxingAty.class);

        // inner(list, 2) is the nested list in the third row, the devices. Tapping its first item
        // opens WebAty with a "path" and the tapped item as a JSON string in "json".
        click(inner(list, 2).getChildAt(0));
        Intent device = next(WebAty.class);
        assertEquals("deviceDetail", device.getStringExtra("path"));
        assertEquals("市中心1号屏", json(device.getStringExtra("json")).get("deviceName").getAsString());
        click(inner(list, 3).getChildAt(0));
        assertEquals("media", next(WebAty.class).getStringExtra("path"));
        click(inner(list, 4).getChildAt(0));
        assertEquals("audit", next(WebAty.class).getStringExtra("path"));
        // The "more" links sit in the reviews row at index 4 and the exceptions row at index 6.
        // They open the full list screens rather than WebAty.
        click(list.getChildAt(4).findViewById(R.id.txt_more));
        next(ExamineAty.class);
        click(list.getChildAt(6).findViewById(R.id.txt_more));
        next(DeviceExceptionAty.class);
        // The second exception in the nested list goes to ExceptionDetailAty as JSON in the "item"
        // extra, not "json".
        click(inner(list, 6).getChildAt(1));
        assertEquals("城区2号屏", json(next(ExceptionDetailAty.class).getStringExtra("item")).get("deviceName").getAsString());
    }

    @Test
    public void failedLoadShowsTheErrorPageAndATapLoadsAgain() throws Exception {
        MainAty home = Robolectric.buildActivity(MainAty.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 7);
        MainViewModel model = homeModel(home);

        // what MainViewModel posts when homepage/data fails
        model.homeData.setValue(null);
        // shownPage looks past the list to whichever state page is now visible in its place.
        View page = shownPage(home);
        assertEquals("加载失败，点击重试", text(page));
        // Tapping the error page reloads from the backend. The wait needs the list shown again
        // with all seven rows.
        click(page);
        await(() -> list.isShown() && list.getChildCount() == 7);

        // An empty list, unlike null, gives the empty-data page with its own text.
        model.homeData.setValue(new ArrayList<>());
        assertEquals("暂无数据", text(shownPage(home)));
    }

    @Test
    public void sectionsWithoutDataAreDroppedAndAPullLoadsAgain() throws Exception {
        MainAty home = Robolectric.buildActivity(MainAty.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 7);

        // Three sections are posted: one with an empty data array, one with null data, and one
        // with a single device of status 2. Only the last has data, so exactly one row should
        // remain.
        homeModel(home).homeData.setValue(GsonUtils.fromJson("[{type:'notice_list',title:'n',data:[]},"
                + "{type:'countMap',title:'c',data:null},{type:'often_device',title:'d',data:[{deviceName:'x',status:2,image:'null',id:9}]}]",
                new TypeToken<ArrayList<MainBean>>() {
                }.getType()));
        await(() -> list.getChildCount() == 1);
        // Status 2 must bind to the state label expected here on the device's txt_state.
        assertEquals("离线", ((TextView) inner(list, 0).getChildAt(0).findViewById(R.id.txt_state)).getText().toString());

        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        // A pull refresh reloads from the backend and brings all seven sections back.
        await(() -> list.getChildCount() == 7);
        // the three notices once each, however often they are bound
        assertEquals(3, ((ViewFlipper) list.getChildAt(0).findViewById(R.id.viewFlipper)).getChildCount());
    }

    @Test
    public void devicesWithoutAnImageShowTheDefaultIcon() throws Exception {
        MainAty home = Robolectric.buildActivity(MainAty.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 7);

        // One device has an explicit null image and the other has no image key at all. Both must
        // bind without failing.
        homeModel(home).homeData.setValue(GsonUtils.fromJson("[{type:'often_device',title:'d',data:["
                + "{deviceName:'x',status:1,image:null,id:9},{deviceName:'y',status:1,id:10}]}]",
                new TypeToken<ArrayList<MainBean>>() {
                }.getType()));
        // Both device items must be created, so the second, imageless one is reachable.
        await(() -> list.getChildCount() == 1 && inner(list, 0).getChildCount() == 2);
        assertEquals("y", ((TextView) inner(list, 0).getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void reviewsShowTheFirstPageAndAReviewOpensItsPage() throws Exception {
        ExamineAty reviews = Robolectric.buildActivity(ExamineAty.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        // The first review page holds 15 items, counted on the adapter because not all rows need
        // to be laid out.
        await(() -> list.getAdapter().getItemCount() == 15);

        assertEquals("投放审核", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        // The second row is tapped; its JSON must carry id 2 and planId 502 to the audit page.
        click(list.getChildAt(1));
        Intent page = next(WebAty.class);
        assertEquals("audit", page.getStringExtra("path"));
        JsonObject review = json(page.getStringExtra("json"));
        assertEquals(2, review.get("id").getAsInt());
        assertEquals(502, review.get("planId").getAsInt());
    }

    @Test
    public void reviewPagesAppendUntilAnEmptyOneAndARefreshStartsOver() throws Exception {
        ExamineAty reviews = Robolectric.buildActivity(ExamineAty.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = reviews.findViewById(R.id.refreshLayout);
        await(() -> list.getAdapter().getItemCount() == 15);

        // 18 reviews wait: page 2 brings 3, page 3 none, which ends loading
        assertTrue(refresh.autoLoadMore());
        // State None means the load-more cycle has finished, so the next autoLoadMore is accepted.
        await(() -> list.getAdapter().getItemCount() == 18 && refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // Once an empty page arrives, the footer title switches to the no-more-data string. After
        // that autoLoadMore returns false and the count stays at 18.
        TextView footer = refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title);
        await(() -> footer.getText().toString().equals(reviews.getString(R.string.srl_footer_nothing)) && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        assertEquals(18, list.getAdapter().getItemCount());

        // A refresh starts over from page 1, so the list drops back to 15 items.
        assertTrue(refresh.autoRefresh());
        await(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aReviewPageThatFailedIsAskedForAgain() throws Exception {
        // ARouter is rebuilt on this test's application before the activity exists, rather than
        // reusing one kept from an earlier test.
        ARouter.getInstance().destroy();
        ARouter.init(app);
        ExamineAty reviews = Robolectric.buildActivity(ExamineAty.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = reviews.findViewById(R.id.refreshLayout);
        await(() -> list.getAdapter().getItemCount() == 15);

        // the session runs out while page 2 loads: the backend refuses it
        MMKV.defaultMMKV().encode("token", "expired");
        // With the refused token, the wait needs the token removed from MMKV and the layout back
        // to None. This shows the failure was handled and loading stopped.
        assertTrue(refresh.autoLoadMore());
        await(() -> MMKV.defaultMMKV().decodeString("token") == null && refresh.getState() == RefreshState.None);
        MMKV.defaultMMKV().encode("token", backend.signIn("13800138000"));
        // After signing in again, the retried load brings the 3 remaining items (15 + 3 = 18), so
        // the failed page was asked for again, not skipped.
        assertTrue(refresh.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void exceptionsShowTheFirstPageAndOneOpensItsDetail() throws Exception {
        DeviceExceptionAty exceptions = Robolectric.buildActivity(DeviceExceptionAty.class).setup().get();
        RecyclerView list = exceptions.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 15);

        click(list.getChildAt(2));
        // The detail screen is built from the launched intent so it reads the tapped third
        // exception from its extras.
        ExceptionDetailAty detail = Robolectric.buildActivity(ExceptionDetailAty.class, next(ExceptionDetailAty.class)).setup().get();
        assertEquals("公交站2号屏", ((TextView) detail.findViewById(R.id.txt_device)).getText().toString());
        assertEquals("存储空间不足 10%", ((TextView) detail.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals("2025-09-26 08:22:00", ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());
    }

    @Test
    public void exceptionPagesAppendAndARefreshStartsOver() throws Exception {
        DeviceExceptionAty exceptions = Robolectric.buildActivity(DeviceExceptionAty.class).setup().get();
        RecyclerView list = exceptions.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = exceptions.findViewById(R.id.refreshLayout);
        await(() -> list.getAdapter().getItemCount() == 15);

        assertTrue(refresh.autoLoadMore());
        // The second exception page adds 2 items (15 + 2 = 17). A refresh then goes back to the
        // first page.
        await(() -> list.getAdapter().getItemCount() == 17 && refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        await(() -> list.getAdapter().getItemCount() == 15);
    }

    /**
     * Scopes the provider to the activity's first fragment. It returns that fragment's existing
     * MainViewModel, so values posted to homeData reach the observers the home screen registered.
     * This needs at least one fragment attached.
     */
    private static MainViewModel homeModel(MainAty home) {
        return new ViewModelProvider(home.getSupportFragmentManager().getFragments().get(0)).get(MainViewModel.class);
    }

    /**
     * The state page LoadSir shows in place of the home list.
     */
    private static View shownPage(MainAty home) {
        // LoadSir's pages are siblings of refreshLayout in its parent. This returns the first
        // shown child that is not refreshLayout, or null when only the list is shown.
        ViewGroup frame = (ViewGroup) home.findViewById(R.id.refreshLayout).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() != R.id.refreshLayout && frame.getChildAt(i).isShown()) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View page) {
        // Expects the page to be a ViewGroup whose last child is the TextView holding its message;
        // any other layout throws a ClassCastException.
        ViewGroup group = (ViewGroup) page;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs work the click posted, such as starting an activity, before
        // the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView inner(RecyclerView list, int row) {
        // The nested list inside the home row at that position; the row must already be laid out.
        return list.getChildAt(row).findViewById(R.id.recyclerView);
    }

    private static JsonObject json(String text) {
        // Throws if the text is not a JSON object, which fails the test.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static Intent next(Class<? extends Activity> screen) {
        // Pops one intent from the queue, so calls must follow launch order, and a skipped check
        // leaves an intent for the next call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The condition is checked before every round, so a true one returns at once. Otherwise each
     * of up to 500 rounds idles the looper 20 ms and sleeps 20 ms of real time for background
     * work, about 10 s of sleep in all, before the final assert fails.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
