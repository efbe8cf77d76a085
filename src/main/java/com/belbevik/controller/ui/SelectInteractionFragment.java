/*
 * Shows a paged list of demo entries from DemonstrationViewModel, with pull-to-refresh and
 * load-more. One observer handles every page. For page 1 it picks the error, empty or content
 * state and replaces the list. For later pages it appends the entries and finishes load-more with
 * success, failure or no more data. Tapping an entry opens InteractionContentAty with the entry's
 * id; the audit text opens it without one.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.SelectDemoAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.DemoBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.DemonstrationViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class SelectInteractionFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txt_audit)
    TextView txtAudit;

    /**
     * 1-based page last requested; refresh resets it to 1 and a failed later page rolls it back by
     * one.
     */
    private int page = 1;
    /**
     * Wraps refreshLayout so page 1 can show the error or empty view; a reload asks again for the
     * current page.
     */
    private LoadService loadService;

    SelectDemoAdapter selectDemoAdapter;
    DemonstrationViewModel viewModel;

    @Override
    protected void initViewModel() {
        // Fragment-scoped, so the list data is not shared with other screens.
        viewModel = getFragmentScopeVM(DemonstrationViewModel.class);
        viewModel.demoList.observe(this, new Observer<ArrayList<DemoBean>>() {
            @Override
            public void onChanged(ArrayList<DemoBean> demoList) {
                Log.i(TAG, "onChanged: " + demoList);
                // Only page 1 picks the whole-screen state: null means the request failed, an
                // empty list shows the empty view, and anything else replaces the list.
                if (page == 1) {
                    if (demoList == null)
                        loadService.showCallback(ErrorCallback.class);
                    else if (demoList.isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                        selectDemoAdapter.setList(demoList);
                    }
                } else {
                    // On later pages the list stays visible whatever the result, and only the
                    // load-more footer reports the outcome.
                    loadService.showSuccess();
                    if (demoList == null) {
                        // The failed page is asked for again on the next load-more.
                        page--;
                        // Marks the load-more as failed so the footer can be pulled again.
                        refreshLayout.finishLoadMore(false);
                    } else if (demoList.isEmpty()) {
                        // An empty later page means the list is complete; load-more stops until
                        // the no-more-data state is reset.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                        selectDemoAdapter.addData(demoList);
                    }
                }
            }
        });
        // Requests the first page once the observer is registered.
        viewModel.getDemoList(page);
    }

    @Override
    protected void initView() {
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                viewModel.getDemoList(page);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the list does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        selectDemoAdapter = new SelectDemoAdapter();
        recyclerView.setAdapter(selectDemoAdapter);
        selectDemoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DemoBean demoBean = (DemoBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), InteractionContentAty.class);
                // Only the entry's id is passed on; the content screen loads the rest itself.
                intent.putExtra("id", demoBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_interction;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is incremented before the request; a failure rolls it back, so the next
        // load-more asks for the failed page again.
        viewModel.getDemoList(++page);
        // Closes the indicator at once; the observer calls finishLoadMore again once the page
        // arrives, with its outcome.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the observer replace the list instead of appending to it.
        page = 1;
        viewModel.getDemoList(page);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.txt_audit)
    public void onClick() {
        // Opens the content screen without an "id" extra, unlike a tap on a list entry.
        startActivity(new Intent(getActivity(), InteractionContentAty.class));
    }
}
