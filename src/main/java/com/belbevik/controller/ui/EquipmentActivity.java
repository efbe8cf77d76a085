/*
 * Lists one group's subgroups and devices for browsing and selection, one screen per level of the
 * group tree. init reads the group id, launch type, material and breadcrumb path from the intent,
 * shows the path, then requests a page from the activity-scoped EquipmentViewModel. Each result
 * adds groups first, flagged as folders, then devices, ticked when already selected. The selected
 * set is shared between screens: the app-scoped SelectDevicesViewModel pushes changes, onResume
 * reloads it from mmkv key devices, and setCount writes it back. App-scoped finish and folder
 * LiveData let a stack of these screens close together.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.EquipmentManageAdapter;
import com.belbevik.controller.base.BaseAty;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EquipmentActivity extends BaseAty implements OnRefreshLoadMoreListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_count)
    TextView txtCount;

    @BindView(R.id.folder_card)
    CardView folderCard;
    @BindView(R.id.folder_recyclerView)
    RecyclerView folderRecyclerView;
    @BindView(R.id.layout_path)
    ConstraintLayout layoutPath;
    @BindView(R.id.txt_expand)
    TextView txtExpand;


    private EquipmentManageAdapter equipmentAdapter;
    private EquipmentViewModel equipmentViewModel;
    private FinishSelectEquipmentModel finishModel;
    private LoadService loadService;
    private String throwType;
    private MaterialBean materialBean;
    private int page = 1;
    /**
     * Holds the devices chosen so far. It is replaced by the shared view model's set, or by the
     * mmkv copy in onResume, and its size drives the count text.
     */
    private Set<EquipmentBean> selectDevices = new HashSet<>();
    private SelectDevicesViewModel selectDevicesViewModel;
    private boolean isSelectAll = true;
    /**
     * Holds the devices of the latest page only, used to mark ticks before they are appended.
     */
    private ArrayList<EquipmentBean> devicesList;

    private int groupId;//分组id
    /**
     * Holds the breadcrumb path from the top level to this screen's group; init appends this
     * screen's own folder last.
     */
    private ArrayList<FolderBean> folderList;
    private FolderBean folderItem;
    private JumpFolderViewModel folderViewModel;

    @Override
    protected void init() {
        super.init();
        // Reload retries the same group and the current page after the error page has been shown.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                equipmentViewModel.selectDeviceList(groupId, page);
            }
        });
        titleBar.setMiddleTitle("选择设备");
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which is the same id the folder observer treats
        // as a return to the top.
        groupId = intent.getIntExtra("groupId", 0);
        throwType = intent.getStringExtra("throw_type");
        // In this class materialBean and throwType are only carried forward to deeper screens.
        materialBean = (MaterialBean) intent.getSerializableExtra("material_bean");
        folderList = (ArrayList<FolderBean>) intent.getSerializableExtra("foldList");
        folderItem = (FolderBean) intent.getSerializableExtra("fold_item");

        // No path means this is the first screen of a new selection, so any stored selection from
        // an earlier visit is dropped; screens opened from a group row receive foldList and keep
        // it.
        if (folderList == null) {
            folderList = new ArrayList<>();
            mmkv.remove("devices");
        }
        if (folderItem != null) {
            // Appends this screen's folder so the path ends at the current group: arriving from
            // A's screen by tapping group B turns [A] into [A, B].
            folderList.add(folderItem);
        }
        initFolder();

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        equipmentAdapter = new EquipmentManageAdapter();
        recyclerView.setAdapter(equipmentAdapter);
        equipmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                EquipmentBean item = (EquipmentBean) adapter.getItem(position);
                // A group opens the next level with the path so far, as the equipment tab does.
                if (item.isFolder()) {
                    FolderBean folderBean = new FolderBean();
                    folderBean.setId(item.getId());
                    folderBean.setName(item.getGroupName());
                    Intent intent = new Intent(getApplicationContext(), EquipmentActivity.class);
                    intent.putExtra("groupId", item.getId());
                    intent.putExtra("throw_type", throwType);
                    intent.putExtra("material_bean", materialBean);
                    intent.putExtra("fold_item", folderBean);
                    intent.putExtra("foldList", folderList);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), WebAty.class);
                intent.putExtra("path", "deviceDetail");
                // Device rows open the web detail page with the row serialised by Gson under json;
                // txt_throw below opens the launch page the same way.
                intent.putExtra("json", GsonUtils.toJson(item));
                startActivity(intent);
            }
        });
        // Registers txt_throw so that taps on it reach the child-click listener below.
        equipmentAdapter.addChildClickViewIds(R.id.txt_throw);
        equipmentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                EquipmentBean item = (EquipmentBean) adapter.getItem(position);
                if (view.getId() == R.id.txt_throw) {
                    Intent intent = new Intent(getApplicationContext(), WebAty.class);
                    intent.putExtra("path", "deviceLaunch");
                    intent.putExtra("json", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            }
        });

        equipmentViewModel = getAtyScopeVM(EquipmentViewModel.class);
        equipmentViewModel.deviceListData.observe(this, new Observer<SelectEquipmentBean>() {
            @Override
            public void onChanged(SelectEquipmentBean deviceList) {
                if (deviceList != null) {
                    loadService.showSuccess();
                    // Page 1 clears the adapter's list and redraws it empty before the addData
                    // calls below insert the new rows.
                    if (page == 1) {
                        equipmentAdapter.getData().clear();
                        equipmentAdapter.notifyDataSetChanged();
                    }

                    // Groups are flagged as folders so that the click, tick and untick code treats
                    // them as navigation rows rather than selectable devices.
                    if (deviceList.getGroupList() != null && deviceList.getGroupList().size() > 0) {
                        ArrayList<EquipmentBean> groupList = deviceList.getGroupList();
                        for (EquipmentBean item : groupList) {
                            item.setFolder(true);
                        }
                        equipmentAdapter.addData(groupList);
                    }
                    devicesList = deviceList.getDeviceList().getList();

                    // Ticks a device on this page whenever its id matches a selected device, so
                    // selected ids {7} mark only the row with id 7; unmatched rows keep the
                    // checked state they arrived with.
                    for (EquipmentBean selectDevice : selectDevices) {
                        for (EquipmentBean device : devicesList) {
                            if (!device.isFolder()) {
                                if (device.getId() == selectDevice.getId()) {
                                    device.setChecked(true);
                                }
                            }
                        }
                    }
                    // setCount runs before addData, so when nothing is selected its untick pass
                    // covers only the rows already shown, not this page's new ones.
                    setCount();
                    equipmentAdapter.addData(devicesList);
                } else {
                    // A null result shows the error callback, whose reload retries the request.
                    loadService.showCallback(ErrorCallback.class);
                }
            }
        });
        equipmentViewModel.selectDeviceList(groupId, page);

        // App scope means every open EquipmentActivity observes the same set, so a change made on
        // one level updates the ticks on all of them.
        selectDevicesViewModel = getAppScopeVM(SelectDevicesViewModel.class);
        selectDevicesViewModel.devicesData.observe(this, new Observer<Set<EquipmentBean>>() {
            @Override
            public void onChanged(Set<EquipmentBean> equipmentBeans) {
                selectDevices = equipmentBeans;
                // Each device row is ticked or unticked as the shared set holds it (the set
                // matches by id).
                for (EquipmentBean item : equipmentAdapter.getData()) {
                    if (!item.isFolder()) {
                        item.setChecked(selectDevices.contains(item));
                    }
                }
                setCount();
                // A full redraw follows because any row's checked state may have changed.
                equipmentAdapter.notifyDataSetChanged();
            }
        });
        finishModel = getAppScopeVM(FinishSelectEquipmentModel.class);
        // Any value posted to this shared LiveData closes each observing screen, ending a
        // multi-level selection in one step.
        finishModel.finishLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
        folderViewModel = getAppScopeVM(JumpFolderViewModel.class);
        folderViewModel.folderLiveData.observe(this, new Observer<FolderBean>() {
            @Override
            public void onChanged(FolderBean fold) {
                // Closes this screen when the chosen breadcrumb folder comes before this screen's
                // own folder in its path, so only deeper screens close and the chosen folder's
                // screen stays; id 0 (return to top) closes every folder screen.
                for (int i = 0; i < folderList.indexOf(folderItem); i++) {
                    // For example, with path [A, B, C] and A chosen, C's screen finds A at i = 0
                    // and closes, and B's screen does the same. A's screen has its own folder at
                    // index 0, runs no loop and stays.
                    if (folderList.get(i).getId() == fold.getId()) finish();
                }
                // A screen launched without fold_item ignores id 0 and stays open.
                if (folderItem != null && fold.getId() == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored copy takes precedence whenever the key holds text, so selections saved by a
        // deeper screen are counted here on return.
        if (!TextUtils.isEmpty(mmkv.decodeString("devices"))) {
            selectDevices = GsonUtils.fromJson(mmkv.decodeString("devices"), new TypeToken<HashSet<EquipmentBean>>() {
            }.getType());
        }
        // Guards against a null result from parsing so that setCount can call size().
        if (selectDevices == null) {
            selectDevices = new HashSet<>();
        }
        setCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.aty_equipment_device;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is incremented before the request, so the observer skips its page == 1 branch and
        // appends the rows.
        equipmentViewModel.selectDeviceList(groupId, ++page);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the observer clear the adapter before it adds the fresh first page.
        page = 1;
        equipmentViewModel.selectDeviceList(groupId, page);
        refreshLayout.finishRefresh();
    }

    /**
     * With any selection, the set is saved to mmkv and the count text is built and shown; with
     * none, the count is hidden, the stored key is removed and every device row is unchecked.
     */
    private void setCount() {
        int num = selectDevices.size();
        if (num > 0) {
            mmkv.encode("devices", GsonUtils.toJson(selectDevices));
            String count = getString(R.string.device_count, selectDevices.size());
            SpannableStringBuilder spannableString = new SpannableStringBuilder(count);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2792FF"));
            // Colours the first place the number's digits occur in the formatted text: for num 12
            // the span starts at indexOf("12") and runs over 2 characters.
            spannableString.setSpan(colorSpan, count.indexOf(num + ""), count.indexOf(num + "") + (num + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(spannableString);
        } else {
            txtCount.setVisibility(View.GONE);
            mmkv.remove("devices");
            for (EquipmentBean item : equipmentAdapter.getData()) {
                if (!item.isFolder()) {
                    item.setChecked(false);
                    // Each unticked row is redrawn by its position, with the item as payload,
                    // instead of reloading the whole list.
                    equipmentAdapter.notifyItemChanged(equipmentAdapter.getItemPosition(item), item);
                }
            }
        }
    }

    /**
     * Breadcrumb row adapter that shows each folder's name in txt_folder.
     */
    static class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
        public FolderAdapter() {
            super(R.layout.item_folder);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FolderBean item) {
            holder.setText(R.id.txt_folder, item.getName());

        }
    }

    /**
     * Shows the breadcrumb card only when a path exists. Tapping a folder posts it to the shared
     * folder LiveData, which closes the deeper screens, then finishes this one.
     */
    private void initFolder() {
        if (folderList != null && folderList.size() > 0) {
            folderCard.setVisibility(View.VISIBLE);
            folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            SelectEquipmentAty.FolderAdapter folderAdapter = new SelectEquipmentAty.FolderAdapter();
            folderAdapter.setNewInstance(folderList);
            folderRecyclerView.setAdapter(folderAdapter);
            folderAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    FolderBean item = (FolderBean) adapter.getItem(position);
                    // Observers on other screens that are not started receive this folder once
                    // they become active again, and that is when they decide whether to close.
                    folderViewModel.folderLiveData.setValue(item);
                    Log.i("TAG", "onItemClick: " + GsonUtils.toJson(item));
                    finish();
                }
            });
        } else {
            folderCard.setVisibility(View.GONE);
        }

    }
}
