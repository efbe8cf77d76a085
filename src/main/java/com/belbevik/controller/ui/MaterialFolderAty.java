/*
 * Lets the user browse a folder tree of materials and pick one material. Each folder level is its
 * own instance of this activity. Each instance receives the folder to show, the current selection
 * and the path of folders above it, appends its own node to that path, and passes the path on when
 * a subfolder is opened. Picking a folder in the path, or returning to the top, publishes a target
 * on a shared JumpFolderViewModel, and each open level compares that target with its path to
 * decide whether to close. Confirming publishes the selection and a finish flag through two more
 * shared view models.
 */
package com.belbevik.controller.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.SelectMaterialAdapter;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.FolderBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.view.TitleBar;
import com.belbevik.controller.vm.FinishSelectMaterialAtyModel;
import com.belbevik.controller.vm.JumpFolderViewModel;
import com.belbevik.controller.vm.MaterialViewModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MaterialFolderAty extends BaseAty {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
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

    private SelectMaterialAdapter materialAdapter;
    private MaterialViewModel materialViewModel;
    private MaterialBean materialBean;
    private SelectMaterialViewModel selectMaterialViewModel;
    private FinishSelectMaterialAtyModel finishAtyModel;
    private JumpFolderViewModel folderViewModel;
    private LoadService loadService;

    /**
     * The page requested for the folder's materials; it stays at 1 in this class.
     */
    private int page = 1;
    /**
     * Holds at most one material after a click on this screen, because a click clears the set
     * first. It starts as the selection passed in, if there is one.
     */
    private Set<MaterialBean> selectedMaterial = new HashSet<>();
    /**
     * Folders above this level plus this level's own node, in order from the top.
     */
    private ArrayList<FolderBean> folderList;
    /**
     * folderItem is null for the root screen. The path before it is searched for jump targets to
     * decide whether this screen should close.
     */
    private FolderBean folderItem;   //当前界面在目录树中的节点
    /**
     * True while the path panel is expanded; txtExpand flips it after starting each animation.
     */
    private boolean isExpand = true;

    @Override
    protected int getContentViewId() {
        return R.layout.aty_material_folder;
    }

    @Override
    protected void init() {
        super.init();
        // A reload requests the same folder and page again. The listener reads materialBean when
        // it runs, which is after the field is assigned below.
        loadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                materialViewModel.getMaterialByFolder(materialBean.getId(), page);
            }
        });

        materialBean = (MaterialBean) getIntent().getSerializableExtra("item");
        // A passed-in selection replaces the empty set, so a choice carried from an upper level is
        // kept until the user clicks a material here.
        Set<MaterialBean> passedSelection = (Set<MaterialBean>) getIntent().getSerializableExtra("select_material");
        if (passedSelection != null) {
            selectedMaterial = passedSelection;
        }
        if (materialBean != null) {
            titleBar.setMiddleTitle(materialBean.getDirName());
        }
        folderList = (ArrayList<FolderBean>) getIntent().getSerializableExtra("foldList");
        folderItem = (FolderBean) getIntent().getSerializableExtra("fold_item");
        // With no path, the list starts empty, and the devices entry is removed only on this
        // top-level screen, not on deeper ones.
        if (folderList == null) {
            folderList = new ArrayList<>();
            mmkv.remove("devices");  //没有上级目录路径时清除缓存的设备
        }
        // Worked path: the top screen has [], opening folder A gives [A], and opening B inside A
        // gives [A, B].
        if (folderItem != null) {
            folderList.add(folderItem);
        }
        initFolder();

        // Two columns. Folders and materials share one adapter and are told apart by isFolder.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        materialAdapter = new SelectMaterialAdapter();
        recyclerView.setAdapter(materialAdapter);
        materialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MaterialBean item = (MaterialBean) adapter.getItem(position);
                // A folder opens a new level of this activity with the folder, its node for the
                // path and the current path. The current selection is not passed on.
                if (item.isFolder()) {
                    FolderBean folderBean = new FolderBean();
                    folderBean.setId(item.getId());
                    folderBean.setName(item.getDirName());

                    Intent intent = new Intent(MaterialFolderAty.this, MaterialFolderAty.class);
                    intent.putExtra("item", item);
                    intent.putExtra("fold_item", folderBean);
                    intent.putExtra("foldList", folderList);
                    startActivity(intent);
                } else {
                    // A material click makes a single choice: the item with the matching id is
                    // checked, all others are unchecked, and the set is cleared before the item is
                    // added. notifyDataSetChanged redraws every cell because any of them may have
                    // changed.
                    for (int i = 0; i < materialAdapter.getData().size(); i++) {
                        MaterialBean bean = materialAdapter.getData().get(i);
                        if (bean.getId() == item.getId()) {
                            bean.setChecked(true);
                            selectedMaterial.clear();
                            selectedMaterial.add(bean);
                        } else {
                            bean.setChecked(false);
                        }
                    }
                    materialAdapter.notifyDataSetChanged();
                }
            }
        });
        materialViewModel = getAtyScopeVM(MaterialViewModel.class);
        materialViewModel.materialFolderData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject object) {
                // The old items are cleared before each reply is read.
                materialAdapter.getData().clear();
                if (object == null) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showSuccess();
                    if (object.isJsonObject()) {
                        // Subfolders come from the dir array and replace the adapter's items; each
                        // is flagged as a folder so that a click opens it.
                        if (object.get("dir") != null && object.get("dir").isJsonArray()) {
                            ArrayList<MaterialBean> list = GsonUtils.fromJson(object.get("dir").getAsJsonArray().toString(), new TypeToken<ArrayList<MaterialBean>>() {
                            }.getType());
                            for (MaterialBean bean : list) {
                                bean.setFolder(true);
                            }
                            materialAdapter.setNewInstance(list);
                        }
                        // Materials come from material.data and are appended after the folders, so
                        // folders are listed first.
                        if (object.get("material") != null && object.get("material").isJsonObject()) {
                            JsonObject materialObject = object.getAsJsonObject("material");
                            if (materialObject.get("data") != null && materialObject.get("data").isJsonArray()) {
                                ArrayList<MaterialBean> list = GsonUtils.fromJson(materialObject.getAsJsonArray("data").toString(), new TypeToken<ArrayList<MaterialBean>>() {
                                }.getType());
                                materialAdapter.addData(list);
                            }
                        }
                    }
                    // The empty view is shown when neither part added anything, which includes a
                    // reply with neither dir nor material.
                    if (materialAdapter.getData().isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                }
            }
        });
        // Needs the item extra; its id selects the folder whose contents are loaded.
        materialViewModel.getMaterialByFolder(materialBean.getId(), page);

        selectMaterialViewModel = getAppScopeVM(SelectMaterialViewModel.class);
        finishAtyModel = getAppScopeVM(FinishSelectMaterialAtyModel.class);

        //监听目录跳转
        folderViewModel = getAppScopeVM(JumpFolderViewModel.class);
        // A jump to folder X closes every open screen whose path holds X before its own node, so
        // X's own screen stays open. A target of id 0 (return to top) closes them all.
        folderViewModel.folderLiveData.observe(this, new Observer<FolderBean>() {
            @Override
            public void onChanged(FolderBean folderBean) {
                // Trace with path [A, B, C] on C's screen: a jump to A finds A at index 0, before
                // C at index 2, so the screen closes. A jump to C checks only indices 0 and 1, so
                // C stays open. On the top screen folderItem is null, indexOf returns -1, and
                // nothing is checked.
                for (int i = 0; i < folderList.indexOf(folderItem); i++) {
                    if (folderList.get(i).getId() == folderBean.getId()) finish();
                }
                // Screens under the visible one are stopped, so LiveData delivers the jump to them
                // when they start again and they then close in turn. The top screen has no
                // folderItem, so this check leaves it open.
                if (folderItem != null && folderBean.getId() == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * postValue hands the selection to the main thread later, while setValue on the finish flag is
     * delivered at once. The log line still runs after finish, which only schedules the close.
     */
    @OnClick({R.id.bt_confirm})
    void btConfirm() {
        if (selectedMaterial != null && selectedMaterial.size() > 0) {
            selectMaterialViewModel.materialData.postValue(selectedMaterial);
            finishAtyModel.finishLiveData.setValue(true);
            finish();
            Log.i("===", "btConfirm: " + GsonUtils.toJson(selectedMaterial));
        } else {
            ToastUtils.showShort("请选择素材");
        }
    }

    /**
     * Goes back one level by closing only this screen; the other levels are not notified.
     */
    @OnClick({R.id.txt_forward})
    void txtForward() {
        finish();
    }

    @OnClick({R.id.txt_return_top})
    void txtReturnTop() {
        // Id 0 stands for the top, so every folder screen observing the jump finishes.
        FolderBean folderBean = new FolderBean();
        folderBean.setId(0);
        folderViewModel.folderLiveData.setValue(folderBean);
        // This screen closes itself here, and the other levels that have a folderItem close when
        // they receive id 0.
        finish();
    }

    @OnClick({R.id.txt_expand})
    void txtExpand() {
        // Measuring with unspecified specs gives the panel's full content height, even while its
        // height is 0 or it is GONE.
        layoutPath.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = layoutPath.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = layoutPath.getLayoutParams();
        // isExpand being true means the panel is open now, so this branch collapses it.
        if (isExpand) {
            //收起
            txtExpand.setText("展开");
            // The animated value runs from the full height down to 0 in 100 ms, and the listener
            // writes each value into the layout height. The panel is hidden only once the value
            // reaches 0.
            ObjectAnimator collapseAnimator = ObjectAnimator.ofInt(layoutPath, "translationY", height, 0);
            collapseAnimator.setDuration(100);
            collapseAnimator.setInterpolator(new AccelerateInterpolator());
            collapseAnimator.start();
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    layoutParams.height = currentValue;
                    layoutPath.setLayoutParams(layoutParams);
                    //如果收起后再隐藏
                    if (currentValue == 0) {
                        layoutPath.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            //展开
            txtExpand.setText("收起");
            // The view has to be visible before the expand starts, or the growing height would not
            // be drawn. Only the height is animated, so the panel stays in place.
            layoutPath.setVisibility(View.VISIBLE);
            ValueAnimator expandAnimator = ValueAnimator.ofInt(0, height);
            expandAnimator.setDuration(100);
            expandAnimator.setInterpolator(new LinearInterpolator());
            expandAnimator.start();
            // Each frame sets the layout height, from 0 up to the measured height.
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    layoutParams.height = currentValue;
                    layoutPath.setLayoutParams(layoutParams);
                }
            });
        }
        // The flag is flipped right after the animation starts, so a second tap during the 100 ms
        // starts the opposite animation.
        isExpand = !isExpand;
    }

    /**
     * The path card is hidden on the top screen, where the path is empty. Otherwise it lists every
     * folder above this level, plus this level itself.
     */
    private void initFolder() {
        if (folderList == null || folderList.size() <= 0) {
            folderCard.setVisibility(View.GONE);
        } else {
            folderCard.setVisibility(View.VISIBLE);
            folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            FolderAdapter folderAdapter = new FolderAdapter();
            folderAdapter.setNewInstance(folderList);
            folderRecyclerView.setAdapter(folderAdapter);
            folderAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Picking a folder publishes it as the jump target and closes this screen.
                    // Levels deeper than the target close when they see it, and the target's own
                    // screen stays open. Picking this level's own node closes only this screen.
                    FolderBean item = (FolderBean) adapter.getItem(position);
                    folderViewModel.folderLiveData.setValue(item);
                    Log.i("TAG", "onItemClick: " + GsonUtils.toJson(item));
                    finish();
                }
            });
        }
    }

    /**
     * Binds each path node's name into one item_folder row.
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
