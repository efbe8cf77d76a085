/*
 * Shows a paged list of exception records and opens a detail screen for a tapped record. init
 * wires pull-to-refresh and load-more on the SmartRefreshLayout, observes exceptionData from the
 * activity-scoped ExceptionViewModel, then requests page 1. Each result's list array becomes
 * JsonObject rows. The shared page field decides whether those rows replace the adapter's rows
 * (page 1) or are appended. onRefresh resets page to 1 and onLoadMore increments it before
 * requesting, so the observer reads whichever page was last asked for.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.ExceptionAdapter;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.ExceptionViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceExceptionAty extends BaseAty implements OnRefreshLoadMoreListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ExceptionAdapter exceptionAdapter;
    private ExceptionViewModel exceptionViewModel;
    private int page = 1;

    @Override
    protected void init() {
        super.init();
        titleBar.setMiddleTitle("异常记录");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the rows do not fill the screen, so a short first page does
        // not trigger a request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        exceptionAdapter = new ExceptionAdapter();
        recyclerView.setAdapter(exceptionAdapter);
        exceptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                JsonObject item = (JsonObject) adapter.getItem(position);
                Intent intent = new Intent(DeviceExceptionAty.this, ExceptionDetailAty.class);
                // The tapped row is passed to the detail screen as its JSON text under the key
                // item.
                intent.putExtra("item", item.toString());
                startActivity(intent);
            }
        });
        exceptionViewModel = getAtyScopeVM(ExceptionViewModel.class);
        exceptionViewModel.exceptionData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                JsonObject result = GsonUtils.fromJson(jsonObject.toString(), JsonObject.class);
                JsonArray listJson = result.getAsJsonArray("list");
                List<JsonObject> list = new ArrayList<>();
                // A missing or empty list array yields an empty list: on page 1 that clears the
                // adapter, and on later pages nothing is appended.
                if (listJson != null && listJson.size() > 0) {
                    for (JsonElement jsonElement : listJson) {
                        list.add(jsonElement.getAsJsonObject());
                    }
                }
                if (page == 1) {
                    exceptionAdapter.setList(list);
                } else {
                    exceptionAdapter.addData(list);
                }
            }
        });
        exceptionViewModel.getExceptionList(page);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.device_exception;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This is a pre-increment: from page 1 it requests page 2 and leaves page at 2, so the
        // observer takes its append branch.
        exceptionViewModel.getExceptionList(++page);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        exceptionViewModel.getExceptionList(page);
        refreshLayout.finishRefresh();
    }
}
