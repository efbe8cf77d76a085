/*
 * Shows paged search results for one material type in a two-column grid, with pull-to-refresh and
 * load-more. A keyword emitted by the keyword view model starts a page-1 search. Load-more raises
 * page and asks the material view model for the next page. Replies come back through its
 * materialData LiveData: page 1 replaces the list, while later pages append, end paging when
 * empty, or roll back when null. Tapping an item opens WebAty with the item serialized as JSON.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.adapter.MaterialAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.vm.KeywordViewModel;
import com.belbevik.controller.vm.MaterialViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * The fragment is its own refresh and load-more listener; initView registers it on the refresh
 * layout.
 */
public class SingleSearchMaterialFrag extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private MaterialViewModel materialViewModel;
    private KeywordViewModel keywordViewModel;
    private MaterialAdapter materialAdapter;
    /**
     * Passed unchanged as the first argument of every searchMaterial call.
     */
    private String type;
    /**
     * The 1-based page of the last request. The materialData observer compares it to 1 to choose
     * between replacing and appending, so it must be set before each searchMaterial call.
     */
    private int page = 1;
    /**
     * Stays null until the keyword LiveData first emits, so a refresh or load-more before that
     * searches with a null keyword.
     */
    private String keyword;

    /**
     * The type is passed unchanged into every search request; it is kept in the arguments too, so
     * a fragment rebuilt through the no-argument constructor reads it back in initView.
     */
    public SingleSearchMaterialFrag(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    /**
     * Leaves type unset; initView reads it from the arguments.
     */
    public SingleSearchMaterialFrag() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_single_search_material;
    }

    @Override
    protected void initView() {
        // Overwrites the constructor's value with the same string from the arguments.
        type = getArguments().getString("type");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Stops a short first page that does not fill the screen from triggering an immediate
        // request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        materialAdapter = new MaterialAdapter();
        recyclerView.setAdapter(materialAdapter);

        materialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter holds MaterialBean items, so this cast matches what materialData
                // delivered.
                MaterialBean materialBean = (MaterialBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebAty.class);
                intent.putExtra("path", "media");
                intent.putExtra("json", GsonUtils.toJson(materialBean));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewModel() {
        materialViewModel = getFragmentScopeVM(MaterialViewModel.class);
        materialViewModel.materialData.observe(this, new Observer<ArrayList<MaterialBean>>() {
            @Override
            public void onChanged(ArrayList<MaterialBean> materialBeans) {
                // Page 1 comes from a new keyword or a refresh, so setNewInstance drops earlier
                // pages instead of appending to them.
                if (page == 1) {
                    materialAdapter.setNewInstance(materialBeans);
                } else {
                    // A null page means the request failed; load-more is marked unsuccessful and
                    // page steps back, so the next load-more asks for the same page.
                    if (materialBeans == null) {
                        page--;
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // An empty page marks the end: the layout shows no-more-data and stops
                        // offering load-more.
                        if (materialBeans.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            materialAdapter.addData(materialBeans);
                        }
                    }
                }
            }
        });

        keywordViewModel = getAtyScopeVM(KeywordViewModel.class);
        // LiveData also delivers an already-set keyword when observation starts, so the first
        // search runs then without a separate call.
        keywordViewModel.keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                keyword = s;
                // Each keyword change starts again at page 1, so its results replace the list.
                page = 1;
                materialViewModel.searchMaterial(type, keyword, page);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so the observer sees a page above 1 and appends. For example,
        // after page 1, load-more asks for page 2; if that reply is null, page goes back to 1.
        page++;
        materialViewModel.searchMaterial(type, keyword, page);
        // The indicator closes as soon as the request is sent; the observer may later mark it
        // failed or no-more.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the observer replace the whole list with the fresh first page.
        page = 1;
        materialViewModel.searchMaterial(type, keyword, page);
        refreshLayout.finishRefresh();
    }
}
