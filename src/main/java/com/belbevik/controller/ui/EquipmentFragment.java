/*
 * Shows a paged two-column grid of devices with pull-to-refresh and load-more. Tapping a device
 * opens WebAty with that device serialized as JSON. initView sets up the views and click handlers,
 * then initViewModel registers the observer and requests page 1. The page field is shared: the
 * refresh callbacks change it before each request, and the observer reads it to decide whether a
 * result replaces the list or is appended. A null result means failure and an empty list means no
 * data.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.adapter.EquipmentManageAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.EquipmentViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class EquipmentFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One-based number of the last requested page. The observer compares it with 1 when a result
     * arrives, so it must be set before the matching request.
     */
    private int page = 1;
    private EquipmentViewModel equipmentViewModel;
    private LoadService loadService;
    private EquipmentManageAdapter manageAdapter;
    /**
     * Sent with every list request as the name filter.
     */
    private String deviceName;

    @Override
    protected void initView() {
        resetStatusBar(R.color.white);

        // LoadSir wraps the refresh layout so that error and empty states can replace it. Tapping
        // such a state re-sends the request for the current page, which is always 1 while those
        // states are shown.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                equipmentViewModel.getDeviceList(deviceName, page);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the list does not fill the screen, and the footer follows the
        // last item once no more data is reported.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        // Two cards per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        manageAdapter = new EquipmentManageAdapter();
        recyclerView.setAdapter(manageAdapter);

        // Tapping a card opens WebAty on the detail route, with the whole bean as JSON.
        manageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean item = (EquipmentBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebAty.class);
                intent.putExtra("path", "deviceDetail");
                intent.putExtra("json", GsonUtils.toJson(item));
                startActivity(intent);
            }
        });
        // Registering txt_throw for child clicks sends taps on it to the listener below instead of
        // to the item click, so that button opens the launch route rather than the detail route.
        manageAdapter.addChildClickViewIds(R.id.txt_throw);
        manageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean item = (EquipmentBean) adapter.getItem(position);
                if (view.getId() == R.id.txt_throw) {
                    Intent intent = new Intent(getActivity(), WebAty.class);
                    intent.putExtra("path", "deviceLaunch");
                    intent.putExtra("json", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to this fragment, so the observer and all requests share one instance.
        equipmentViewModel = getFragmentScopeVM(EquipmentViewModel.class);

        equipmentViewModel.equipmentData.observe(this, new Observer<ArrayList<EquipmentBean>>() {
            @Override
            public void onChanged(ArrayList<EquipmentBean> equipmentBeans) {
                // On page 1 the result decides the whole screen: null shows the error state, an
                // empty list shows the empty state, and otherwise the list is replaced. For
                // example, a refresh that returns 8 devices makes setList drop the old rows and
                // show those 8.
                if (page == 1) {
                    if (equipmentBeans == null) {
                        loadService.showCallback(ErrorCallback.class);
                    } else if (equipmentBeans.isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                        manageAdapter.setList(equipmentBeans);
                    }
                } else {
                    // Later pages keep the content visible whatever the result. Data is appended,
                    // so page 2 with 6 items after 8 rows gives 14.
                    loadService.showSuccess();
                    if (equipmentBeans == null) {
                        // The failed page is asked for again on the next load-more.
                        page--;
                        refreshLayout.finishLoadMore(false);
                    } else if (equipmentBeans.isEmpty()) {
                        // An empty later page means the list is complete, so the footer shows the
                        // end and load-more stops.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        manageAdapter.addData(equipmentBeans);
                    }
                }
            }
        });
        // First request, for page 1 with the current filter.
        equipmentViewModel.getDeviceList(deviceName, page);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_equipment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page goes up before the request, so page 2 is asked for after page 1. A failed load
        // rolls it back, so the next attempt asks for the failed page again.
        page++;
        equipmentViewModel.getDeviceList(deviceName, page);
        // The load-more animation ends at once, before the result arrives. A failed result ends it
        // again with the failure flag.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page before the request makes the observer treat the answer as page 1. It then
        // replaces the list and also clears an error or empty state.
        page=1;
        equipmentViewModel.getDeviceList(deviceName, 1);
        refreshLayout.finishRefresh();
    }

    @OnClick(R2.id.txt_search)
    void txtSearch() {
        // Opens the device search screen.
        startActivity(new Intent(getActivity(), SearchEquipmentAty.class));
    }

    @OnClick(R2.id.img_add)
    void imgAdd() {
        Intent intent = new Intent(getActivity(), WebAty.class);
        // Uses the same route as the per-item launch button but sends no json extra, so the web
        // screen receives no device.
        intent.putExtra("path", "deviceLaunch");
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Whenever the fragment becomes visible again, the white status bar is restored.
        if (!isHidden()) {
            resetStatusBar(R.color.white);
        }
    }
}
