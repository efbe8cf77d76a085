/*
 * Shows an interaction screen whose scenes come from a view model request keyed by the intent's
 * "id" extra. When the observed data arrives, each "sceneList" entry adds a name to sceneNames and
 * its "devicePage" array to devicePages. NavigatorAdapter turns the names into tabs,
 * MyPagerAdapter turns each devicePage into an InteractionScenarioFragment, and a page callback
 * keeps the indicator in step with the pager. The bottom RadioGroup posts EventInteraction
 * messages on EventBus: at once for back and play, and after a confirmation dialog for refresh and
 * reset. Quit confirms and then closes the screen.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belbevik.controller.R;
import com.belbevik.controller.event.EventInteraction;
import com.belbevik.controller.utils.JSONUtils;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.CustomDialog;
import com.belbevik.controller.view.MyLinePagerIndicator;
import com.belbevik.controller.vm.InteractionViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动主页
 */
public class InteractionContentAty extends AppCompatActivity {
    private static final String TAG = "InteractionContentAty";
    MagicIndicator magicIndicator;
    ViewPager2 mViewPager;
    RadioGroup radioGroup;
    InteractionViewModel mInteractionViewModel;

    /**
     * Holds the devicePage array of the scene parsed most recently; it is overwritten for each
     * scene.
     */
    JSONArray array;
    /**
     * Ends up as the last device page of the last scene that has any pages. createFragment only
     * tests it for null, so fragments get arguments only once some scene has had at least one
     * page.
     */
    JSONObject contentObject;
    /**
     * Parallel to devicePages: index i holds the name and the device pages of scene i. Both lists
     * are appended to on every emission and are not cleared here.
     */
    List<String> sceneNames = new ArrayList<>();
    List<JSONArray> devicePages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_interaction_content);
        EventBus.getDefault().register(this);
        initViewId();
        // 初始化viewModel
        mInteractionViewModel = new InteractionViewModel();
        // 获取接口数据
        int id = getIntent().getIntExtra("id", 0);
        // The id defaults to 0 when the launching intent carries no "id" extra.
        mInteractionViewModel.getInteractionData(id);
        initViewModel();
        // Each press acts and then calls clearCheck. clearCheck fires this listener again with
        // checkedId -1, which matches no case, and leaves the group unchecked so the same button
        // can be chosen again.
        radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            CustomDialog dialog = new CustomDialog(this);
            switch (checkedId) {
                case R.id.rb_back: // 返回
                    EventBus.getDefault().post(new EventInteraction("back"));
                    radioGroup.clearCheck();
                    break;
                case R.id.rb_play: // 语音播报
                    EventBus.getDefault().post(new EventInteraction("play"));
                    radioGroup.clearCheck();
                    break;
                case R.id.rb_quit: // 退出
                    // Quit does nothing until the user confirms; confirm dismisses the dialog and
                    // finishes the activity, while cancel only dismisses.
                    dialog.setsTitle(getString(R.string.dialog_hint)).setsMessage(getString(R.string.dialog_quit)).setsCancel(getString(R.string.dialog_cancle), x -> {
                        dialog.dismiss();
                    }).setsConfirm(getString(R.string.dialog_confirm), y -> {
                        dialog.dismiss();
                        finish();
                    }).show();
                    radioGroup.clearCheck();
                    break;
                case R.id.rb_refresh: // 刷新
                    dialog.setsTitle(getString(R.string.dialog_hint)).setsMessage(getString(R.string.dialog_refresh)).setsCancel(getString(R.string.dialog_cancle), x -> {
                        dialog.dismiss();
                    }).setsConfirm(getString(R.string.dialog_confirm), y -> {
                        // The refresh event is posted only on confirm; reset below works the same
                        // way.
                        EventBus.getDefault().post(new EventInteraction("refresh"));
                        dialog.dismiss();
                    }).show();
                    radioGroup.clearCheck();
                    break;
                case R.id.rb_reset: // 重置
                    dialog.setsTitle(getString(R.string.dialog_hint)).setsMessage(getString(R.string.dialog_hot_reset)).setsCancel(getString(R.string.dialog_cancle), x -> {
                        dialog.dismiss();
                    }).setsConfirm(getString(R.string.dialog_confirm), y -> {
                        EventBus.getDefault().post(new EventInteraction("reset"));
                        dialog.dismiss();
                    }).show();
                    radioGroup.clearCheck();
                    break;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventInteraction msg) {
        Log.isLoggable(msg.getMessage(), Log.VERBOSE);
    }


    private void initViewId() {
        magicIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        radioGroup = findViewById(R.id.radioGroup);

    }

    private void initViewModel() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator is created once and reused. Each non-null emission parses the data again
        // and attaches new adapters.
        mInteractionViewModel.interactionData.observe(this, jsonObject -> {
            if (jsonObject != null) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONArray sceneListArray = JSONUtils.filterArray(object, "sceneList");
                    // With no "sceneList" array no scenes are added, but the navigator is still
                    // attached and shows whatever sceneNames already holds.
                    if (sceneListArray != null) {
                        for (int i = 0; i < sceneListArray.length(); i++) {
                            JSONObject sceneObject = sceneListArray.getJSONObject(i);
                            array = JSONUtils.filterArray(sceneObject, "devicePage");
                            // Example: a sceneList of two scenes named A and B leaves sceneNames
                            // as [A, B] and devicePages holding their two arrays in the same
                            // order, giving two tabs and two pages.
                            sceneNames.add(JSONUtils.filterString(sceneObject, "name"));
                            devicePages.add(array);
                            // Walks this scene's devicePage entries only to leave contentObject
                            // pointing at the last one.
                            for (int j = 0; j < array.length(); j++) {
                                contentObject = array.getJSONObject(j);
                            }
                        }
                    }
                    // The navigator adapter is attached only once the names are filled, because
                    // getCount reads sceneNames.size().
                    commonNavigator.setAdapter(new NavigatorAdapter());
                    magicIndicator.setNavigator(commonNavigator);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The pager is given a new adapter on each emission. Its page count comes from
            // sceneNames.size().
            MyPagerAdapter adapter = new MyPagerAdapter(InteractionContentAty.this);
            mViewPager.setAdapter(adapter);
            // Forwards ViewPager2 scroll and selection state to the MagicIndicator so the tab line
            // follows swipes; a new callback is registered on each emission.
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        });
    }


    /**
     * Supplies one InteractionScenarioFragment per scene, passing the position to the constructor
     * and the scene's device pages as a JSON string argument.
     */
    class MyPagerAdapter extends FragmentStateAdapter {

        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            InteractionScenarioFragment fragment = new InteractionScenarioFragment(position);
            Bundle bundle = new Bundle();
            // Example: with two scenes, the page at position 1 gets devicePages.get(1).toString()
            // under the key "devicePage". While contentObject is null, the fragment gets no
            // arguments at all.
            if (contentObject != null) {
                bundle.putCharSequence("devicePage", devicePages.get(position).toString());
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return sceneNames.size();
        }


    }


    /**
     * Builds the tab strip: one white 20sp title for each scene name, plus a white line indicator.
     */
    class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return sceneNames.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonTitleView commonTitleView = new CommonTitleView(context);
            // index runs from 0 to sceneNames.size() - 1, as given by getCount.
            commonTitleView.setText(sceneNames.get(index));
            commonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            commonTitleView.setSelectedColor(getColor(R.color.white));
            commonTitleView.setNormalColor(getColor(R.color.white));
            // Tapping a title moves the pager to that scene, and the page callback then updates
            // the indicator.
            commonTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return commonTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
            indicator.setColors(getColor(R.color.white));
            indicator.setYOffset(6);
            return indicator;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops delivering to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
