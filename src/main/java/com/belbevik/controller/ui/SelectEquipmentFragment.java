/*
 * Shows one group's folders and devices in a paged two-column grid so the user can pick devices
 * and then confirm them. Tapping a folder opens another picker level for that folder, and the
 * folder path from the top down to this level is passed along. The path card lets the user jump
 * back up that path. The current selection is kept in the MMKV key "devices": setCount writes it
 * and onResume reads it back. App-scoped view models share the selection, the signal to finish
 * after confirmation, and path jumps between levels that are open at the same time.
 */
package com.belbevik.controller.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.SelectEquipmentAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.bean.FolderBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.bean.SelectEquipmentBean;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.EquipmentViewModel;
import com.belbevik.controller.vm.FinishSelectEquipmentModel;
import com.belbevik.controller.vm.JumpFolderViewModel;
import com.belbevik.controller.vm.SelectDevicesViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectEquipmentFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.txt_count)
    TextView txtCount;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Wraps refreshLayout so a failed load can be swapped for the error view; a reload asks again
     * for the current page.
     */
    private LoadService loadService;
    private SelectEquipmentAdapter equipmentAdapter;
    private EquipmentViewModel equipmentViewModel;
    /**
     * 1-based page number for the device list; at 1 the observer clears the grid before adding, so
     * a refresh replaces the list instead of appending to it.
     */
    private int page = 1;

    private int groupId;//查看的群组id
    private String throwType;//当前类型
    /**
     * Devices of the most recently received page only, not of the whole grid.
     */
    private ArrayList<EquipmentBean> devicesList;
    @BindView(R.id.folder_card)
    CardView folderCard;
    @BindView(R.id.folder_recyclerView)
    RecyclerView folderRecyclerView;
    @BindView(R.id.layout_path)
    ConstraintLayout layoutPath;
    @BindView(R.id.txt_expand)
    TextView txtExpand;

    /**
     * Replaced as a whole by onResume and by the shared selection observer, so other code must not
     * keep a reference to an older set.
     */
    private Set<EquipmentBean> selectDevices = new HashSet<>();
    private MaterialBean materialBean;
    private SelectDevicesViewModel selectDevicesViewModel;
    private JumpFolderViewModel folderViewModel;
    /**
     * Folder path from the top level down to this one; this level's own folder, if any, is the
     * last entry.
     */
    private ArrayList<FolderBean> folderList;
    /**
     * Null on the top level, which is the level that no close signal below ever finishes.
     */
    private FolderBean folderItem;
    private FinishSelectEquipmentModel finishModel;

    /**
     * Left empty; the view models are obtained and observed in initView instead.
     */
    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView() {
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                equipmentViewModel.selectDeviceList(groupId, page);
            }
        });
        titleBar.setMiddleTitle("选择设备");
        Intent intent = getActivity().getIntent();
        // Defaults to 0 when the intent has no "groupId".
        groupId = intent.getIntExtra("groupId", 0);
        throwType = intent.getStringExtra("throw_type");
        materialBean = (MaterialBean) intent.getSerializableExtra("material_bean");
        folderList = (ArrayList<FolderBean>) intent.getSerializableExtra("foldList");
        folderItem = (FolderBean) intent.getSerializableExtra("fold_item");
        // Only a level started without "foldList" gets here, so only that level drops the stored
        // selection and starts empty. Nested levels always receive a list, possibly an empty one,
        // and keep the stored selection.
        if (folderList == null) {
            folderList = new ArrayList<>();
            mmkv.remove("devices");
        }
        // Example: the top level has path [] and no folder; opening A gives that level the path
        // [A]; opening B from there gives [A, B].
        if (folderItem != null) {
            folderList.add(folderItem);
        }
        // Runs after the path is complete, so the card shows every folder down to this level and
        // stays hidden on the top level.
        initFolder();
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the grid does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        equipmentAdapter = new SelectEquipmentAdapter();
        recyclerView.setAdapter(equipmentAdapter);
        equipmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean item = (EquipmentBean) adapter.getItem(position);
                // Groups were flagged as folders when they loaded, so they open a new picker level
                // for their id with the type, material and current path. Plain devices open the
                // web detail page with the device as JSON.
                if (item.isFolder()) {
                    FolderBean folderBean = new FolderBean();
                    folderBean.setId(item.getId());
                    folderBean.setName(item.getGroupName());
                    Intent intent = new Intent(getActivity(), EquipmentActivity.class);
                    intent.putExtra("groupId", item.getId());
                    intent.putExtra("throw_type", throwType);
                    intent.putExtra("material_bean", materialBean);
                    intent.putExtra("fold_item", folderBean);
                    intent.putExtra("foldList", folderList);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebAty.class);
                    intent.putExtra("path", "deviceDetail");
                    intent.putExtra("json", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            }
        });
        // Registering txt_throw routes its taps to the child listener instead of the row click;
        // that listener opens the web "deviceLaunch" page for that one device.
        equipmentAdapter.addChildClickViewIds(R.id.txt_throw);
        equipmentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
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

        equipmentViewModel = getAtyScopeVM(EquipmentViewModel.class);
        equipmentViewModel.deviceListData.observe(this, new Observer<SelectEquipmentBean>() {
            @Override
            public void onChanged(SelectEquipmentBean equipmentData) {
                // A null value means the request failed and brings up the error view.
                if (equipmentData != null) {
                    loadService.showSuccess();
                    if (page == 1) {
                        equipmentAdapter.getData().clear();
                        equipmentAdapter.notifyDataSetChanged();
                    }
                    // Groups are added before the page's devices and flagged as folders so the
                    // click handler and the tick loops tell them apart.
                    if (equipmentData.getGroupList() != null && equipmentData.getGroupList().size() > 0) {
                        ArrayList<EquipmentBean> groupList = equipmentData.getGroupList();
                        for (EquipmentBean groupBean : groupList) {
                            groupBean.setFolder(true);
                        }

                        equipmentAdapter.addData(groupList);
                    }

                    devicesList = equipmentData.getDeviceList().getList();

                    // Ticks devices on this page that are already selected before they reach the
                    // grid. Example: if the selection holds id 7, the device with id 7 on this
                    // page arrives checked.
                    for (EquipmentBean select : selectDevices) {
                        for (EquipmentBean device : devicesList) {
                            if (!device.isFolder())
                                if (device.getId() == select.getId()) {
                                    device.setChecked(true);
                                }
                        }
                    }
                    // Re-stores the selection and refreshes the count label.
                    setCount();

                    equipmentAdapter.addData(devicesList);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            }
        });

        // Requests the first page once the observer above is in place.
        equipmentViewModel.selectDeviceList(groupId, page);
        selectDevicesViewModel = getAppScopeVM(SelectDevicesViewModel.class);
        // App-scoped, so a selection posted by another screen (see btNext for the "JOINT" material
        // type) replaces this screen's set and the rows' ticks follow it.
        selectDevicesViewModel.devicesData.observe(this, new Observer<Set<EquipmentBean>>() {
            @Override
            public void onChanged(Set<EquipmentBean> selectEquipmentBeans) {
                selectDevices = selectEquipmentBeans;
                // Each device row is ticked or unticked as the shared set holds it (the set
                // matches by id).
                for (EquipmentBean device : equipmentAdapter.getData()) {
                    if (!device.isFolder())
                        device.setChecked(selectDevices.contains(device));
                }
                setCount();
                equipmentAdapter.notifyDataSetChanged();
            }
        });
        finishModel = getAppScopeVM(FinishSelectEquipmentModel.class);
        // Any value posted here finishes a picker level, so one confirmation closes every level
        // still observing. The top level has no folderItem and never closes here.
        finishModel.finishLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (folderItem != null)
                    getActivity().finish();
            }
        });
        folderViewModel = getAppScopeVM(JumpFolderViewModel.class);
        folderViewModel.folderLiveData.observe(this, new Observer<FolderBean>() {
            @Override
            public void onChanged(FolderBean folderBean) {
                // Closes this level when the tapped folder comes before this level's own folder
                // in its path, so the tapped folder's level stays; id 0 (return to top) closes
                // every folder level. The top level has no folderItem and never closes here.
                for (int i = 0; i < folderList.indexOf(folderItem); i++) {
                    if (folderList.get(i).getId() == folderBean.getId()) getActivity().finish();
                }
                if (folderItem != null)
                    if (folderBean.getId() == 0) {
                        getActivity().finish();
                    }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_select_fragment;
    }

    /**
     * Asks for the next page. The indicator is closed at once instead of when the data arrives.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        equipmentViewModel.selectDeviceList(groupId, ++page);
        refreshLayout.finishLoadMore();
    }

    /**
     * Resetting to page 1 makes the observer clear the grid before it adds the fresh data.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        equipmentViewModel.selectDeviceList(groupId, page);
        refreshLayout.finishRefresh();
    }

    /**
     * Reloads the selection stored by the level that was just closed, so changes made there show
     * up here. A missing or empty entry keeps the current set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mmkv.decodeString("devices")))
            selectDevices = GsonUtils.fromJson(mmkv.decodeString("devices"), new TypeToken<HashSet<EquipmentBean>>() {
            }.getType());
        // Falls back to an empty set if the stored JSON parses to null, so later size and contains
        // calls have a set to work on.
        if (selectDevices == null)
            selectDevices = new HashSet<>();
        setCount();
    }

    @OnClick(R.id.bt_next)
    void btNext() {
        // With nothing selected, only a toast is shown and no signal is posted.
        if (selectDevices.size() > 0) {
            // The equipment tab's intent (MainAty) carries no "material_bean": the launch page then
            // gets only the devices.
            if (materialBean != null && "JOINT".equals(materialBean.getMaterialType()))
                selectDevicesViewModel.devicesData.postValue(selectDevices);
            else {
                // The launch page receives the material and the whole selected set as a
                // Serializable extra.
                Intent intent = new Intent(getActivity(), WebAty.class);
                intent.putExtra("path", "launch");
                intent.putExtra("material_bean", materialBean);
                intent.putExtra("select_device", (Serializable) selectDevices);
                startActivity(intent);
            }
            // The finish signal is posted to other levels, the stored selection is cleared, and
            // then a picker level closes itself.
            finishModel.finishLiveData.postValue(true);
            mmkv.remove("devices");
            if (folderItem != null)
                getActivity().finish();
        } else
            ToastUtils.showShort("请选择设备");
    }

    /**
     * Opens the device search screen; no group or selection is passed to it.
     */
    @OnClick(R.id.txt_search)
    void txtSearch() {
        startActivity(new Intent(getActivity(), SearchEquipmentAty.class));
    }

    /**
     * Opens the web "deviceLaunch" page without a device, unlike the per-row throw button.
     */
    @OnClick(R.id.img_add)
    void imgAdd() {
        Intent intent = new Intent(getActivity(), WebAty.class);
        intent.putExtra("path", "deviceLaunch");
        startActivity(intent);
    }

    private boolean isSelectAll = true;

    /**
     * True while the path panel is open; it is flipped at the end of every toggle.
     */
    private boolean isExpand = true;

    @OnClick(R.id.txt_expand)
    void txtExpand() {
        // Measuring with unconstrained specs gives the panel's full natural height, which serves
        // as the start or end value of the animation.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layoutPath.measure(widthSpec, heightSpec);
        int height = layoutPath.getMeasuredHeight();
        final ViewGroup.LayoutParams lp = layoutPath.getLayoutParams();
        // Collapsing runs values from the measured height down to 0 over 100 ms. The listener
        // copies each value into the layout height and sets the panel to GONE once it reaches 0.
        if (isExpand) {
            txtExpand.setText("展开");
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(layoutPath, "translationY", height, 0);
            objectAnimator.setDuration(100);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { //添加监听器
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    lp.height = h;
                    layoutPath.setLayoutParams(lp);
                    if (h == 0)
                        layoutPath.setVisibility(View.GONE);
                }
            });
        } else {
            txtExpand.setText("收起");
            // The panel must be visible before it grows from 0 back to the measured height, or
            // nothing would be shown. Only the height is animated, so the panel stays in place.
            layoutPath.setVisibility(View.VISIBLE);

            // Grows the layout height linearly from 0 to the measured height over 100 ms.
            ValueAnimator expandAnimator = ValueAnimator.ofInt(0, height);
            expandAnimator.setDuration(100);
            expandAnimator.setInterpolator(new LinearInterpolator());
            expandAnimator.start();
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { //添加监听器
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    lp.height = h;
                    layoutPath.setLayoutParams(lp);
                }
            });
        }
        isExpand = !isExpand;
    }


    /**
     * With a non-empty selection, stores it as JSON and shows a label with the count highlighted.
     * With an empty one, hides the label, drops the stored entry and unticks every device row in
     * the grid.
     */
    private void setCount() {
        int count = selectDevices.size();
        if (count > 0) {
            mmkv.encode("devices", GsonUtils.toJson(selectDevices));
            txtCount.setVisibility(View.VISIBLE);
            String deviceCount = getString(R.string.device_count, selectDevices.size());
            SpannableStringBuilder spannableString = new SpannableStringBuilder(deviceCount);
            // Colours the first run of the count's digits in the label. Example: for count 12 the
            // span starts where "12" first appears and is 2 characters long.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2792FF")), deviceCount.indexOf("" + count), deviceCount.indexOf("" + count) + ("" + count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCount.setText(spannableString);
        } else {
            txtCount.setVisibility(View.GONE);
            mmkv.remove("devices");
            for (EquipmentBean device : equipmentAdapter.getData()) {
                if (!device.isFolder()) {
                    device.setChecked(false);
                    // Passes the device as the change payload and refreshes only that row.
                    equipmentAdapter.notifyItemChanged(equipmentAdapter.getItemPosition(device), device);
                }
            }
        }
    }

    private void initFolder() {

        // A null or empty path hides the card, which is the case on the top level.
        if (folderList != null && folderList.size() > 0) {
            folderCard.setVisibility(View.VISIBLE);
            folderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            SelectEquipmentAty.FolderAdapter folderAdapter = new SelectEquipmentAty.FolderAdapter();
            // The adapter is given folderList itself as its data, so the rows match the path built
            // in initView.
            folderAdapter.setNewInstance(folderList);
            folderRecyclerView.setAdapter(folderAdapter);
            folderAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    FolderBean item = (FolderBean) adapter.getItem(position);
                    // setValue notifies observers synchronously, so other levels look for the
                    // folder in their paths and close before this activity finishes itself.
                    folderViewModel.folderLiveData.setValue(item);
                    Log.i("TAG", "onItemClick: " + GsonUtils.toJson(item));
                    getActivity().finish();
                }
            });
        } else
            folderCard.setVisibility(View.GONE);
    }

    /**
     * Fills each row of item_folder with the folder's name.
     */
    static class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
        public FolderAdapter() {
            super(R.layout.item_folder);
        }

        @Override
        protected void convert(BaseViewHolder holder, FolderBean item) {
            holder.setText(R.id.txt_folder, item.getName());
        }
    }
}
