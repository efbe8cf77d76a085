package com.belbevik.controller.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.tencent.mmkv.MMKV;

/**
 * Base for the app's activities: it shows the layout from getContentViewId, binds it with
 * ButterKnife and then calls init.
 */
public abstract class BaseAty extends AppCompatActivity {
    protected MMKV mmkv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // MMKV is fetched first, because getContentViewId may read it (MainAty checks the token).
        mmkv = MMKV.defaultMMKV();
        super.onCreate(savedInstanceState);
        int layoutId = getContentViewId();
        // 0 means the activity has nothing to show (for example it has already finished), so
        // neither binding nor init runs.
        if (layoutId == 0) {
            return;
        }
        setContentView(layoutId);
        ButterKnife.bind(this);
        // init runs after ButterKnife.bind, so @BindView fields are set when it starts.
        init();
    }

    /**
     * Layout resource to show. Returning 0 skips setContentView, binding and init.
     */
    protected abstract int getContentViewId();

    /**
     * Hook for subclasses. It runs only when getContentViewId returned a layout.
     */
    protected void init() {
    }

    /**
     * Same status bar as BaseFragment sets: dark icons only in day mode, the layout's background
     * colour, and content drawn under the bar.
     */
    protected void initStatusBar() {
        // Only an explicit day mode gives dark icons. An undefined night mode gets light icons as
        // in night mode.
        boolean isDarkFont = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        // 0.2f is the bar's alpha on systems that cannot darken the icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(isDarkFont, 0.2f)
                .statusBarColor(R.color.bg_layout)
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * 获取 Activity 作用域的 ViewModel 实例。
     */
    private ViewModelProvider mActivityProvider;

    protected <T extends ViewModel> T getAtyScopeVM(@NonNull Class<T> modelClass) {
        // Created on first use. Models live in this activity's store, so they survive
        // configuration changes and are cleared when it finishes.
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this);
        }
        return mActivityProvider.get(modelClass);
    }

    /**
     * 获取 Application 作用域的 ViewModel 实例。
     */
    private ViewModelProvider mApplicationProvider;

    protected <T extends ViewModel> T getAppScopeVM(@NonNull Class<T> modelClass) {
        if (mApplicationProvider == null) {
            // MyApplication is the store owner, so these models are shared with the fragments'
            // getAppScopeVM and live as long as the process.
            mApplicationProvider = new ViewModelProvider((MyApplication) getApplicationContext(),
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        // The same class gives the same instance for the whole process.
        return mApplicationProvider.get(modelClass);
    }
}
