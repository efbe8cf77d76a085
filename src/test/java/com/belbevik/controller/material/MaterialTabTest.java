/*
 * Robolectric tests drive the material tab of MainAty for users with different permission sets:
 * type chips, the folder row, the paged material grid, opening, editing, throwing and adding
 * materials. openMaterialTab signs in, waits for the user's permissions, opens the tab and waits
 * for the first type page. showPage finds a type page by its fragment tag and repoints the shared
 * fields page, grid and folders at it, so after switching types later lookups read the new page.
 * loadMore triggers the refresh layout and advances the main looper's clock so its delayed work
 * runs.
 */
package com.belbevik.controller.material;

import static com.belbevik.controller.material.Screens.callBridge;
import static com.belbevik.controller.material.Screens.count;
import static com.belbevik.controller.material.Screens.item;
import static com.belbevik.controller.material.Screens.message;
import static com.belbevik.controller.material.Screens.next;
import static com.belbevik.controller.material.Screens.nextIntent;
import static com.belbevik.controller.material.Screens.signIn;
import static com.belbevik.controller.material.Screens.text;
import static com.belbevik.controller.material.Screens.url;
import static com.belbevik.controller.material.Screens.waitFor;
import static com.belbevik.controller.material.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.controller.MainAty;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.ui.MaterialFragment;
import com.belbevik.controller.ui.SearchOneMaterialAty;
import com.belbevik.controller.ui.SelectEquipmentAty;
import com.belbevik.controller.ui.WebAty;
import com.belbevik.controller.vm.MaterialViewModel;
import com.belbevik.stubs.backend.BackendStandIn;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J14: the material tab of the main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {
    /**
     * Set in openMaterialTab and used by the tests to reach the indicator and the add button.
     */
    private MainAty main;
    private View page;
    /**
     * Reassigned by every successful showPage call, so they always name the page last found.
     */
    private RecyclerView grid, folders;

    @Test
    public void materialTabShowsTypesFoldersAndGridAndOpensAMaterial() throws Exception {
        openMaterialTab("13800138000");
        RecyclerView types = page.findViewById(R.id.recycler_type);

        // the IMAGE page: six type chips, the root folder's subfolders, the first 15 of 18 images
        assertEquals(View.VISIBLE, types.getVisibility());
        // Six type chips for this user.
        assertEquals(6, count(types));
        assertEquals(2, count(folders));
        assertEquals("活动海报", text(item(folders, 0), R.id.txt_folder));
        // The first page holds 15 of the 18 images; the other 3 come with load-more.
        assertEquals(15, count(grid));
        assertEquals("城市宣传海报", text(item(grid, 0), R.id.txt_title));

        item(grid, 0).performClick();
        WebAty web = next(WebAty.class);
        // The material opens in the web page's media route with the material's bean, id 1.
        assertTrue(url(web).endsWith("#/media"));
        assertEquals(1, ((MaterialBean) web.getIntent().getSerializableExtra("material_bean")).getId());
    }

    @Test
    public void folderShowsItsMaterialsAndThePagesDismissReloadsTheList() throws Exception {
        openMaterialTab("13800138000");
        item(folders, 0).performClick();
        // The first folder, 活动海报, holds four materials.
        waitFor(() -> count(grid) == 4);
        assertEquals("音乐节海报", text(item(grid, 0), R.id.txt_title));
        // a folder reply without materials, or a failed one, empties the grid
        MaterialViewModel model = new ViewModelProvider(tab().getChildFragmentManager().findFragmentByTag("f0")).get(MaterialViewModel.class);
        // An empty JSON reply stands for a folder with no materials.
        model.getMaterialFolderData.setValue(new JsonObject());
        // Both the adapter count and the laid-out children must reach zero, so no stale views
        // remain.
        waitFor(() -> count(grid) == 0 && grid.getChildCount() == 0);
        item(folders, 0).performClick();
        waitFor(() -> count(grid) == 4);
        // A null value stands for a failed request and must also empty the grid.
        model.getMaterialFolderData.setValue(null);
        waitFor(() -> count(grid) == 0 && grid.getChildCount() == 0);
        item(folders, 0).performClick();
        waitFor(() -> count(grid) == 4);

        item(grid, 0).findViewById(R.id.bt_edit).performClick();
        WebAty editor = next(WebAty.class);
        assertTrue(url(editor).endsWith("#/addBaseMedia"));
        // The editor's dismiss call over the bridge makes the tab reload its root list, back to
        // 15.
        callBridge(editor.findViewById(R.id.webView), "dismiss", message("{}"));
        waitFor(() -> count(grid) == 15);
    }

    @Test
    public void loadMoreAppendsPagesUntilNoneAreLeft() throws Exception {
        openMaterialTab("13800138000");
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        // One load-more adds the last three: 15 + 3 = 18.
        waitFor(() -> count(grid) == 18);
        loadMore(refresh);
        // A second load-more finds no more data and shows the footer text.
        waitFor(() -> withText(page, "No More Data") != null);
        assertEquals(18, count(grid));
        // a folder opens at its first page
        item(folders, 0).performClick();
        // Opening a folder resets paging, so it shows its own first page.
        waitFor(() -> count(grid) == 4);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        openMaterialTab("13800138000");
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // the session runs out while page 2 loads: the backend refuses it
        MMKV.defaultMMKV().encode(Constant.TOKEN, "expired");
        loadMore(refresh);
        // The app clears the stored token after the refusal.
        waitFor(() -> MMKV.defaultMMKV().decodeString(Constant.TOKEN) == null);
        // Lets the refresh layout finish its failed load before the next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MMKV.defaultMMKV().encode(Constant.TOKEN, BackendStandIn.shared().signIn("13800138000"));
        loadMore(refresh);
        // The retry asks for page 2 again instead of skipping it, giving 18.
        waitFor(() -> count(grid) == 18);
    }

    @Test
    public void typeBarSwitchesListFoldersAndSearch() throws Exception {
        openMaterialTab("13800138000");
        // The second chip switches to VIDEO: four materials in one folder.
        item(page.findViewById(R.id.recycler_type), 1).performClick();
        waitFor(() -> count(grid) == 4 && count(folders) == 1);
        assertEquals("城市形象宣传片", text(item(grid, 0), R.id.txt_title));
        assertEquals("宣传片", text(item(folders, 0), R.id.txt_folder));

        page.findViewById(R.id.txt_search).performClick();
        Intent search = nextIntent();
        assertEquals(SearchOneMaterialAty.class.getName(), search.getComponent().getClassName());
        // The search screen is told the current type.
        assertEquals("VIDEO", search.getStringExtra("material_type"));
    }

    @Test
    public void throwChoosesDevicesOrOpensTheJointLaunchPage() throws Exception {
        openMaterialTab("13800138000");
        // The sixth chip shows the two subtitles.
        item(page.findViewById(R.id.recycler_type), 5).performClick();
        waitFor(() -> count(grid) == 2);
        // a subtitle of typeCode 0 goes out as a platform bar
        item(grid, 0).findViewById(R.id.bt_throw).performClick();
        Intent devices = nextIntent();
        assertEquals(SelectEquipmentAty.class.getName(), devices.getComponent().getClassName());
        assertEquals("app", devices.getStringExtra("throw_type"));
        // A subtitle with typeCode 0 is handed to the device picker as type "pfBar".
        assertEquals("pfBar", ((MaterialBean) devices.getSerializableExtra("material_bean")).getMaterialType());
        // the subtitle itself is still one: its editor and a second throw see it so
        item(grid, 0).findViewById(R.id.bt_edit).performClick();
        // Editing still opens the subtitle editor, so the conversion applied only to what was
        // thrown.
        assertEquals("addSubtitle", nextIntent().getStringExtra("path"));

        withText(main.findViewById(R.id.indicator), "联屏").performClick();
        // The indicator moves to the fifth page, "f4", and showPage repoints the grid at it.
        waitFor(() -> showPage(4) && count(grid) == 2);
        item(grid, 0).findViewById(R.id.bt_throw).performClick();
        WebAty launch = next(WebAty.class);
        // Throwing a joint material opens the launch web page instead of the device picker.
        assertTrue(url(launch).endsWith("#/launch"));
        assertEquals(39, ((MaterialBean) launch.getIntent().getSerializableExtra("material_bean")).getId());
    }

    @Test
    public void addButtonOpensTheEditorOfTheChosenType() throws Exception {
        openMaterialTab("13900139000");
        // This user's permissions show the add button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_add).getVisibility());
        main.findViewById(R.id.img_add).performClick();
        PopupWindow window = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView types = window.getContentView().findViewById(R.id.recyclerView);
        // The ninth entry of the popup is the joint type.
        assertEquals("联屏素材", text(item(types, 8), R.id.txt_name));

        item(types, 8).performClick();
        WebAty editor = next(WebAty.class);
        assertTrue(url(editor).endsWith("#/addCont"));
        assertEquals("JOINT", editor.getIntent().getStringExtra("material_type"));
        // Choosing a type dismisses the popup.
        assertFalse(window.isShowing());
    }

    @Test
    public void withoutPermissionsTwoAndThreeNoAddEditOrThrowShows() throws Exception {
        openMaterialTab("13700137000");
        // This user lacks the permissions for add, edit and throw, so all three are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.img_add).getVisibility());
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.bt_edit).getVisibility());
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.bt_throw).getVisibility());
    }

    /**
     * Signs in, starts the app, waits for the home screen's permissions, then taps the material tab.
     */
    private void openMaterialTab(String phone) throws Exception {
        signIn(phone);
        main = Robolectric.buildActivity(MainAty.class).setup().get();
        // Waits for the permission ids so the tab is built knowing which buttons to show.
        waitFor(() -> !((MyApplication) main.getApplication()).getUserAuthIds().isEmpty());
        main.findViewById(R.id.radio_material).performClick();
        // The first page counts as ready only when both its grid and its folder row have rows.
        waitFor(() -> showPage(0) && count(grid) > 0 && count(folders) > 0);
    }

    private MaterialFragment tab() {
        // Null until the tab's fragment has been added.
        return (MaterialFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaterialFragment).findFirst().orElse(null);
    }

    private boolean showPage(int position) {
        MaterialFragment tab = tab();
        // ViewPager2's FragmentStateAdapter tags pages "f" plus their position.
        Fragment single = tab == null ? null : tab.getChildFragmentManager().findFragmentByTag("f" + position);
        // False while the fragment or its view does not exist yet, so waitFor keeps polling.
        if (single == null || single.getView() == null) {
            return false;
        }
        page = single.getView();
        grid = page.findViewById(R.id.recycler_material);
        folders = page.findViewById(R.id.recycler_folder);
        return true;
    }

    private static void loadMore(SmartRefreshLayout refresh) {
        refresh.autoLoadMore();
        // Two seconds of main-looper time let the layout's delayed load-more work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
