/*
 * Shows a home list inside a pull-to-refresh layout, filled from MainViewModel.homeData. initView
 * sets up the status bar, the load-state wrapper and the adapter. initViewModel observes the home
 * data, requests it once, and requests it again whenever the shared logout data changes. Each
 * delivered list passes through setMainData, which takes out the user_detail entry for the header
 * click and the application, drops entries with no usable data, and hands the rest to the adapter.
 * Pull-to-refresh and the reload button both request home data and user auth again.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belbevik.controller.MyApplication;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.MainAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.LogoutViewModel;
import com.belbevik.controller.vm.MainViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;

public class MainFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MainAdapter mainAdapter;
    private MainViewModel mainViewModel;
    private LogoutViewModel logoutViewModel;
    private MyApplication application;
    private LoadService loadService;

    /**
     * Set from the user_detail entry of the last loaded list; it stays null until such an entry
     * arrives.
     */
    private MainBean userBean;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_main;
    }

    @Override
    protected void initView() {
        application = (MyApplication) getActivity().getApplication();

        // Wraps refreshLayout so error and empty views can replace it. The reload listener relies
        // on initViewModel having assigned mainViewModel before the user can press reload.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mainViewModel.home();
                mainViewModel.getUserAuth();
            }
        });

        //沉浸式状态栏
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(false)
                .statusBarColor(R.color.blue_status)
                .statusBarDarkFont(true, 1f)
                .init();

        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the whole list comes from one home call, with no paging.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainAdapter = new MainAdapter();
        recyclerView.setAdapter(mainAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the status bar setup from initView each time the fragment becomes visible again
        // after being hidden.
        if (!hidden) {
            ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarColor(R.color.blue_status).statusBarDarkFont(true, 1f).init();
        }
    }

    @Override
    protected void initViewModel() {
        mainViewModel = getFragmentScopeVM(MainViewModel.class);
        mainViewModel.homeData.observe(this, mainBeans -> {
            setMainData(mainBeans);
        });
        mainViewModel.home();


        // The logout view model comes from getAppScopeVM, so a logout posted from another screen
        // reaches this fragment and triggers a fresh home request.
        logoutViewModel = getAppScopeVM(LogoutViewModel.class);
        logoutViewModel.logoutData.observe(this, logout -> {
            mainViewModel.home();
        });
    }

    @OnClick({R.id.img_header})
    void imgHeader() {
        Intent intent = new Intent(getActivity(), UserInfoAty.class);
        // The extra is null if no user_detail entry has arrived yet.
        intent.putExtra("user", userBean);
        startActivity(intent);
    }

    @OnClick({R.id.img_scan})
    void imgScan() {
        Intent intent = new Intent(getActivity(), ZxingAty.class);
        startActivity(intent);
    }

    @OnClick({R.id.txt_search})
    void txtSearch() {
        startActivity(new Intent(getActivity(), SearchMaterialAty.class));
    }

    /**
     * A null list means the request failed and shows the error view, and an empty list shows the
     * empty view. The success view is shown before filtering, so a list whose entries are all
     * dropped leaves the content view with an empty adapter.
     */
    private void setMainData(ArrayList<MainBean> mainBeans) {
        if (mainBeans == null) {
            loadService.showCallback(ErrorCallback.class);
        } else if (mainBeans.isEmpty()) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
            // An explicit iterator is needed because entries are removed while the list is walked;
            // removing through the list itself would throw ConcurrentModificationException.
            Iterator<MainBean> iterator = mainBeans.iterator();
            while (iterator.hasNext()) {
                MainBean bean = iterator.next();
                // The user_detail entry is stored but never shown as a row. Example: [user_detail,
                // A with data, B with an empty list] ends as [A].
                if ("user_detail".equals(bean.getType())) {
                    userBean = bean;
                    application.setUserBean(bean);
                    Log.i(TAG, "user_detail: " + GsonUtils.toJson(bean));
                    iterator.remove();
                } else {
                    if (bean.getData() == null) {
                        iterator.remove();
                    } else {
                        // Other entries stay only if their data is present. JsonObject data is
                        // dropped only when it reports itself as JSON null, ArrayList data only
                        // when empty, and data of any other type is kept.
                        if (bean.getData() instanceof JsonObject) {
                            if (((JsonObject) bean.getData()).isJsonNull()) {
                                iterator.remove();
                            }
                        } else if (bean.getData() instanceof ArrayList) {
                            ArrayList<JsonObject> dataList = ((ArrayList<JsonObject>) bean.getData());
                            if (dataList == null || dataList.size() <= 0) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            // The filtered list itself is handed to the adapter.
            mainAdapter.setNewInstance(mainBeans);
        }
    }

    /**
     * Ends the refresh animation at once, without waiting for the requests. It also requests user
     * auth, which the first load in initViewModel does not.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mainViewModel.home();
        mainViewModel.getUserAuth();
        refreshLayout.finishRefresh();
    }
}
