/*
 * Lets the user pick devices from a folder tree, with one screen for each folder level. Each
 * screen loads its group's sub-folders and devices page by page through EquipmentViewModel and
 * shows them in a two-column grid. Opening a folder starts a new instance of this screen that
 * carries the folder path so far. The picked set lives in selectDevices; setCount saves it to MMKV
 * under "devices" and onResume reads it back, so picks carry over between levels. Screens
 * coordinate through shared LiveData: folderLiveData closes deeper screens, finishLiveData closes
 * them all, and devicesData carries the final set.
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

import androidx.annotation.NonNull;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.SelectEquipmentAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 选择设备
 */
public class SelectEquipmentAty extends BaseAty implements OnRefreshLoadMoreListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.folder_card)
    CardView folderCard;
    @BindView(R.id.folder_recyclerView)
    RecyclerView folderRecyclerView;
    @BindView(R.id.layout_path)
    ConstraintLayout layoutPath;
    @BindView(R.id.txt_expand)
    TextView txtExpand;

    /**
     * Wraps refreshLayout so an error view can replace the list; its reload asks again for the
     * same group and page.
     */
    private LoadService loadService;
    private SelectEquipmentAdapter equipmentAdapter;
    /**
     * The list page counts from 1. onRefresh resets it to 1 and onLoadMore raises it; the data
     * observer clears the grid only when a result arrives while it is 1.
     */
    private int page = 1;
    private EquipmentViewModel equipmentViewModel;
    private SelectDevicesViewModel selectDevicesViewModel;
    /**
     * Devices picked across all folder levels. onResume and the devicesData observer replace the
     * whole set, so code must not keep a reference to an earlier set.
     */
    private Set<EquipmentBean> selectDevices = new HashSet<>();
    /**
     * True means the next click on the right title text selects all; the text shows that pending
     * action and the flag flips after each click.
     */
    private boolean isSelectAll = true;
    private ArrayList<EquipmentBean> devicesList;
    private int groupId;
    private String throwType;
    private MaterialBean materialBean;
    /**
     * Folder path from the top down to this screen. It ends with folderItem when there is one and
     * is empty on the top screen.
     */
    private ArrayList<FolderBean> folderList;
    /**
     * Null on the top screen, which is the only screen that is not for a folder.
     */
    private FolderBean folderItem;
    private FinishSelectEquipmentModel finishModel;
    private JumpFolderViewModel folderViewModel;
    /**
     * True while the path panel is expanded, which is how the screen starts.
     */
    private boolean isExpand = true;

    @Override
    protected int getContentViewId() {
        return R.layout.aty_select_equipment;
    }

    @Override
    protected void init() {
        super.init();
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                equipmentViewModel.selectDeviceList(groupId, page);
            }
        });
        titleBar.setMiddleTitle("选择设备");
        titleBar.setRightText("全选");
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        groupId = intent.getIntExtra("groupId", 0);
        throwType = intent.getStringExtra("throw_type");
        materialBean = (MaterialBean) intent.getSerializableExtra("material_bean");
        folderList = (ArrayList<FolderBean>) intent.getSerializableExtra("foldList");
        folderItem = (FolderBean) intent.getSerializableExtra("fold_item");
        // A missing path marks the entry screen of a new pick, so a selection saved in MMKV by an
        // earlier pick is dropped and onResume will not reload it.
        if (folderList == null) {
            folderList = new ArrayList<>();
            mmkv.remove("devices");
        }
        // Appending this screen's folder makes the path end here. For example, top, then folder A,
        // then folder B gives B's screen the path [A, B].
        if (folderItem != null) {
            folderList.add(folderItem);
        }
        initFolder();
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        equipmentAdapter = new SelectEquipmentAdapter();
        recyclerView.setAdapter(equipmentAdapter);
        // 条目点击事件
        equipmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Folder rows and device rows share one adapter; isFolder tells them apart.
                EquipmentBean equipmentBean = (EquipmentBean) adapter.getItem(position);
                if (equipmentBean.isFolder()) { //是文件夹
                    FolderBean folderBean = new FolderBean();
                    folderBean.setId(equipmentBean.getId());
                    folderBean.setName(equipmentBean.getGroupName());
                    // Each folder gets its own screen. The path goes along for that screen to
                    // extend, and throw type and material are forwarded unchanged to the deeper
                    // level.
                    Intent intent = new Intent(SelectEquipmentAty.this, SelectEquipmentAty.class);
                    intent.putExtra("groupId", equipmentBean.getId());
                    intent.putExtra("throw_type", throwType);
                    intent.putExtra("material_bean", materialBean);
                    intent.putExtra("fold_item", folderBean);
                    intent.putExtra("foldList", folderList);
                    startActivity(intent);
                } else { //设备图标
                    // The checked flag and set membership are toggled together so the grid and the
                    // count stay in step.
                    if (equipmentBean.isChecked()) {
                        selectDevices.remove(equipmentBean);
                        equipmentBean.setChecked(false);
                    } else {
                        selectDevices.add(equipmentBean);
                        equipmentBean.setChecked(true);
                    }
                    // The payload update redraws only this row; setCount then refreshes the label
                    // and saves the set.
                    equipmentAdapter.notifyItemChanged(position, equipmentBean);
                    setCount();
                }
            }
        });

        equipmentViewModel = getAtyScopeVM(EquipmentViewModel.class);
        equipmentViewModel.deviceListData.observe(this, new Observer<SelectEquipmentBean>() {
            @Override
            public void onChanged(SelectEquipmentBean selectEquipmentBean) {
                // A null value stands for a failed load and shows the error view with its retry.
                if (selectEquipmentBean != null) {
                    loadService.showSuccess();
                    // The first page replaces the grid's content; later pages are appended to it.
                    if (page == 1) {
                        equipmentAdapter.getData().clear();
                        equipmentAdapter.notifyDataSetChanged();
                    }
                    if (selectEquipmentBean.getGroupList() != null && selectEquipmentBean.getGroupList().size() > 0) {
                        ArrayList<EquipmentBean> groupList = selectEquipmentBean.getGroupList();
                        // Groups are flagged as folders so a click opens them and select-all and
                        // the unticking in setCount skip them.
                        for (EquipmentBean equipmentBean : groupList) {
                            equipmentBean.setFolder(true);
                        }
                        equipmentAdapter.addData(groupList);
                    }
                    devicesList = selectEquipmentBean.getDeviceList().getList();
                    // Devices on the arriving page are ticked when their id equals that of any
                    // picked device. For example, if id 7 was picked earlier, the new row with id
                    // 7 shows as ticked before it is added.
                    for (EquipmentBean equipmentBean : selectDevices) {
                        for (EquipmentBean bean : devicesList) {
                            if (!bean.isFolder() && bean.getId() == equipmentBean.getId()) {
                                bean.setChecked(true);
                            }
                        }
                    }
                    setCount();
                    equipmentAdapter.addData(devicesList);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            }
        });
        // The first load is for page 1 of this screen's group.
        equipmentViewModel.selectDeviceList(groupId, page);

        // 接收已选中的设备
        selectDevicesViewModel = getAppScopeVM(SelectDevicesViewModel.class);
        selectDevicesViewModel.devicesData.observe(this, new Observer<Set<EquipmentBean>>() {
            @Override
            public void onChanged(Set<EquipmentBean> equipmentBeans) {
                // The posted set replaces this screen's own set, so every level shares the same
                // picks.
                selectDevices = equipmentBeans;
                // Each device row is ticked or unticked as the shared set holds it (the set
                // matches by id).
                for (EquipmentBean bean : equipmentAdapter.getData()) {
                    if (!bean.isFolder()) {
                        bean.setChecked(selectDevices.contains(bean));
                    }
                }
                setCount();
                equipmentAdapter.notifyDataSetChanged();
            }
        });

        // 完成选择设备
        finishModel = getAppScopeVM(FinishSelectEquipmentModel.class);
        // Any posted value closes this screen; btNext posts one so that every open level closes
        // together.
        finishModel.finishLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });

        folderViewModel = getAppScopeVM(JumpFolderViewModel.class);
        // Closes every screen deeper than the target folder, that is each screen whose path has
        // the target before its own folder; the target's own screen stays. Return-to-top posts
        // id 0, which closes all folder screens, while the top screen, with no folderItem, stays
        // open.
        folderViewModel.folderLiveData.observe(this, new Observer<FolderBean>() {
            @Override
            public void onChanged(FolderBean folderBean) {
                // Example: with path [A, B, C], C's screen finds its folder at index 2, so posting
                // A matches at i = 0 and C finishes. B's screen (index 1) also matches A and
                // finishes, while A's screen (index 0) skips the loop and stays. On the top screen
                // folderItem is not in the list, so indexOf gives -1.
                for (int i = 0; i < folderList.indexOf(folderItem); i++) {
                    if (folderList.get(i).getId() == folderBean.getId()) finish();
                }
                // Only folder screens react to the top's id 0.
                if (folderItem != null) {
                    if (folderBean.getId() == 0) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the set that setCount saved, so picks made on another level's screen show in
        // this screen's count after coming back. When nothing is stored, the current set is kept.
        if (!TextUtils.isEmpty(mmkv.decodeString("devices"))) {
            selectDevices = GsonUtils.fromJson(mmkv.decodeString("devices"), new TypeToken<HashSet<EquipmentBean>>() {
            }.getType());
        }
        // Keeps a set in place if parsing gives none, so later add and remove calls have one to
        // work on.
        if (selectDevices == null) {
            selectDevices = new HashSet<>();
        }
        setCount();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // finishLoadMore runs at once; the page arrives later through the observer, which appends
        // it because page is above 1.
        page++;
        equipmentViewModel.selectDeviceList(groupId, page);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset before the request so that the observer clears the grid when the data
        // arrives.
        page = 1;
        equipmentViewModel.selectDeviceList(groupId, page);
        refreshLayout.finishRefresh();
    }

    // 全选
    @OnClick(R.id.txt_right)
    void txtRight() {
        // Only rows loaded so far are affected, and folder rows are skipped.
        if (isSelectAll) {
            titleBar.setRightText("取消");
            if (equipmentAdapter.getData().size() > 0) {
                for (int i = 0; i < equipmentAdapter.getData().size(); i++) {
                    EquipmentBean equipmentBean = equipmentAdapter.getItem(i);
                    if (!equipmentBean.isFolder()) {
                        equipmentBean.setChecked(true);
                        selectDevices.add(equipmentBean);
                        equipmentAdapter.notifyItemChanged(i, equipmentBean);
                    }
                }
                setCount();
            }
        } else {
            titleBar.setRightText("全选");
            if (equipmentAdapter.getData().size() > 0) {
                for (int i = 0; i < equipmentAdapter.getData().size(); i++) {
                    EquipmentBean equipmentBean = equipmentAdapter.getItem(i);
                    if (!equipmentBean.isFolder()) {
                        equipmentBean.setChecked(false);
                        selectDevices.remove(equipmentBean);
                        equipmentAdapter.notifyItemChanged(i, equipmentBean);
                    }
                }
                setCount();
            }
        }
        // The flag flips even when the grid is empty.
        isSelectAll = !isSelectAll;
    }

    // 搜索
    @OnClick(R.id.txt_search)
    void txtSearch() {
        Intent intent = new Intent(this, SearchEquipmentAty.class);
        intent.putExtra("type", "select_device");
        // HashSet is Serializable, so the current picks can go to the search screen as an extra.
        intent.putExtra("item", (Serializable) selectDevices);
        startActivity(intent);
    }

    // 取消
    @OnClick(R.id.bt_cancel)
    void btCancel() {
        finish();
    }

    // 下一步
    @OnClick(R.id.bt_next)
    void btNext() {
        // With no pick, a toast is shown and nothing else happens.
        if (selectDevices.size() > 0) {
            // For "JOINT" material the set goes back through devicesData; any other type opens
            // WebAty with the material and the set.
            if ("JOINT".equals(materialBean.getMaterialType())) {
                selectDevicesViewModel.devicesData.postValue(selectDevices);
            } else {
                Intent intent = new Intent(this, WebAty.class);
                intent.putExtra("path", "launch");
                intent.putExtra("material_bean", materialBean);
                intent.putExtra("select_device", (Serializable) selectDevices);
                startActivity(intent);
            }
            // Every open level is then closed through finishLiveData, and the saved pick is
            // removed so the next pick starts empty.
            finishModel.finishLiveData.postValue(true);
            mmkv.remove("devices");
            finish();
        } else {
            ToastUtils.showShort("请选择设备");
        }
    }

    // 前进
    @OnClick(R.id.txt_forward)
    void txtForward() {
        finish();
    }

    // 返回顶部
    @OnClick(R.id.txt_return_top)
    void txtReturnTop() {
        FolderBean folderBean = new FolderBean();
        // Id 0 stands for the top, so every screen with a folderItem closes on this value.
        folderBean.setId(0);
        // setValue reaches active observers at once. Screens lower in the stack get the value when
        // they start again, so each closes in turn as it comes back to the front.
        folderViewModel.folderLiveData.setValue(folderBean);
        finish();
    }

    // 展开
    @OnClick(R.id.txt_expand)
    void txtExpand() {
        // Measuring with UNSPECIFIED gives the panel's full content height whatever its current
        // height; that height is the animation's end point.
        layoutPath.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = layoutPath.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = layoutPath.getLayoutParams();
        // 收起
        if (isExpand) {
            txtExpand.setText("展开");
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(layoutPath, "translationY", measuredHeight, 0);
            objectAnimator.setDuration(100);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curValue = (int) valueAnimator.getAnimatedValue();
                    // The same LayoutParams object is changed in place; setLayoutParams is what
                    // makes the panel lay out again with the new height.
                    layoutParams.height = curValue;
                    layoutPath.setLayoutParams(layoutParams);
                    if (curValue == 0) {
                        layoutPath.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // 展开
            txtExpand.setText("收起");
            layoutPath.setVisibility(View.VISIBLE);
            // The panel is made visible first so that its height, growing from 0 to the measured
            // value, can be seen; only the height is animated, so the panel stays in place.
            ValueAnimator expandAnimator = ValueAnimator.ofInt(0, measuredHeight);
            expandAnimator.setDuration(100);
            expandAnimator.setInterpolator(new LinearInterpolator());
            expandAnimator.start();
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curValue = (int) valueAnimator.getAnimatedValue();
                    layoutParams.height = curValue;
                    layoutPath.setLayoutParams(layoutParams);
                }
            });
        }
        // The flag flips as soon as the animation starts, not when it ends.
        isExpand = !isExpand;
    }

    private void setCount() {
        int count = selectDevices.size();
        if (count > 0) {
            // The set is saved on every change so that another level's onResume can read it.
            mmkv.encode("devices", GsonUtils.toJson(selectDevices));
            txtCount.setVisibility(View.VISIBLE);
            String countStr = getString(R.string.device_count, selectDevices.size());
            SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
            // Only the first place where the count's digits appear in the text is colored. For
            // count 12, the span covers the two characters starting where "12" first occurs.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2792FF")), countStr.indexOf("" + count), countStr.indexOf("" + count) + ("" + count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCount.setText(builder);
        } else {
            // With no picks, the label is hidden, the saved set is removed and every device row is
            // unticked.
            txtCount.setVisibility(View.GONE);
            mmkv.remove("devices");
            for (EquipmentBean equipment : equipmentAdapter.getData()) {
                if (!equipment.isFolder()) {
                    equipment.setChecked(false);
                    equipmentAdapter.notifyItemChanged(equipmentAdapter.getItemPosition(equipment), equipment);
                }
            }
        }
    }

    /**
     * Lists the folders of the path, one row each, showing the folder's name.
     */
    static class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {

        public FolderAdapter() {
            super(R.layout.item_folder);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FolderBean folderBean) {
            holder.setText(R.id.txt_folder, folderBean.getName());
        }
    }

    private void initFolder() {
        // The path card shows only when there is a path, so it stays hidden on the top screen.
        if (folderList != null && folderList.size() > 0) {
            folderCard.setVisibility(View.VISIBLE);
            folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            FolderAdapter folderAdapter = new FolderAdapter();
            folderAdapter.setNewInstance(folderList);
            folderRecyclerView.setAdapter(folderAdapter);
            folderAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The clicked row's folder is posted; the observers on the other screens
                    // decide which of them close.
                    FolderBean folderBean = (FolderBean) adapter.getItem(position);
                    // Posting the clicked folder closes every screen deeper than it, since each
                    // looks for it before its own folder in its path. This screen then finishes
                    // too.
                    folderViewModel.folderLiveData.setValue(folderBean);
                    // Logs the clicked folder as JSON.
                    Log.i("TAG", "onItemClick: " + GsonUtils.toJson(folderBean));
                    finish();
                }
            });
        } else {
            folderCard.setVisibility(View.GONE);
        }
    }
}
