/*
 * Base for the app's fragments. On attach it keeps the host as an AppCompatActivity, and in
 * onCreate it opens the default MMKV store. In onCreateView it inflates the subclass layout, binds
 * ButterKnife views, styles the status bar through ImmersionBar, and then calls initView followed
 * by initViewModel. On the first resume a delayed task runs loadInitData once. Helpers lazily
 * build and cache ViewModelProviders for fragment, activity and application scope, and a shared
 * scale animation gives buttons click feedback.
 */
package com.belbevik.controller.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.tencent.mmkv.MMKV;

public abstract class BaseFragment extends Fragment {
    /**
     * Built from the runtime class, so it names the concrete subclass rather than BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * One static handler shared by every fragment instance; here it only schedules the delayed
     * first-load task from onResume.
     */
    private static final Handler HANDLER = new Handler();
    protected AppCompatActivity mActivity;
    /**
     * Set the first time the delayed task runs; while true, later resumes still post the task but
     * it does nothing.
     */
    protected boolean mAnimationLoaded;
    protected MMKV mmkv;

    protected ImmersionBar immersionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mmkv = MMKV.defaultMMKV();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; getAtyScopeVM and getAppScopeVM
        // rely on this field having been set here.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Binding happens before initView, so subclasses can use their bound views there.
        ButterKnife.bind(this, view);
        // Dark status bar icons are used only when the configuration reports night mode off; an
        // undefined night mode therefore yields light icons.
        boolean isDarkFont = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(isDarkFont, 0.2f)
                .statusBarColor(R.color.bg_layout)
                .fitsSystemWindows(false);
        immersionBar.init();
        initView();
        initViewModel();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load starts 200 ms after resume, and the flag makes it run once per fragment
        // instance even though every resume posts a new task.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mAnimationLoaded) {
                    mAnimationLoaded = true;
                    loadInitData();
                }
            }
        }, 200);
    }

    protected abstract int getContentViewId();

    protected void initViewId(View view) {
    }

    protected abstract void initView();

    protected abstract void initViewModel();

    protected void loadInitData() {
    }

    /**
     * Must be called after onCreateView has set immersionBar. reset discards the earlier settings,
     * then forces dark icons and passes the argument to the same statusBarColor call that receives
     * a color resource id in onCreateView.
     */
    protected void resetStatusBar(int color) {
        immersionBar.reset()
                .statusBarColor(color)
                .statusBarDarkFont(true, 1f)
                .fitsSystemWindows(false)
                .init();
    }

    public final UnPeekLiveData<Integer> stateChangeData = new UnPeekLiveData<>();

    /**
     * 获取 Fragment 作用域的 ViewModel 实例。
     */
    private ViewModelProvider mFragmentProvider;

    /**
     * The provider is created on first use and reused, so repeated calls for the same class return
     * the instance held in this fragment's store.
     */
    protected <T extends ViewModel> T getFragmentScopeVM(@NonNull Class<T> modelClass) {
        if (mFragmentProvider == null) {
            mFragmentProvider = new ViewModelProvider(this);
        }
        return mFragmentProvider.get(modelClass);
    }

    /**
     * 获取 所属 activity 作用域的 ViewModel 实例。
     */
    private ViewModelProvider mActivityProvider;

    /**
     * Uses the host activity as owner, so fragments of one activity that ask for the same class
     * share an instance; onAttach must have run first.
     */
    protected <T extends ViewModel> T getAtyScopeVM(@NonNull Class<T> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(mActivity);
        }
        return mActivityProvider.get(modelClass);
    }

    /**
     * 获取 Application 作用域的 ViewModel 实例。
     */
    private ViewModelProvider mApplicationProvider;

    /**
     * The application object serves as the store owner, so the instance outlives any single
     * screen; the factory lets AndroidViewModel subclasses receive the Application.
     */
    protected <T extends ViewModel> T getAppScopeVM(@NonNull Class<T> modelClass) {
        if (mApplicationProvider == null) {
            mApplicationProvider = new ViewModelProvider((MyApplication) mActivity.getApplicationContext(), getApplicationFactory(mActivity));
        }
        return mApplicationProvider.get(modelClass);
    }

    /**
     * Throws IllegalStateException when this fragment is detached or when the activity has no
     * Application yet.
     */
    private ViewModelProvider.Factory getApplicationFactory(Activity activity) {
        checkActivity(this);
        //noinspection ConstantConditions
        Application application = checkApplication(activity);

        return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }

    private Application checkApplication(Activity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }


    private void checkActivity(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
    }


    /**
     * A single animation object is reused for every view passed to buttonClickAnim.
     */
    private ScaleAnimation mScaleAnimation;

    /**
     * Scales the view from 100% to 110% around its center over 150 ms; without fill-after, the
     * view returns to its normal size when the animation ends.
     */
    public void buttonClickAnim(View v) {
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        mScaleAnimation.setDuration(150);
        v.startAnimation(mScaleAnimation);
    }
}
