/*
 * Application entry point. It owns an app-wide ViewModelStore, initialises MMKV, ARouter and the
 * LoadSir status pages at startup, and sets the default refresh header and footer for
 * SmartRefreshLayout. It also keeps the current user's authorisation id list and MainBean in
 * memory for the rest of the app to read and set.
 */
package com.belbevik.controller;

import android.app.Application;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.callback.LoadingCallback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public class MyApplication extends Application implements ViewModelStoreOwner {

    /**
     * Created in onCreate and kept for the process lifetime, so ViewModels held here outlive any
     * single activity.
     */
    private ViewModelStore mAppViewModelStore;
    private ArrayList<Integer> userAuthIds;
    private MainBean userBean;

    static {

        // Runs once when the class loads, before onCreate, so every SmartRefreshLayout gets this
        // header and footer with the bg_layout and txt_999 colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.bg_layout, R.color.txt_999);
            return new ClassicsHeader(context);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.bg_layout, R.color.txt_999);
            return new ClassicsFooter(context).setDrawableSize(20);
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAppViewModelStore = new ViewModelStore();

        // MMKV must be initialised before any MMKV instance is used.
        MMKV.initialize(this);
        //ARouter框架初始化
        ARouter.init(this);
        ARouter.openDebug();   //打开debug调试模式
        setLoadLayout();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

    public ArrayList<Integer> getUserAuthIds() {
        // When nothing has been set, a new empty list is returned each call, so additions to it
        // are not kept.
        return userAuthIds == null ? new ArrayList<>() : userAuthIds;
    }

    public void setUserAuthIds(ArrayList<Integer> userAuthIds) {
        this.userAuthIds = userAuthIds;
    }

    public MainBean getUserBean() {
        return userBean;
    }

    public void setUserBean(MainBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Registers error, empty and loading pages with LoadSir, with loading as the page shown first.
     */
    private void setLoadLayout() {
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())//添加各种状态页
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)//设置默认状态页
                .commit();

    }
}
