/*
 * Hosts a tabbed material picker. A MagicIndicator tab strip and a ViewPager2 both size themselves
 * from the titles array, with one SingleSelectMaterialFrag per tab, and pager scroll events are
 * forwarded to the strip so the two stay in step. The current selection arrives through
 * setSelectedMaterial, which keeps the set and relabels the confirm button. Confirming posts that
 * set to the app-scoped SelectMaterialViewModel and closes the screen. The "materials" entry in
 * mmkv is cleared on entry and again on confirm, and an app-scoped finish signal can close the
 * screen from elsewhere.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.FinishSelectMaterialAtyModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;

import java.util.HashSet;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SelectMaterialAty extends BaseAty {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private String selectType;

    @Override
    protected void init() {
        super.init();
        titleBar.setMiddleTitle("选择素材");

        // Removes any "materials" entry left from an earlier visit before the pages are created.
        mmkv.remove("materials");
        // May be null when the extra is absent; getMaterialType maps that case to the empty
        // string.
        materialType = getIntent().getStringExtra("material_type");

        selectType = getIntent().getStringExtra("select_material_type");
        // Only the exact value "image" narrows the screen to a single picture tab; null, empty or
        // any other value keeps all six tabs. This has to happen before the navigator and pager
        // adapter are attached, because both read titles.length.
        if (!TextUtils.isEmpty(selectType) && "image".equals(selectType)) {
            titles = new String[]{"图片"};
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);

        MaterialPagerAdapter adapter = new MaterialPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Forwarding every pager callback to the indicator makes its tab highlight follow swipes
        // as well as taps.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });

        finishAtyModel = getAppScopeVM(FinishSelectMaterialAtyModel.class);
        // Any value emitted on the app-scoped finish LiveData closes this screen; the payload
        // itself is ignored.
        finishAtyModel.finishLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
        selectMaterialViewModel = getAppScopeVM(SelectMaterialViewModel.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.aty_material;
    }

    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    private String[] titles = {"图片", "视频", "音频", "直播", "网页", "字幕"};

    private String materialType;

    /**
     * Never returns null: a missing "material_type" extra becomes the empty string.
     */
    public String getMaterialType() {
        return materialType == null ? "" : materialType;
    }

    private Set<MaterialBean> selectedMaterial = new HashSet<>();

    /**
     * Replaces the held set, and null is accepted, then refreshes the confirm label from it.
     */
    public void setSelectedMaterial(Set<MaterialBean> selectedMaterial) {
        this.selectedMaterial = selectedMaterial;
        setMaterialCount();
    }

    /**
     * A null set and an empty set both show the bare label; otherwise the count is appended, so
     * three items give "确认(3)".
     */
    private void setMaterialCount() {
        if (selectedMaterial != null && selectedMaterial.size() > 0) {
            btConfirm.setText("确认(" + selectedMaterial.size() + ")");
        } else {
            btConfirm.setText("确认");
        }
    }

    private FinishSelectMaterialAtyModel finishAtyModel;
    private SelectMaterialViewModel selectMaterialViewModel;

    @OnClick({R.id.bt_confirm})
    void btConfirm() {
        // Confirming with nothing selected only shows a toast and keeps the screen open. postValue
        // delivers the set to observers of the app-scoped view model on the main thread after this
        // method returns, while the stored "materials" entry is removed and the screen closes.
        if (selectedMaterial != null && selectedMaterial.size() > 0) { // 确认
            selectMaterialViewModel.materialData.postValue(selectedMaterial);
            mmkv.remove("materials");
            finish();
        } else {
            ToastUtils.showShort("请选择素材");
        }
    }

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one tab title per entry of titles. Tapping a title moves the pager to that index, and
     * the forwarded onPageSelected then moves the indicator.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonTitleView simplePagerTitleView = new CommonTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.txt_50));
            simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(getResources().getColor(R.color.blue_2));
            return indicator;
        }
    };

    private class MaterialPagerAdapter extends FragmentStateAdapter {
        public MaterialPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page receives its tab index, so with the image-only title list only index 0 is
            // ever created.
            return new SingleSelectMaterialFrag(position);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
