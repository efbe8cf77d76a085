/*
 * Lists the audits waiting for the current user, one per row, with pull-to-refresh and load-more.
 * Tapping an audit opens WebAty on the audit route with that item as JSON. init wires everything
 * in order: the load-state wrapper, the list, the view model and its observer, then the first
 * request. The refresh callbacks write the page field before each request, and the observer reads
 * it to choose between replacing and appending rows. A null result means failure and an empty list
 * means no data.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.adapter.AuditAdapter;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.AuditBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.AuditViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class ExamineAty extends BaseAty implements OnRefreshLoadMoreListener {
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One-based, and must match the request whose result the observer handles next.
     */
    private int page = 1;
    AuditViewModel auditViewModel;
    private LoadService loadService;
    private AuditAdapter auditAdapter;

    @Override
    protected void init() {
        super.init();
        // Error and empty states replace the refresh layout. Tapping one re-requests the current
        // page, which is always 1 whenever those states appear.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                auditViewModel.getMyAudit(page);
            }
        });

        // Sets the title bar text.
        titleBar.setMiddleTitle("待我审核");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is off while the rows do not fill the screen, and the footer follows the last
        // row once there is no more data.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        auditAdapter = new AuditAdapter();
        recyclerView.setAdapter(auditAdapter);

        auditAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AuditBean item = (AuditBean) adapter.getItem(position);
                Intent intent = new Intent(ExamineAty.this, WebAty.class);
                intent.putExtra("path", "audit");
                intent.putExtra("json", GsonUtils.toJson(item));
                startActivity(intent);
            }
        });

        // Activity-scoped, so the observer and every request use the same instance.
        auditViewModel = getAtyScopeVM(AuditViewModel.class);
        auditViewModel.myAuditData.observe(this, new Observer<ArrayList<AuditBean>>() {
            @Override
            public void onChanged(ArrayList<AuditBean> auditBeans) {
                // The first page decides the whole screen: null shows the error state, empty shows
                // the empty state, and data replaces all rows. For example, 5 audits after a
                // refresh leave exactly 5 rows.
                if (page == 1) {
                    if (auditBeans == null) {
                        loadService.showCallback(ErrorCallback.class);
                    } else if (auditBeans.isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                        auditAdapter.setList(auditBeans);
                    }
                } else {
                    // On later pages the content stays visible. Null marks load-more as failed
                    // and steps the page back, and an empty list disables further loading.
                    loadService.showSuccess();
                    if (auditBeans == null) {
                        page--;
                        refreshLayout.finishLoadMore(false);
                    } else if (auditBeans.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Appends the new rows, so page 2 with 10 items after 10 rows gives 20.
                        refreshLayout.finishLoadMore();
                        auditAdapter.addData(auditBeans);
                    }
                }
            }
        });

        // First request, for page 1.
        auditViewModel.getMyAudit(page);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_examine_aty;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The observer rolls the page back if the request fails, so the next load-more asks for the
        // failed page again.
        page++;
        auditViewModel.getMyAudit(page);
        // Ends the loading footer at once; the observer ends it again when the result arrives.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Setting page to 1 first makes the observer replace the list rather than append to it.
        page = 1;
        auditViewModel.getMyAudit(1);
        refreshLayout.finishRefresh();
    }
}
