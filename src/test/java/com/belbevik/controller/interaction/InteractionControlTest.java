/*
 * Robolectric tests drive the control tab's demo list, the scene screen InteractionContentAty with
 * its bottom bar, and the commands that reach a local device socket, plus the city lists the
 * device pushes back. One backend session source and one listening device are created for the
 * whole class, and the device's port is published as the "device.socket.port" system property.
 * Each test starts with a new default EventBus. Helpers walk view trees for their texts, click
 * zones by label, confirm the latest dialog, and poll the main looper until a condition holds. SM2
 * payloads cannot be decrypted here, so assertCarries checks only their hex shape and their
 * length.
 */
package com.belbevik.controller.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.HotZoneBean;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.event.EventInteraction;
import com.belbevik.controller.net.SocketService;
import com.belbevik.controller.ui.InteractionContentAty;
import com.belbevik.controller.ui.SelectInteractionFragment;
import com.belbevik.controller.utils.Constants;
import com.belbevik.controller.utils.JSONUtils;
import com.belbevik.controller.utils.SmUtils;
import com.belbevik.controller.view.CustomLinearLayout;
import com.belbevik.stubs.backend.BackendStandIn;
import com.belbevik.stubs.device.DeviceStandIn;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * J20: the control tab's demo list, the scene screen and the commands it sends the display device over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionControlTest {
    /**
     * Shared by all tests; signIn returns a token that each test stores in MMKV under
     * Constant.TOKEN before building a screen.
     */
    private static BackendStandIn backend;
    /**
     * Opened once for the class and closed in stopDevice, so every test talks to the same
     * listening socket.
     */
    private static DeviceStandIn device;

    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = BackendStandIn.shared();
        // Port 0 is passed in and the real port is read back with getPort.
        device = new DeviceStandIn(0);
        // Set in @BeforeClass, so the port is published before any test builds a screen or the
        // socket service.
        System.setProperty("device.socket.port", String.valueOf(device.getPort()));
    }

    /**
     * A fresh default bus each test: Robolectric drops the main looper's queue between tests, and a main-thread
     * delivery dropped with it would leave the old bus's poster waiting for it forever.
     */
    @Before
    public void freshEventBus() throws Exception {
        // Reflection clears EventBus's static defaultInstance, so the next EventBus.getDefault()
        // builds a new bus for this test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    @Test
    public void controlTabDrivesTheDeviceThroughTheSocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is stored before MainAty is built, so the screen's first backend calls already
        // carry a session.
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn("13800138000"));
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.radio_control).performClick();
        // Runs the pending fragment transaction so the control fragment is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        // findFirst().get() throws if the tab did not attach a SelectInteractionFragment.
        Fragment control = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SelectInteractionFragment).findFirst().get();
        RecyclerView demos = control.requireView().findViewById(R.id.recyclerView);
        // The demo list fills asynchronously from the backend; two rows are expected before the
        // first label is read.
        waitFor(() -> demos.getChildCount() == 2);
        assertEquals("城市规划展厅", ((TextView) demos.getChildAt(0)).getText().toString());
        demos.getChildAt(0).performClick();

        // Android's part: open the started activity and run the service it starts and binds
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
        // Robolectric runs no real service, so the binder from onBind(null) is registered for the
        // screen's bindService call to receive.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.get().onBind(null));
        // The demo click is only recorded by the shadow; its intent is popped here and launched by
        // hand, which keeps its "id" extra.
        Intent demo = shadowOf(app).getNextStartedActivity();
        ActivityController<InteractionContentAty> screen = Robolectric.buildActivity(InteractionContentAty.class, demo).setup();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0" is the first
        // page of the ViewPager2.
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        ViewGroup frame = screen.get().getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.frame_content);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1 once the screen has
        // asked for the service to start.
        service.startCommand(0, 1);
        List<String> texts = texts(screen.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("总览", "交通", "规划总览", "城市概况", "发展历程", "城区")));

        click(frame, "城市概况");
        assertTrue(texts(frame).containsAll(List.of("返回", "滑动浏览")));
        click(frame, "滑动浏览");
        frame.findViewById(R.id.btn_slide_up).performClick();
        screen.get().findViewById(R.id.btn_refresh).performClick();
        screen.get().findViewById(R.id.rb_back).performClick();
        screen.get().findViewById(R.id.rb_reset).performClick();
        // Only reset asks for confirmation here; the positive button completes it and the frame
        // returns to the zone list.
        confirm();
        assertTrue(texts(frame).contains("城市概况"));
        // Each press sends one message, in press order: the zone, 滑动浏览, slide up, refresh, back,
        // reset.
        List<String> sent = device.awaitMessages(6, 5000);
        assertEquals(6, sent.size());
        // the slide command is the pressed zone with "slide":"slide_up" added
        assertEquals(sent.get(1).length() + 2 * ",\"slide\":\"slide_up\"".length(), sent.get(2).length());
        // These beans carry only the one field, so the comparison is by the ciphertext length
        // their JSON would give.
        assertCarries(sent.get(3), command(b -> b.setRefresh("refresh")));
        assertCarries(sent.get(4), command(b -> b.setCmdData("back")));
        assertCarries(sent.get(5), command(b -> b.setCmdData("reset")));

        // The device pushes a two-city list back over the socket; the screen shows it as a new
        // list below the zones.
        device.sendCities(5000, "北京", "上海");
        waitFor(() -> texts(frame).contains("上海"));
        // The city list is the frame's last child, added after the zone views.
        RecyclerView cities = (RecyclerView) frame.getChildAt(frame.getChildCount() - 1);
        waitFor(() -> cities.getChildCount() == 2);
        cities.getChildAt(1).performClick();
        // The second row sends cityIndex "1": the index is zero-based and sent as a string.
        assertCarries(device.awaitMessages(7, 5000).get(6), command(b -> b.setCityIndex("1")));
        // the scene's own back opens the same demo again
        screen.get().findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        // The defaults differ (-1 and 0), so the check fails if either intent lacks the "id"
        // extra.
        assertEquals(demo.getIntExtra("id", -1), shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));
        screen.destroy();
    }

    @Test
    public void scenesBearAnEmptyPageTapsRecreationAndClosingBeforeTheDeviceBinds() throws Exception {
        // The service is declared unbindable, so the scene runs with no device connection at all.
        ActivityController<InteractionContentAty> screen = scene(1, false);
        ViewGroup frame = screen.get().getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.frame_content);
        // the first of the scene's two pages, each zone once
        assertEquals(1, Collections.frequency(texts(frame), "城市概况"));
        // Refresh with no bound device must leave the page usable for the zone click that follows.
        screen.get().findViewById(R.id.btn_refresh).performClick();
        click(frame, "城市概况");
        assertEquals(1, Collections.frequency(texts(frame), "滑动浏览"));
        // Recreation builds a new activity; "f0" is looked up again because the old fragment goes
        // with it.
        screen.recreate();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        screen.pause().stop().destroy();

        // 智慧园区's second scene has no device pages
        ActivityController<InteractionContentAty> park = scene(2, false);
        ((ViewPager2) park.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Jumping straight to the second page must still create "f1" even though that scene has no
        // device pages.
        waitFor(() -> park.get().getSupportFragmentManager().findFragmentByTag("f1") != null);
        park.pause().stop().destroy();
    }

    @Test
    public void cityListsArrivingTogetherEachShow() throws Exception {
        ActivityController<InteractionContentAty> screen = scene(1, true);
        ViewGroup frame = screen.get().getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.frame_content);
        // Two lists in a row: the screen must keep both rather than let the second replace the
        // first.
        device.sendCities(5000, "广州");
        device.sendCities(5000, "深圳");
        // both arrive before the main thread runs again
        Thread.sleep(500);
        waitFor(() -> texts(frame).containsAll(List.of("广州", "深圳")));
        screen.pause().stop().destroy();
    }

    /** Opens a demo's scene screen as the demo list does; the socket service binds only if bound, and then connects. */
    private static ActivityController<InteractionContentAty> scene(int id, boolean bound) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same session set-up as the control-tab test, since the scene loads its data from the
        // backend.
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn("13800138000"));
        ComponentName socket = new ComponentName(app, SocketService.class);
        // Created in both branches; only the bound branch hands its binder to the shadow.
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
        if (bound) {
            shadowOf(app).setComponentNameAndServiceForBindService(socket, service.get().onBind(null));
        } else {
            // declareComponentUnbindable makes bindService report failure for the socket service.
            shadowOf(app).declareComponentUnbindable(socket);
        }
        // The "id" extra picks the demo, as the demo list's click does.
        Intent intent = new Intent(app, InteractionContentAty.class).putExtra("id", id);
        ActivityController<InteractionContentAty> screen = Robolectric.buildActivity(InteractionContentAty.class, intent).setup();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        if (bound) {
            // Only with a binding does the screen start the service; waiting first keeps
            // startCommand after that request.
            waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            service.startCommand(0, 1);
        }
        return screen;
    }

    @Test
    public void bottomBarActsOnlyOnConfirm() {
        Posted posted = new Posted();
        // Built without extras, so the bottom bar is tested apart from any demo data.
        ActivityController<InteractionContentAty> screen = Robolectric.buildActivity(InteractionContentAty.class).setup();
        // Registered after setup, so only events from the clicks below are collected.
        EventBus.getDefault().register(posted);
        try {
            screen.get().findViewById(R.id.rb_refresh).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            screen.get().findViewById(R.id.rb_play).performClick();
            screen.get().findViewById(R.id.rb_quit).performClick();
            // Quit asks first; the activity keeps running until the dialog's positive button.
            assertFalse(screen.get().isFinishing());
            confirm();
        } finally {
            // Unregistered in finally, so a failed assertion still leaves the bus without this
            // subscriber.
            EventBus.getDefault().unregister(posted);
        }
        // Only play posts: cancelled refresh posts nothing, and quit finishes the screen instead
        // of posting.
        assertEquals(List.of("play"), posted.messages);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void sm2PayloadIsFreshHexOfTheJsonsLength() {
        // A multi-byte value, so the length check depends on UTF-8 bytes rather than chars.
        HotZoneBean bean = command(b -> b.setCmdData("刷新"));
        String payload = SmUtils.sm2Encode(bean.toString());
        assertCarries(payload, bean);
        // a new random point each time: the same command never looks the same on the wire
        assertNotEquals(payload, SmUtils.sm2Encode(bean.toString()));
    }

    @Test
    public void switchZoneTabsKeepTheirOwnChildren() {
        // A bare scene screen serves only as the context and parent for the layout built below.
        ActivityController<InteractionContentAty> screen = Robolectric.buildActivity(InteractionContentAty.class).setup();
        // the first zone has no children, the second has one
        CustomLinearLayout zones = new CustomLinearLayout(screen.get(), "{\"sublayer\":[{\"name\":\"城区\",\"locationX\":0,\"locationY\":0},"
                + "{\"name\":\"郊县\",\"locationX\":1,\"locationY\":0,\"children\":[{\"name\":\"北山县\",\"locationX\":0,\"locationY\":0}]}]}");
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).addView(zones);
        ShadowLooper.idleMainLooper();
        RecyclerView children = zones.findViewById(R.id.recyclerView);
        // The child list starts with the first zone selected, which has no children, so the
        // adapter is empty.
        assertEquals(0, children.getAdapter().getItemCount());

        TextView tab = find(zones, "郊县");
        ((View) tab.getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("北山县"), texts(children));
    }

    @Test
    public void dottedPathsReadTheIndexedItemOrNothing() throws Exception {
        JSONObject scene = new JSONObject("{\"pages\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"}]}");
        // "pages[2]" indexes the array from zero, so the third object's name is read.
        assertEquals("c", JSONUtils.filterString(scene, "pages[2].name"));
        // A key missing from the object yields null instead of an exception.
        assertNull(JSONUtils.filterString(scene, "zones[1].name"));
    }

    public static class Posted {
        /**
         * Filled in delivery order on the posting thread's schedule; compared as a whole list
         * after unregistering.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(EventInteraction event) {
            messages.add(event.getMessage());
        }
    }

    /**
     * The device cannot read SM2 without the private key, which the app does not hold: check that the payload is an
     * uncompressed C1 (04...), the 32-byte C3 and a C2 as long as the bean's JSON, in upper-case hex.
     */
    private static void assertCarries(String payload, HotZoneBean bean) {
        // The UTF-8 byte count is what SM2 encrypts; each CJK character counts three bytes.
        int plain = bean.toString().getBytes(StandardCharsets.UTF_8).length;
        assertTrue(payload, payload.matches("04[0-9A-F]+"));
        // Example: a 10-byte JSON gives 2 × (65 + 32 + 10) = 214 hex characters.
        assertEquals(2 * (65 + 32 + plain), payload.length());
    }

    /**
     * Builds an empty bean and applies one setter, giving the exact JSON the screen should have
     * encrypted.
     */
    private static HotZoneBean command(Consumer<HotZoneBean> set) {
        HotZoneBean bean = new HotZoneBean();
        set.accept(bean);
        return bean;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted so its effects are visible to the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches only the frame's direct children and clicks the first whose text matches exactly.
     */
    private static void click(ViewGroup frame, String text) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing lists every text under the frame, which shows what the screen drew instead.
        throw new AssertionError("no zone " + text + " in " + texts(frame));
    }

    /**
     * Depth-first pre-order search; returns the first TextView whose text matches, or null when
     * none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects texts depth-first in pre-order, the parent's own text before its children's.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 20 ms each, about ten seconds in
     * all.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is evaluated once more, so a success in the last round still passes.
        assertTrue(condition.getAsBoolean());
    }
}
