/*
 * Robolectric tests that sign in against BackendStandIn, open the main screen's equipment tab, and
 * drive it by taps, checking the rows shown and the intents started. Each test stores a token in
 * MMKV, waits for MyApplication to hold the user's permission ids, and switches tabs with the
 * radio button. Moving to another screen means reading the next started intent and building that
 * activity while the caller pauses and stops. The static helpers here are shared with
 * SelectDevicesTest, and waitFor polls because list loads finish asynchronously.
 */
package com.belbevik.controller.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.FolderBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.ui.EquipmentActivity;
import com.belbevik.controller.ui.SearchEquipmentAty;
import com.belbevik.controller.ui.SelectEquipmentAty;
import com.belbevik.controller.ui.SelectEquipmentFragment;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.controller.vm.EquipmentViewModel;
import com.belbevik.stubs.backend.BackendStandIn;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The equipment tab (J11) and the device search outside select mode (J13), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTabTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The shared BackendStandIn issues a token for each user that signIn asks for.
        backend = BackendStandIn.shared();
        freshApp();
    }

    @Test
    public void tabGroupOpensNextLevelWhoseDevicesOpenDetailAndLaunch() throws Exception {
        ActivityController<MainAty> main = signIn("13800138000");
        RecyclerView tab = tab(main).getView().findViewById(R.id.recyclerView);
        waitFor(() -> tab.getAdapter().getItemCount() == 5);
        // three groups, then the two devices outside any group
        assertEquals("城区大屏", text(item(tab, 0), R.id.txt_title));
        assertEquals("市中心1号屏", text(item(tab, 3), R.id.txt_desc));
        // Tapping a device row opens WebAty on deviceDetail, and the json extra names device id 1,
        // 市中心1号屏.
        click(item(tab, 3));
        assertWeb("deviceDetail", 1);
        // The throw button shows for this user; the search test checks that it is hidden for a
        // user without the permissions.
        assertEquals(View.VISIBLE, item(tab, 3).findViewById(R.id.txt_throw).getVisibility());
        click(item(tab, 3).findViewById(R.id.txt_throw));
        assertWeb("deviceLaunch", 1);
        // the add button opens the launch page without a device
        click(tab(main).getView().findViewById(R.id.img_add));
        // getNextStartedActivity removes the intent it returns, so each check reads the intent
        // started by the tap just before it.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("deviceLaunch", add.getStringExtra("path"));
        // With no device chosen, the launch page gets no json extra at all.
        assertNull(add.getStringExtra("json"));

        click(item(tab, 0));
        // A group row starts EquipmentActivity for the next level, and open() builds it from that
        // intent.
        ActivityController<EquipmentActivity> level = open(main, EquipmentActivity.class);
        RecyclerView devices = level.get().findViewById(R.id.recyclerView);
        waitFor(() -> devices.getAdapter().getItemCount() == 6);
        // The breadcrumb's first entry is the group just entered.
        assertEquals("城区大屏", text(item(level.get().findViewById(R.id.folder_recyclerView), 0), R.id.txt_folder));
        // 人民广场, 滨江路, then 城区1-4号屏; 城区3号屏 is offline
        assertEquals("人民广场", text(item(devices, 0), R.id.txt_title));
        assertEquals("在线", text(item(devices, 2), R.id.txt_state));
        assertEquals("离线", text(item(devices, 4), R.id.txt_state));
        assertEquals(View.VISIBLE, item(devices, 2).findViewById(R.id.txt_remote_control).getVisibility());

        click(item(devices, 2).findViewById(R.id.txt_throw));
        // The throw button on row 2, 城区1号屏, launches with its own id, 3.
        assertWeb("deviceLaunch", 3);
        click(item(devices, 0));
        Intent deeper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A subgroup row opens a deeper EquipmentActivity rather than a web page. Its extras carry
        // the subgroup id 201 and the breadcrumb so far, beginning with 城区大屏.
        assertEquals(EquipmentActivity.class.getName(), deeper.getComponent().getClassName());
        assertEquals(201, deeper.getIntExtra("groupId", 0));
        assertEquals("城区大屏", ((ArrayList<FolderBean>) deeper.getSerializableExtra("foldList")).get(0).getName());
    }

    @Test
    public void refreshReplacesTheListWhileLoadMoreAppends() throws Exception {
        ActivityController<MainAty> main = signIn("13800138000");
        SelectEquipmentFragment fragment = tab(main);
        RecyclerView tab = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> tab.getAdapter().getItemCount() == 5);
        // A one-element array lets the lambda count the deliveries of deviceListData.
        int[] answers = {0};
        // LiveData hands an existing value to a new observer at once, so the count is 1 here, and
        // 2 and 3 then mark the load-more and refresh answers.
        new ViewModelProvider(main.get()).get(EquipmentViewModel.class).deviceListData.observeForever(data -> answers[0]++);

        // page 2 brings no groups (the stand-in sends them with page 1): page 1's rows stay
        fragment.onLoadMore(fragment.getView().findViewById(R.id.refreshLayout));
        waitFor(() -> answers[0] == 2);
        assertEquals(5, tab.getAdapter().getItemCount());
        fragment.onRefresh(fragment.getView().findViewById(R.id.refreshLayout));
        waitFor(() -> answers[0] == 3);
        // Refresh replaces the rows rather than adding to them, so the count is still 5, not 10.
        assertEquals(5, tab.getAdapter().getItemCount());
    }

    @Test
    public void selectionKeptByAPickerGoesFromTheTabToTheLaunchPage() throws Exception {
        ActivityController<MainAty> main = signIn("13800138000");
        SelectEquipmentFragment fragment = tab(main);
        // a material's throw button opens the picker; the user ticks a device and cancels
        MaterialBean material = new MaterialBean();
        material.setMaterialType("IMAGE");
        // The main screen is backgrounded first, as it would be when a throw button opens the
        // picker.
        main.pause().stop();
        // The picker is started through the main activity, and open() then pulls that intent off
        // the started queue and builds it.
        main.get().startActivity(new Intent(main.get(), SelectEquipmentAty.class).putExtra("material_bean", material));
        ActivityController<SelectEquipmentAty> picker = open(main, SelectEquipmentAty.class);
        RecyclerView list = picker.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Row 3 is 市中心1号屏, whose id is 1.
        click(item(list, 3));
        click(picker.get().findViewById(R.id.bt_cancel));

        // The tab shows the kept tick once the main screen comes back to the front.
        main.restart().resume();
        assertEquals("已选1台", text(fragment.getView(), R.id.txt_count));
        click(fragment.getView().findViewById(R.id.bt_next));
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("launch", launch.getStringExtra("path"));
        // No material is passed along, because the tab launches with devices only.
        assertNull(launch.getSerializableExtra("material_bean"));
        // The set carries the single ticked device, id 1.
        assertEquals(1, ((Set<EquipmentBean>) launch.getSerializableExtra("select_device")).iterator().next().getId());
        // the tab is the main screen's: a pick does not close it
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void groupLevelCountsThePickersSelection() throws Exception {
        ActivityController<MainAty> main = signIn("13800138000");
        RecyclerView tab = tab(main).getView().findViewById(R.id.recyclerView);
        waitFor(() -> tab.getAdapter().getItemCount() == 5);
        // a picker (a material's throw button) ticks a device and is cancelled
        MaterialBean material = new MaterialBean();
        material.setMaterialType("IMAGE");
        main.pause().stop();
        main.get().startActivity(new Intent(main.get(), SelectEquipmentAty.class).putExtra("material_bean", material));
        ActivityController<SelectEquipmentAty> picker = open(main, SelectEquipmentAty.class);
        RecyclerView list = picker.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(item(list, 3));
        click(picker.get().findViewById(R.id.bt_cancel));
        main.restart().resume();

        click(item(tab, 0)); // 城区大屏
        ActivityController<EquipmentActivity> level = open(main, EquipmentActivity.class);
        // The next level shows the count from the picker's kept selection even though nothing was
        // ticked on it.
        TextView count = level.get().findViewById(R.id.txt_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("已选1台", count.getText().toString());
    }

    @Test
    public void withoutPermissionsSearchHidesTheButtons() throws Exception {
        ActivityController<MainAty> main = signIn("13900139000");
        // this user holds neither remote control (8) nor launch (9)
        click(tab(main).getView().findViewById(R.id.txt_search));
        ActivityController<SearchEquipmentAty> search = open(main, SearchEquipmentAty.class);
        EditText box = search.get().findViewById(R.id.txt_search);
        // Setting the text and firing the IME search action runs the query, as the keyboard's
        // search key would.
        box.setText("城区");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.get().findViewById(R.id.recyclerView);
        // "城区" matches four devices.
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, item(results, 0).findViewById(R.id.txt_remote_control).getVisibility());
        assertEquals(View.GONE, item(results, 0).findViewById(R.id.txt_throw).getVisibility());
        click(item(results, 0));
        // A result row still opens detail; the first match, 城区1号屏, has id 3.
        assertWeb("deviceDetail", 3);
        // The search screen stays open behind the detail page.
        assertFalse(search.get().isFinishing());
    }

    private ActivityController<MainAty> signIn(String user) throws InterruptedException {
        // Stores the token BackendStandIn issues for the user before MainAty is created.
        MMKV.defaultMMKV().encode("token", backend.signIn(user));
        // setup() runs the activity through create, start and resume.
        ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class).setup();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Permission ids arrive asynchronously, and tests like the search one depend on them, so
        // this waits for them.
        waitFor(() -> !app.getUserAuthIds().isEmpty());
        return main;
    }

    private static SelectEquipmentFragment tab(ActivityController<MainAty> main) {
        // Taps the equipment radio button and runs posted work before looking for the fragment.
        click(main.get().findViewById(R.id.radio_equipment));
        ShadowLooper.idleMainLooper();
        // Picks the attached SelectEquipmentFragment, and get() fails the test if there is none.
        return (SelectEquipmentFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectEquipmentFragment).findFirst().get();
    }

    private static void assertWeb(String path, int id) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
        // "\"id\":N," needs the comma, so id 1 does not match "\"id\":10,". The whole json serves
        // as the failure message.
        assertTrue(intent.getStringExtra("json"), intent.getStringExtra("json").contains("\"id\":" + id + ","));
    }

    /**
     * Static state outlives a test in Robolectric's sandbox: blankj's Utils keeps the first test's Application (the
     * view models store the permission ids through it), and ButterKnife's click debounce stays off when the test that
     * clicked last ended before the main looper re-enabled it.
     */
    static void freshApp() throws ReflectiveOperationException {
        // Points blankj's Utils at this test's Application.
        Utils.init(RuntimeEnvironment.getApplication());
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The null target works because the field is static.
        enabled.setBoolean(null, true);
    }

    /** A tap; the main looper then runs what it posted (ButterKnife re-enables clicks that way). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity the last one asked for, the caller going to the background as on a device. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the queued intent targets type, so a wrong screen shows up here rather than
        // later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        // The new activity is built from the exact intent the app started, with its extras.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static View item(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 4000 px so rows become view holders.
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        // The cast throws if the view with that id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, running the main looper and sleeping 20 ms between checks, about
        // 10 s in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails here with it still false.
        assertTrue(condition.getAsBoolean());
    }
}
