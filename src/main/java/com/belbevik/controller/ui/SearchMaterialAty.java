/*
 * Lets the user search materials by keyword across five type tabs. Each tab is a
 * SingleSearchMaterialFrag created with the material type code at the same index. The tab strip
 * and the ViewPager2 follow each other: title clicks move the pager, and page callbacks move the
 * indicator. Submitting the search box posts its text to the activity-scope KeywordViewModel,
 * which is the only path by which a keyword leaves this activity.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.MyLinePagerIndicator;
import com.belbevik.controller.vm.KeywordViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchMaterialAty extends BaseAty {
    @BindView(R.id.txt_search)
    EditText txtSearch;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * Display names for the tabs. Index i corresponds to materialType[i].
     */
    private String[] titles = {"基础", "轮播", "播单", "全屏", "联屏"};
    /**
     * Type codes passed to each page. Page count comes from titles, so this array must be at least
     * as long; for example, position 2 creates a page for "BROADCAST".
     */
    private String[] materialType = {"SIMPLE", "ROTATION", "BROADCAST", "SCREEN", "JOINT"};

    private KeywordViewModel keywordViewModel;

    @Override
    protected int getContentViewId() {
        return R.layout.aty_search_material;
    }

    @Override
    protected void init() {
        super.init();
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new NavigatorAdapter());
        indicator.setNavigator(navigator);

        // The adapter is tied to this activity, so page fragments are managed by the activity's
        // fragment manager and follow its lifecycle.
        MyPagerAdapter adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Forwards every pager event to the indicator. Without this, swiping pages would leave the
        // tab highlight on the previous tab.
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
        // This is obtained at the end of init. The editor action must not arrive before this
        // assignment, or txtSearch would see a null view model.
        keywordViewModel = getAtyScopeVM(KeywordViewModel.class);
    }

    @OnEditorAction(R.id.txt_search)
    void txtSearch(KeyEvent event) {
        // The text is posted as typed, including an empty string. Every submit sets the value
        // again, even when the text is unchanged.
        keywordViewModel.keyword.setValue(txtSearch.getText().toString());
    }

    class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return new SingleSearchMaterialFrag(materialType[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            CommonTitleView commonTitleView = new CommonTitleView(context);
            commonTitleView.setText(titles[index]);
            // Titles are 16sp and switch between blue_2 for the selected tab and txt_50 for the
            // other tabs.
            commonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            commonTitleView.setSelectedColor(context.getResources().getColor(R.color.blue_2));
            commonTitleView.setNormalColor(context.getResources().getColor(R.color.txt_50));
            commonTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return commonTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator linePagerIndicator = new MyLinePagerIndicator(context);
            linePagerIndicator.setColors(context.getResources().getColor(R.color.blue_2));
            // Zero horizontal offset, so the underline is not inset from the edges of its tab.
            linePagerIndicator.setXOffset(0);
            return linePagerIndicator;
        }
    }
}
