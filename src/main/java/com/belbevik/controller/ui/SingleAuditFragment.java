/*
 * Shows one paged list of audit items in a pull-to-refresh list, and the type given at
 * construction picks which of three view-model queries fills it. requestData sends the current
 * page to the view model. Each of the three LiveData observers handles its reply the same way: on
 * page 1 it replaces the list or shows an error or empty view through LoadSir, and on later pages
 * it appends, ends the footer or steps the page back. The page field is shared: onRefresh and
 * onLoadMore set it before a request, and the observers read it when the reply arrives. Tapping an
 * item opens WebAty with the item as JSON.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.AuditAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.AuditBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.AuditViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class SingleAuditFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * page is the page of the latest request and starts at 1; type chooses the query (0, 1, or any
     * other value); auditTab is written onto each item before it is opened.
     */
    private int page = 1,type,auditTab;
    private LoadService loadService;
    private AuditViewModel auditViewModel;
    private AuditAdapter auditAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_single_audit;
    }

    /**
     * Leaves type and auditTab at 0, so an instance built this way runs the first query.
     */
    public SingleAuditFragment() {
    }

    public SingleAuditFragment(int type,int auditTab) {
        this.type = type;
        this.auditTab=auditTab;
    }

    /**
     * Creates loadService and auditAdapter, which the observers registered in initViewModel use.
     */
    @Override
    protected void initView() {
        // The reload listener, reached from the error or empty view, asks again for the current
        // page without resetting it to 1.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                requestData();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the items do not fill the screen, so a short first page never
        // asks for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        auditAdapter=new AuditAdapter();
        recyclerView.setAdapter(auditAdapter);
        auditAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AuditBean data=(AuditBean) adapter.getItem(position);
                // The adapter's own item is changed before it is serialized, so the JSON carries
                // the tab it was opened from.
                data.setAuditTab(auditTab);
               Intent intent=new Intent(getActivity(),WebAty.class);
                intent.putExtra("path","audit");
                intent.putExtra("json", GsonUtils.toJson(data));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to this fragment, so each instance observes its own LiveData.
        auditViewModel=getFragmentScopeVM(AuditViewModel.class);
        // Handles replies for type 0. A null list means the request failed, and an empty list
        // means there are no items. Example: if page 3 fails, page drops back to 2, so the next
        // load-more asks for 3 again.
        auditViewModel.myAuditData.observe(this, new Observer<ArrayList<AuditBean>>() {
            @Override
            public void onChanged(ArrayList<AuditBean> list) {
                // On the first page the whole content view changes: null shows ErrorCallback,
                // empty shows EmptyCallback, and otherwise setList replaces the adapter contents.
                if (page==1){
                    if (list==null){
                        loadService.showCallback(ErrorCallback.class);
                    }else if (list.isEmpty()){
                        loadService.showCallback(EmptyCallback.class);
                    }else {
                        loadService.showSuccess();
                        auditAdapter.setList(list);
                    }
                }else {
                    loadService.showSuccess();
                    if (list==null){
                        page--;
                        refreshLayout.finishLoadMore(false);
                    }else if (list.isEmpty()){
                        // An empty later page ends load-more until a refresh resets the page.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                        auditAdapter.addData(list);
                    }
                }

            }
        });
        // Same handling as above, for type 1 replies.
        auditViewModel.myAuditedData.observe(this, new Observer<ArrayList<AuditBean>>() {
            @Override
            public void onChanged(ArrayList<AuditBean> list) {
                if (page==1){
                    if (list==null){
                        loadService.showCallback(ErrorCallback.class);
                    }else if (list.isEmpty()){
                        loadService.showCallback(EmptyCallback.class);
                    }else {
                        loadService.showSuccess();
                        auditAdapter.setList(list);
                    }
                }else {
                    loadService.showSuccess();
                    if (list==null){
                        page--;
                        refreshLayout.finishLoadMore(false);
                    }else if (list.isEmpty()){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                        auditAdapter.addData(list);
                    }
                }

            }
        });
        // Same handling again, for replies of any other type.
        auditViewModel.myCommitData.observe(this, new Observer<ArrayList<AuditBean>>() {
            @Override
            public void onChanged(ArrayList<AuditBean> list) {
                if (page==1){
                    if (list==null){
                        loadService.showCallback(ErrorCallback.class);
                    }else if (list.isEmpty()){
                        loadService.showCallback(EmptyCallback.class);
                    }else {
                        loadService.showSuccess();
                        auditAdapter.setList(list);
                    }
                }else {
                    loadService.showSuccess();
                    if (list==null){
                        page--;
                        refreshLayout.finishLoadMore(false);
                    }else if (list.isEmpty()){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                        auditAdapter.addData(list);
                    }
                }

            }
        });
        // The first request for page 1 is sent only after all three observers are attached.
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is raised before the reply and lowered again when the reply fails, so the next
        // load-more asks for the same page.
        page++;
        requestData();
    }

    /**
     * Maps type to a query: 0 calls getMyAudit, 1 calls getMyAudited, and any other value calls
     * getMyCommit, each with the current page.
     */
    private void requestData() {
        if (type==0){
            auditViewModel.getMyAudit(page);
        }else if (type==1){
            auditViewModel.getMyAudited(page);
        }else {
            auditViewModel.getMyCommit(page);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset before the request, so the observer treats the reply as page 1 and
        // replaces the list.
        page=1;
        requestData();
        // The refresh header closes at once, without waiting; the reply is shown later by an
        // observer.
        refreshLayout.finishRefresh();
    }



}
