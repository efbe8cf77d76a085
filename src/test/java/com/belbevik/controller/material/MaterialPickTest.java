/*
 * Robolectric tests cover material search from the home screen and from the picker, the material
 * picker SelectMaterialAty opened by a web page or a type, and the folder screens reached from it.
 * Helpers come from Screens, and its PageScripts shadow records the scripts run in web views, so a
 * page's callback can be checked by its text. Picks travel through the application-scoped
 * SelectMaterialViewModel: the picker, the search screen and the folder screens write its set, and
 * picked() reads it back as sorted ids. Each test signs in again and clears the recorded scripts
 * first.
 */
package com.belbevik.controller.material;

import static com.belbevik.controller.material.Screens.callBridge;
import static com.belbevik.controller.material.Screens.checkBox;
import static com.belbevik.controller.material.Screens.count;
import static com.belbevik.controller.material.Screens.item;
import static com.belbevik.controller.material.Screens.message;
import static com.belbevik.controller.material.Screens.next;
import static com.belbevik.controller.material.Screens.nextIntent;
import static com.belbevik.controller.material.Screens.pageList;
import static com.belbevik.controller.material.Screens.search;
import static com.belbevik.controller.material.Screens.signIn;
import static com.belbevik.controller.material.Screens.text;
import static com.belbevik.controller.material.Screens.toast;
import static com.belbevik.controller.material.Screens.waitFor;
import static com.belbevik.controller.material.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.ui.MaterialFolderAty;
import com.belbevik.controller.ui.SearchMaterialAty;
import com.belbevik.controller.ui.SearchOneMaterialAty;
import com.belbevik.controller.ui.SelectEquipmentAty;
import com.belbevik.controller.ui.SelectMaterialAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.controller.vm.SelectMaterialViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * J16 material search, J17 picking materials for a page, J15 the folders met while picking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.PageScripts.class)
public class MaterialPickTest {
    /**
     * The application doubles as the ViewModelStoreOwner for the shared picker model in
     * thePagesTicksFollowTheSharedSet and picked().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        signIn("13800138000");
        // Cleared so that script checks see only what this test's pages ran.
        Screens.PageScripts.scripts.clear();
    }

    @Test
    public void homeSearchShowsEveryTypePageForTheSameKeyword() throws Exception {
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.txt_search).performClick();
        SearchMaterialAty search = next(SearchMaterialAty.class);
        // The same keyword is applied to every type page of the search screen.
        search(search, "宣传");
        // the basic page holds the image, video, audio, live, web and subtitle materials
        assertEquals(5, count(pageList(search, 0, 5)));

        // Tabs are found by label in the indicator, so the order of type tabs does not matter
        // here.
        withText(search.findViewById(R.id.indicator), "全屏").performClick();
        RecyclerView screens = pageList(search, 3, 1);
        assertEquals("全屏宣传：文明城市", text(item(screens, 0), R.id.txt_title));
        item(screens, 0).performClick();
        // The tap opens a web page whose json extra names the chosen material, id 38.
        Intent view = nextIntent();
        assertEquals("media", view.getStringExtra("path"));
        assertTrue(view.getStringExtra("json").contains("\"id\":38"));
    }

    @Test
    public void aNewKeywordStartsAtItsFirstPageAlsoInARebuiltSearch() throws Exception {
        ActivityController<SearchMaterialAty> controller = Robolectric.buildActivity(SearchMaterialAty.class).setup();
        search(controller.get(), "报");
        // Eight results for the first keyword, enough that the load-more below runs out of data.
        RecyclerView list = pageList(controller.get(), 0, 8);
        SmartRefreshLayout refresh = controller.get().getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> {
            // Advancing the main looper's clock by 100 ms each round lets the refresh layout's
            // delayed work run before the footer is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return withText(refresh, "No More Data") != null;
        });
        // After the list was exhausted, a new keyword must reset paging and show its own five
        // results.
        search(controller.get(), "宣传");
        pageList(controller.get(), 0, 5);

        // the system rebuilds the screen and its pages; they search their own types again
        controller.recreate();
        search(controller.get(), "宣传");
        // The rebuilt page must show the new keyword's first item, not a leftover from before the
        // rebuild.
        assertEquals("城市宣传海报", text(item(pageList(controller.get(), 0, 5), 0), R.id.txt_title));
    }

    @Test
    public void searchOneAsksForAKeywordThenOpensEditsOrThrowsWhatItFinds() throws Exception {
        SearchOneMaterialAty search = Robolectric.buildActivity(SearchOneMaterialAty.class,
                new Intent(app, SearchOneMaterialAty.class).putExtra("material_type", "VIDEO")).setup().get();
        // Opened on its own, without a picker, the search has no confirm button.
        assertEquals(View.GONE, search.findViewById(R.id.bt_confirm).getVisibility());
        search(search, "");
        // An empty keyword is refused with a toast instead of a search.
        assertEquals("请输入关键字", toast());

        search(search, "宣传");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Three VIDEO results for the keyword; the first is the material with id 19.
        waitFor(() -> count(results) == 3);
        item(results, 0).findViewById(R.id.bt_edit).performClick();
        assertEquals("media", nextIntent().getStringExtra("path"));
        item(results, 0).findViewById(R.id.bt_throw).performClick();
        Intent devices = nextIntent();
        // Throwing opens the device picker with the material as JSON in the "json" extra.
        assertEquals(SelectEquipmentAty.class.getName(), devices.getComponent().getClassName());
        assertTrue(devices.getStringExtra("json").contains("\"id\":19"));
        // the picker it opens launches that material on the ticked device
        SelectEquipmentAty picker = Robolectric.buildActivity(SelectEquipmentAty.class, devices).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 5);
        // The fourth device in the list is ticked before next is pressed.
        item(list, 3).performClick();
        picker.findViewById(R.id.bt_next).performClick();
        // The launch page receives the same material, now as a serialized MaterialBean.
        assertEquals(19, ((MaterialBean) next(WebAty.class).getIntent().getSerializableExtra("material_bean")).getId());
    }

    @Test
    public void pageSelectMaterialsPicksFromTheTabsAndTheSetGoesBackToThePage() throws Exception {
        WebAty web = Robolectric.buildActivity(WebAty.class, new Intent(app, WebAty.class).putExtra("path", "addRotation")
                .putExtra("json", "{\"id\":31,\"materialType\":\"ROTATION\"}")).setup().get();
        // The page asks for materials over the JS bridge, which opens the picker.
        callBridge(web.findViewById(R.id.webView), "selectMaterials", message("{}"));
        SelectMaterialAty picker = next(SelectMaterialAty.class);
        // A ROTATION picker offers six type tabs.
        assertEquals(6, ((ViewPager2) picker.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        // the image root: its two folders, then its eight images
        RecyclerView list = pageList(picker, 0, 10);
        assertEquals("活动海报", text(item(list, 0), R.id.txt_title));

        // a rotation takes several materials
        item(list, 2).performClick();
        item(list, 3).performClick();
        // The confirm label counts the picks: two ticked images give "确认(2)".
        assertEquals("确认(2)", confirm(picker).getText().toString());
        confirm(picker).performClick();
        assertTrue(picker.isFinishing());
        // Confirm hands the set back to the page as a page.ok( call carrying both titles; it
        // arrives asynchronously, hence the wait.
        waitFor(() -> Screens.PageScripts.scripts.stream().anyMatch(s -> s.startsWith("page.ok(")
                && s.contains("城市宣传海报") && s.contains("文明城市标语")));
    }

    @Test
    public void thePagesTicksFollowTheSharedSet() throws Exception {
        SelectMaterialAty picker = openPicker("ROTATION", null).get();
        RecyclerView list = pageList(picker, 0, 10);
        // a search screen hands back two picks: 城市宣传海报 and 文明城市标语
        Set<MaterialBean> picks = new HashSet<>();
        for (int id = 1; id <= 2; id++) {
            // Beans built from JSON with only id and type; the list must still tick rows whose
            // materials have these ids.
            picks.add(GsonUtils.fromJson("{\"id\":" + id + ",\"materialType\":\"IMAGE\"}", MaterialBean.class));
        }
        // Using the application as the store owner gives the same instance the picker observes.
        new ViewModelProvider((MyApplication) app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get(SelectMaterialViewModel.class).materialData.setValue(picks);
        // Ids 1 and 2 sit at positions 2 and 3, right after the two folders.
        waitFor(() -> checkBox(list, 2).isChecked() && checkBox(list, 3).isChecked());
    }

    @Test
    public void otherTypesKeepOnePickAndConfirmWithoutOneAsksForIt() throws Exception {
        SelectMaterialAty picker = openPicker("IMAGE", "image").get();
        // An IMAGE picker with select type "image" shows a single tab.
        assertEquals(1, ((ViewPager2) picker.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        confirm(picker).performClick();
        // Confirm with nothing ticked shows a toast and leaves the picker open.
        assertEquals("请选择素材", toast());
        assertFalse(picker.isFinishing());

        RecyclerView list = pageList(picker, 0, 10);
        item(list, 2).performClick();
        // A single-pick type moves the tick: the second tap clears the first.
        item(list, 3).performClick();
        waitFor(() -> !checkBox(list, 2).isChecked() && checkBox(list, 3).isChecked());
        confirm(picker).performClick();
        assertTrue(picker.isFinishing());
        // Only position 3, id 2, is handed back.
        waitFor(() -> "[2]".equals(picked()));
    }

    @Test
    public void searchFromThePickerTicksRotationMaterialsAndThePickerKeepsThem() throws Exception {
        ActivityController<SelectMaterialAty> controller = openPicker("ROTATION", null);
        SelectMaterialAty picker = controller.get();
        RecyclerView list = pageList(picker, 0, 10);
        // Ticks position 2, id 1, before opening the search.
        item(list, 2).performClick();
        picker.findViewById(R.id.txt_search).performClick();
        // Pausing and stopping the picker mirrors it going to the background behind the search
        // screen.
        controller.pause().stop();
        SearchOneMaterialAty search = next(SearchOneMaterialAty.class);
        // Opened from the picker, the search gains a confirm button.
        assertEquals(View.VISIBLE, search.findViewById(R.id.bt_confirm).getVisibility());
        search(search, "海报");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> count(results) == 6);
        // what the picker had is ticked; 音乐节海报 joins and 城市宣传海报 leaves
        assertTrue(checkBox(results, 0).isChecked());
        item(results, 2).performClick();
        // Tapping a ticked result unticks it, so the set ends as id 9 alone.
        item(results, 0).performClick();
        search.findViewById(R.id.bt_confirm).performClick();
        assertTrue(search.isFinishing());

        // On returning, the picker must redraw from the shared set the search changed.
        controller.restart().resume();
        waitFor(() -> "确认(1)".equals(confirm(picker).getText().toString()));
        assertFalse(checkBox(list, 2).isChecked());
        // One pick remains, the material with id 9.
        assertEquals("[9]", picked());
    }

    @Test
    public void folderScreensGoDeeperWithThePathAndConfirmHandsThePickOn() throws Exception {
        SelectMaterialAty picker = openPicker("IMAGE", null).get();
        // Position 0 is the first folder, 活动海报.
        item(pageList(picker, 0, 10), 0).performClick();
        MaterialFolderAty posters = next(MaterialFolderAty.class);
        // the subfolder first, then the four posters
        RecyclerView content = folderList(posters, 5);
        assertEquals("2025春节", text(item(content, 0), R.id.txt_title));
        // The path bar holds one entry, this folder.
        assertEquals(1, count(posters.findViewById(R.id.folder_recyclerView)));

        item(content, 0).performClick();
        MaterialFolderAty spring = next(MaterialFolderAty.class);
        RecyclerView path = spring.findViewById(R.id.folder_recyclerView);
        // The path bar is shown once there are two levels.
        assertEquals(View.VISIBLE, spring.findViewById(R.id.layout_path).getVisibility());
        assertEquals("活动海报", text(item(path, 0), R.id.txt_folder));
        assertEquals("2025春节", text(item(path, 1), R.id.txt_folder));
        // Picks the second of the three rows in the subfolder.
        item(folderList(spring, 3), 1).performClick();
        spring.findViewById(R.id.bt_confirm).performClick();
        assertTrue(spring.isFinishing());
        // Confirm closes every folder screen and the picker too.
        assertTrue(picker.isFinishing());
        // The pick from the subfolder, id 14, is what reaches the shared set.
        waitFor(() -> "[14]".equals(picked()));
    }

    @Test
    public void pathGoesUpOneLevelOrBackToTheTypesRoot() throws Exception {
        SelectMaterialAty picker = openPicker("IMAGE", null).get();
        item(pageList(picker, 0, 10), 0).performClick();
        MaterialFolderAty posters = next(MaterialFolderAty.class);
        item(folderList(posters, 5), 0).performClick();
        MaterialFolderAty spring = next(MaterialFolderAty.class);
        spring.findViewById(R.id.txt_forward).performClick();
        // txt_forward closes only the current level; the parent folder screen stays.
        assertTrue(spring.isFinishing());
        assertFalse(posters.isFinishing());

        item(folderList(posters, 5), 0).performClick();
        MaterialFolderAty again = next(MaterialFolderAty.class);
        again.findViewById(R.id.txt_return_top).performClick();
        assertTrue(again.isFinishing());
        // txt_return_top closes every folder screen but keeps the picker open.
        assertTrue(posters.isFinishing());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aPathEntryKeepsItsOwnFolderOpen() throws Exception {
        SelectMaterialAty picker = openPicker("IMAGE", null).get();
        item(pageList(picker, 0, 10), 0).performClick();
        MaterialFolderAty posters = next(MaterialFolderAty.class);
        item(folderList(posters, 5), 0).performClick();
        MaterialFolderAty spring = next(MaterialFolderAty.class);
        // the path's first entry is 活动海报: its screen stays
        item(spring.findViewById(R.id.folder_recyclerView), 0).performClick();
        // Tapping the parent's entry in the path closes this level and shows that folder's own
        // screen again.
        assertTrue(spring.isFinishing());
        assertFalse(posters.isFinishing());
    }

    private ActivityController<SelectMaterialAty> openPicker(String materialType, String selectType) {
        // selectType is optional; without it no "select_material_type" extra is set.
        Intent intent = new Intent(app, SelectMaterialAty.class).putExtra("material_type", materialType);
        if (selectType != null) {
            intent.putExtra("select_material_type", selectType);
        }
        return Robolectric.buildActivity(SelectMaterialAty.class, intent).setup();
    }

    /**
     * Waits until the folder screen's content list holds exactly the expected number of rows.
     */
    private static RecyclerView folderList(MaterialFolderAty folder, int size) {
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == size);
        return list;
    }

    /** The picker's own confirm button, below the pages. */
    private static Button confirm(SelectMaterialAty picker) {
        // Relies on layout order: the button is the last child of the content view's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) root.getChildAt(root.getChildCount() - 1);
    }

    /** The ids in the set the app-scoped view model carries back to the page. */
    private String picked() {
        // Read from the application-scoped model, the same one the picker screens write to.
        Set<MaterialBean> materials = new ViewModelProvider((MyApplication) app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get(SelectMaterialViewModel.class).materialData.getValue();
        // A TreeSet sorts the ids, so the string is stable whatever order the set iterates in.
        Set<Integer> ids = new TreeSet<>();
        // A model that was never set gives "[]".
        if (materials != null) {
            materials.forEach(m -> ids.add(m.getId()));
        }
        return ids.toString();
    }
}
