/*
 * Robolectric tests for the device picker SelectEquipmentAty. They reach it either from a WebAty
 * page through its JavaScript bridge or directly with a material extra. Pages are driven by
 * calling the bridge object's methods by reflection. The PageWebView shadow records every script
 * handed back to the page, so tests find the success callback by its picked( prefix. Each test
 * stores a fresh token and clears the recorded scripts, and levels are opened with
 * EquipmentTabTest's open() and resumed by hand in the order a device would bring them back.
 */
package com.belbevik.controller.equipment;

import static com.belbevik.controller.equipment.EquipmentTabTest.click;
import static com.belbevik.controller.equipment.EquipmentTabTest.freshApp;
import static com.belbevik.controller.equipment.EquipmentTabTest.item;
import static com.belbevik.controller.equipment.EquipmentTabTest.open;
import static com.belbevik.controller.equipment.EquipmentTabTest.text;
import static com.belbevik.controller.equipment.EquipmentTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.controller.R;
import com.belbevik.controller.adapter.SelectEquipmentAdapter;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.ui.SearchEquipmentAty;
import com.belbevik.controller.ui.SelectEquipmentAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picking devices for a material (J12, SelectEquipmentAty) and the search in select mode (J13).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectDevicesTest.PageWebView.class)
public class SelectDevicesTest {
    /**
     * This is the tail of each bridge message: success, failed and complete name the scripts the
     * page expects, and the final brace closes the message. Each call supplies only the opening
     * part with its params.
     */
    private static final String CALLBACKS = "\"success\":\"picked(@var)\",\"failed\":\"failed(@var)\",\"complete\":\"done()\"}";

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as the first BackendStandIn user.
        MMKV.defaultMMKV().encode("token", BackendStandIn.shared().signIn("13800138000"));
        // The list is static, so earlier tests' callbacks would otherwise match picked(.
        PageWebView.scripts.clear();
        freshApp();
    }

    @Test
    public void pageSelectDevicesKeepsTicksAcrossLevelsAndLaunchesThem() throws Exception {
        ActivityController<WebAty> page = page();
        // The page asks for devices for IMAGE material id 1, which starts the picker that open()
        // then builds.
        bridge(page.get(), "selectDevices", "{\"params\":{\"mid\":1,\"type\":\"IMAGE\"}," + CALLBACKS);
        ActivityController<SelectEquipmentAty> top = open(page, SelectEquipmentAty.class);
        RecyclerView list = loaded(top.get(), 5);
        click(item(list, 3)); // 市中心1号屏
        assertEquals("已选1台", count(top.get()));

        click(item(list, 0)); // 城区大屏
        // A group row in the picker opens another SelectEquipmentAty for that level, which starts
        // with the tick from the level above.
        ActivityController<SelectEquipmentAty> level = open(top, SelectEquipmentAty.class);
        RecyclerView inner = loaded(level.get(), 6);
        assertEquals("城区大屏", text(item(level.get().findViewById(R.id.folder_recyclerView), 0), R.id.txt_folder));
        // The count is carried into the new level: 已选1台 before anything is ticked there.
        assertEquals("已选1台", count(level.get()));
        click(item(inner, 2)); // 城区1号屏
        assertEquals("已选2台", count(level.get()));
        // Forward closes this level and keeps both ticks for the level beneath.
        click(level.get().findViewById(R.id.txt_forward));
        assertTrue(level.get().isFinishing());

        // The top level is resumed by hand, as the back stack would, before its count is read.
        top.start().resume();
        assertEquals("已选2台", count(top.get()));
        click(top.get().findViewById(R.id.bt_next));
        ActivityController<WebAty> launch = open(top, WebAty.class);
        assertEquals("launch", launch.get().getIntent().getStringExtra("path"));
        // The stored devices entry is still unset after Next.
        assertNull(MMKV.defaultMMKV().decodeString("devices"));
        // the launch page asks for its parameters: the material and both devices
        bridge(launch.get(), "setParams", "{" + CALLBACKS);
        // Device ids come as one comma-joined string with a trailing comma: "1,3," holds ids 1 and
        // 3, 市中心1号屏 and 城区1号屏.
        String params = PageWebView.scripts.stream().filter(s -> s.startsWith("picked(")).findFirst().get();
        assertTrue(params, params.contains("\"mid\":1") && params.contains("\"id\":\"1,3,\""));
    }

    @Test
    public void jointMaterialHandsTheSelectionBackToThePage() throws Exception {
        ActivityController<WebAty> page = page();
        // A JOINT material added with addType ADDJOINT, which the picker hands back to the page
        // instead of launching.
        bridge(page.get(), "selectDevices", "{\"params\":{\"mid\":39,\"type\":\"JOINT\",\"addType\":\"ADDJOINT\"}," + CALLBACKS);
        ActivityController<SelectEquipmentAty> top = open(page, SelectEquipmentAty.class);
        loaded(top.get(), 5);
        TextView selectAll = top.get().findViewById(R.id.txt_right);
        // Select all ticks the two devices on this level but not the three groups, and its label
        // changes to 取消.
        click(selectAll);
        assertEquals("取消", selectAll.getText().toString());
        assertEquals("已选2台", count(top.get()));

        click(top.get().findViewById(R.id.bt_next));
        assertTrue(top.get().isFinishing());
        // For a joint material, Next closes the picker without starting any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The page receives the choice only once it resumes and the looper runs.
        page.start().resume();
        ShadowLooper.idleMainLooper();
        String picked = PageWebView.scripts.stream().filter(s -> s.startsWith("picked(")).findFirst().get();
        // The script names both devices, ids 1 and 2.
        assertTrue(picked, picked.contains("\"id\":1,") && picked.contains("\"id\":2,"));
    }

    @Test
    public void searchShowsKeptTicksAndHandsTheChoiceBack() throws Exception {
        ActivityController<WebAty> page = page();
        bridge(page.get(), "selectDevices", "{\"params\":{\"mid\":1,\"type\":\"IMAGE\"}," + CALLBACKS);
        ActivityController<SelectEquipmentAty> top = open(page, SelectEquipmentAty.class);
        RecyclerView list = loaded(top.get(), 5);
        // Ticks both ungrouped devices, rows 3 and 4.
        click(item(list, 3));
        click(item(list, 4));
        click(top.get().findViewById(R.id.txt_search));
        ActivityController<SearchEquipmentAty> search = open(top, SearchEquipmentAty.class);
        // Search opened from the picker is put in select mode with type select_device.
        assertEquals("select_device", search.get().getIntent().getStringExtra("type"));
        EditText box = search.get().findViewById(R.id.txt_search);
        box.setText("市中心");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.get().findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Both 市中心 results arrive already ticked from the picker's selection.
        assertTrue(((CheckBox) item(results, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) item(results, 1).findViewById(R.id.checkBox)).isChecked());

        click(item(results, 1)); // untick 市中心2号屏
        click(search.get().findViewById(R.id.bt_confirm));
        assertTrue(search.get().isFinishing());
        top.start().resume();
        assertEquals("已选1台", count(top.get()));
        // The picker's own row 4 is unticked once the search's change is confirmed.
        assertFalse(((CheckBox) item(list, 4).findViewById(R.id.checkBox)).isChecked());
        // The stored devices entry no longer holds id 2.
        assertFalse(MMKV.defaultMMKV().decodeString("devices").contains("\"id\":2,"));
        // back on the page, which asked for an IMAGE material: the choice is not its to take
        click(top.get().findViewById(R.id.bt_cancel));
        page.start().resume();
        ShadowLooper.idleMainLooper();
        // If any script did reach the page, they are printed as the failure message.
        assertTrue(PageWebView.scripts.toString(), PageWebView.scripts.isEmpty());
    }

    @Test
    public void breadcrumbFoldsAndReturnToTopClosesEveryLevel() throws Exception {
        // Opens the picker directly, as the throw button does, with no page behind it.
        ActivityController<SelectEquipmentAty> top = picker();
        click(item(loaded(top.get(), 5), 0)); // 城区大屏
        ActivityController<SelectEquipmentAty> first = open(top, SelectEquipmentAty.class);
        click(item(loaded(first.get(), 6), 0)); // 人民广场
        ActivityController<SelectEquipmentAty> second = open(first, SelectEquipmentAty.class);
        // 人民广场 holds four rows.
        loaded(second.get(), 4);
        RecyclerView path = second.get().findViewById(R.id.folder_recyclerView);
        // The path lists 城区大屏 and then 人民广场, at position 1.
        assertEquals("人民广场", text(item(path, 1), R.id.txt_folder));

        TextView expand = second.get().findViewById(R.id.txt_expand);
        // The path starts expanded, with the label 收起.
        assertEquals("收起", expand.getText().toString());
        click(expand);
        // The main looper is advanced 300 ms before the label and the visibility of layout_path
        // are read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("展开", expand.getText().toString());
        assertEquals(View.GONE, second.get().findViewById(R.id.layout_path).getVisibility());
        click(expand);
        // A second tap shows the path again, checked without any wait.
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.layout_path).getVisibility());

        // Return-to-top finishes the deepest level at once.
        click(second.get().findViewById(R.id.txt_return_top));
        assertTrue(second.get().isFinishing());
        // each level below hears it when it comes back to the front
        first.start().resume();
        assertTrue(first.get().isFinishing());
        top.start().resume();
        // The root picker stays open.
        assertFalse(top.get().isFinishing());
    }

    @Test
    public void breadcrumbClosesOnlyTheLevelsBelowTheTappedFolder() throws Exception {
        ActivityController<SelectEquipmentAty> top = picker();
        click(item(loaded(top.get(), 5), 0)); // 城区大屏
        ActivityController<SelectEquipmentAty> first = open(top, SelectEquipmentAty.class);
        click(item(loaded(first.get(), 6), 0)); // 人民广场
        ActivityController<SelectEquipmentAty> second = open(first, SelectEquipmentAty.class);
        loaded(second.get(), 4);

        click(item(second.get().findViewById(R.id.folder_recyclerView), 0)); // 城区大屏 in the path
        assertTrue(second.get().isFinishing());
        first.start().resume();
        ShadowLooper.idleMainLooper();
        // The 城区大屏 level stays open after resume, because only levels below the tapped folder
        // close.
        assertFalse(first.get().isFinishing());
    }

    @Test
    public void nextWithoutDevicesOnlyWarnsAndCancelLeaves() throws Exception {
        ActivityController<SelectEquipmentAty> top = picker();
        loaded(top.get(), 5);
        // Next is pressed with nothing ticked.
        click(top.get().findViewById(R.id.bt_next));
        ShadowLooper.idleMainLooper();
        // ToastUtils shows the text in its own view
        assertEquals("请选择设备", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        // The picker stays open after the warning.
        assertFalse(top.get().isFinishing());
        click(top.get().findViewById(R.id.bt_cancel));
        assertTrue(top.get().isFinishing());
    }

    @Test
    public void aHolderThatShowedAFolderShowsTheDevicesOwnTitle() throws Exception {
        ActivityController<SelectEquipmentAty> top = picker();
        SelectEquipmentAdapter adapter = (SelectEquipmentAdapter) loaded(top.get(), 5).getAdapter();
        // Reversing the rows makes recycled holders rebind: the holder that drew the 城区大屏 group
        // now draws a device.
        List<EquipmentBean> reversed = new ArrayList<>(adapter.getData());
        Collections.reverse(reversed);
        adapter.setList(reversed);
        RecyclerView list = top.get().findViewById(R.id.recyclerView);
        // Position 0 must show the device's own title, 市中心2号屏, not the folder's, and the group now
        // sits at position 4.
        assertEquals("市中心2号屏", text(item(list, 0), R.id.txt_title));
        assertEquals("城区大屏", text(item(list, 4), R.id.txt_title));
    }

    /** The page that calls the bridge, as WebAty shows it. */
    private static ActivityController<WebAty> page() {
        // Opens WebAty on materialDetail with IMAGE material id 1 as its json extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAty.class)
                .putExtra("path", "materialDetail").putExtra("json", "{\"id\":1,\"materialType\":\"IMAGE\"}");
        return Robolectric.buildActivity(WebAty.class, intent).setup();
    }

    /** The picker as a material's throw button opens it. */
    private static ActivityController<SelectEquipmentAty> picker() {
        MaterialBean material = new MaterialBean();
        material.setId(1);
        material.setMaterialType("IMAGE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectEquipmentAty.class)
                .putExtra("throw_type", "app").putExtra("material_bean", material);
        return Robolectric.buildActivity(SelectEquipmentAty.class, intent).setup();
    }

    /** Calls the page's bridge object "_xt_js_bridge_" as the page's script does. */
    private static void bridge(WebAty page, String method, String msg) throws Exception {
        // Robolectric's WebView shadow keeps interfaces added by name, and this one is looked up
        // by the name the page's script uses.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("_xt_js_bridge_");
        // Finds a public method with one String parameter by name, and setAccessible lets it be
        // invoked even when the declaring class is not public.
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, msg);
        // Work the bridge posted runs before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView loaded(Activity activity, int items) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the list has exactly the given number of rows, failing through waitFor after
        // about 10 s.
        waitFor(() -> list.getAdapter().getItemCount() == items);
        return list;
    }

    private static String count(Activity activity) {
        // Reads the selection label, e.g. 已选2台.
        return ((TextView) activity.findViewById(R.id.txt_count)).getText().toString();
    }

    /** Keeps every script the page is given (Robolectric's WebView keeps only the last). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so tests can read it without the shadow instance, and cleared by setUp before
         * each test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before super, which still handles it as Robolectric's WebView
            // does.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
