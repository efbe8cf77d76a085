/*
 * Shows three approval lists as swipeable pages under a tab strip. initView puts a CommonNavigator
 * into the MagicIndicator and sets a FragmentStateAdapter on the ViewPager2. The navigator's
 * adapter builds one clickable title per entry in titles, and the pager adapter creates a
 * SingleAuditFragment for each page. A tap on a tab moves the pager, and a page-change callback
 * passes every select, scroll and scroll-state event back to the indicator so the two stay in
 * step. Both adapters take their count from titles, so titles and tabs must keep the same length.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.MyLinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class AuditFragment extends BaseFragment {
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    private String[] titles = {"待我审批", "我已审批", "我的提交"};
    /**
     * Holds the type value handed to each page's SingleAuditFragment; createFragment indexes it by
     * pager position, so it needs at least as many entries as titles.
     */
    private int[] tabs = {0, 1, 2};

    @Override
    protected void initView() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new NavigatorAdapter());
        indicator.setNavigator(commonNavigator);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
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
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is reset to the layout background colour only when the fragment becomes
        // visible again, not when it is hidden.
        if (!isHidden()) {
            resetStatusBar(R.color.bg_layout);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_audit;
    }

    class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            CommonTitleView titleView = new CommonTitleView(context);
            titleView.setText(titles[index]);
            titleView.setPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Each title view captures its own index, so tapping the second title calls
            // setCurrentItem(1), and the pager callback then moves the indicator.
            titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
            return indicator;
        }
    }

    class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position is passed as the first argument and also picks the tab value; with tabs {0,
            // 1, 2} both are equal, so page 2 gets (2, 2).
            return new SingleAuditFragment(position, tabs[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
