/*
 * Shows a five-tab material screen in which a MagicIndicator tab strip and a ViewPager2 of
 * SingleMaterialFrag pages are kept in step with each other, plus an add button whose visibility
 * follows the user's permissions. Tapping a tab moves the pager, and the pager's page callbacks
 * move the indicator back, so both always point at the same index. The titles array is the single
 * source for the page count of both adapters. The add button opens an AddMaterialWindow from the
 * bottom of the screen, and it is shown only while the activity-scope auth data grants MEDIA_ADD.
 */
package com.belbevik.controller.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.UserAuthBean;
import com.belbevik.controller.constant.UserAuthType;
import com.belbevik.controller.utils.UserAuthUtil;
import com.belbevik.controller.view.AddMaterialWindow;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.MyLinePagerIndicator;
import com.belbevik.controller.vm.MainViewModel;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MaterialFragment extends BaseFragment {
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.img_add)
    ImageView imgAdd;

    private MainViewModel mainViewModel;
    private MyApplication application;

    /**
     * Tab labels. Their count drives both getItemCount and getCount, so adding or removing an
     * entry changes the number of tabs and pages together. Page i is then built with index i.
     */
    private String[] titles = {"基础", "轮播", "播单", "全屏", "联屏"};

    @Override
    protected int getContentViewId() {
        return R.layout.frag_material;
    }

    @Override
    protected void initView() {

        application = (MyApplication) getActivity().getApplication();
        // The navigator asks NavigatorAdapter for one title view per entry in titles and for one
        // shared line indicator.
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new NavigatorAdapter());
        indicator.setNavigator(navigator);

        MyPagerAdapter adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // ViewPager2 does not drive a MagicIndicator by itself, so every page event is forwarded
        // here. Without this, swiping would leave the tab highlight and line on the old tab.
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
        // Uses the activity-scope MainViewModel, so the auth list is shared with the hosting
        // activity. On every new auth list the MEDIA_ADD check is rerun, and the button switches
        // between VISIBLE and GONE. The button keeps its layout visibility until the first value
        // arrives.
        mainViewModel = getAtyScopeVM(MainViewModel.class);
        mainViewModel.userAuthData.observe(this, new Observer<ArrayList<UserAuthBean>>() {
            @Override
            public void onChanged(ArrayList<UserAuthBean> userAuthBeans) {
                imgAdd.setVisibility(UserAuthUtil.checkUserAuth(requireActivity(), UserAuthType.MEDIA_ADD)?View.VISIBLE:View.GONE);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs when the fragment is switched by show/hide rather than replaced. Only the
        // transition to visible resets the status bar to blue_status, so that it matches this
        // screen's header.
        if (!isHidden()) {
            resetStatusBar(R.color.blue_status);
        }
    }

    @OnClick(R.id.img_add)
    void imgAdd() {
        AddMaterialWindow window = new AddMaterialWindow(getActivity());
        // The popup is anchored to the activity's decor view at Gravity.BOTTOM with zero offsets,
        // so it appears along the bottom edge of the whole window.
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


    }

    class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // The raw pager position (0 to 4) is passed through. FragmentStateAdapter may call
            // this again for a position whose fragment was discarded, so each call builds a fresh
            // page.
            return new SingleMaterialFrag(position);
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
            commonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            commonTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
            commonTitleView.setNormalColor(context.getResources().getColor(R.color.white));
            commonTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a title jumps the pager to that index, and the page callback above
                    // then updates the indicator.
                    viewPager.setCurrentItem(index);
                }
            });
            return commonTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator linePagerIndicator = new MyLinePagerIndicator(context);
            linePagerIndicator.setColors(context.getResources().getColor(R.color.white));
            // Pushes the underline 6 pixels away from the bottom edge of the tab strip.
            linePagerIndicator.setYOffset(6.0F);
            return linePagerIndicator;
        }
    }
}
