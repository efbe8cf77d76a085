/*
 * Lists the folders and materials of one type in a two-column grid so the user can pick from them.
 * ROTATION mode, which the host activity supplies, allows several picks; any other mode keeps one.
 * A materialFolderData reply builds folder items from its "dir" array and selectable items from
 * "material.data", checking them against the current selection. The selection set is written to
 * MMKV under "materials" in rotation mode and restored in onResume. It is also handed to
 * SelectMaterialAty and replaced whenever SelectMaterialViewModel emits. Confirm posts the set to
 * that view model, clears the MMKV key and finishes the activity.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.adapter.SelectMaterialAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.FolderBean;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.MaterialViewModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

//单选
public class SingleSelectMaterialFrag extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.bt_confirm)
    Button btConfirm;

    private MaterialViewModel materialViewModel;
    private SelectMaterialViewModel selectMaterialViewModel;
    private SelectMaterialAdapter materialAdapter;
    /**
     * Index into materialTypes, so 0 means "IMAGE" and 9 means "JOINT". Only the one-argument
     * constructor sets it; the no-argument one leaves it 0.
     */
    private int type;
    /**
     * Sent with every getMaterialFolder call; only onRefresh changes it, back to 1.
     */
    private int page = 1;
    /**
     * The host activity's mode string: "ROTATION" switches taps to multi-select, and it is
     * forwarded as "type" to the search screen.
     */
    private String materialType;
    /**
     * A HashSet, so add and remove go through MaterialBean's equals and hashCode. onResume and the
     * SelectMaterialViewModel observer replace the whole reference.
     */
    private Set<MaterialBean> selectedMaterial = new HashSet<>();
    /**
     * Maps type to the string sent in requests and compared with each pick's getMaterialType; type
     * must be 0 to 9.
     */
    private String[] materialTypes = {"IMAGE", "VIDEO", "AUDIO", "LIVE", "WEBPAGE", "BARRAGE", "ROTATION", "BROADCAST", "SCREEN", "JOINT"};
    private LoadService loadService;
    private MMKV mmkv;

    public SingleSelectMaterialFrag() {
    }

    public SingleSelectMaterialFrag(int type) {
        this.type = type;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_single_select_material;
    }

    @Override
    protected void initView() {
        Log.i(TAG, "initView: 搜索素材");
        // Wraps the refresh layout so error and empty pages can cover it; a reload repeats the
        // same type and page request.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                materialViewModel.getMaterialFolder(materialTypes[type], page);
            }
        });
        // The host must be SelectMaterialAty, or this cast throws; onResume, rotation taps and
        // search rely on it too.
        materialType = ((SelectMaterialAty) getActivity()).getMaterialType();
        mmkv = MMKV.defaultMMKV();
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With load-more off, only the first load and refresh request data.
        refreshLayout.setEnableLoadMore(false);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        materialAdapter = new SelectMaterialAdapter();
        recyclerView.setAdapter(materialAdapter);
        materialAdapter.setEmptyView(R.layout.layout_empty);
        materialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MaterialBean item = (MaterialBean) adapter.getItem(position);
                // Only items from the reply's "dir" array carry the folder flag, set in the
                // materialFolderData observer.
                if (item.isFolder()) {
                    FolderBean folderBean = new FolderBean();
                    folderBean.setId(item.getId());
                    folderBean.setName(item.getDirName());
                    Intent intent = new Intent(getActivity(), MaterialFolderAty.class);
                    // The folder screen receives the tapped item, the current selection and a
                    // FolderBean built from the item's id and dirName.
                    intent.putExtra("item", item);
                    intent.putExtra("select_material", (Serializable) selectedMaterial);
                    intent.putExtra("fold_item", folderBean);
                    startActivity(intent);
                } else {
                    //轮播是多选的 其他的单选
                    if ("ROTATION".equals(materialType)) {
                        if (item.isChecked()) {
                            selectedMaterial.remove(item);
                            item.setChecked(false);
                        } else {
                            selectedMaterial.add(item);
                            item.setChecked(true);
                        }
                        // The whole set is rewritten as JSON after every toggle, so onResume can
                        // rebuild it after returning from a folder or search screen.
                        mmkv.encode("materials", GsonUtils.toJson(selectedMaterial));
                        ((SelectMaterialAty) getActivity()).setSelectedMaterial(selectedMaterial);
                        // Passing the item as payload redraws just this cell.
                        materialAdapter.notifyItemChanged(position, item);
                    } else {//单选
                        // Ids are compared with ==, and the matching item becomes the only checked
                        // one and the only member of the set. For example, with 3 checked, tapping
                        // 7 unchecks 3 and leaves {7}. This branch writes nothing to MMKV.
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
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The set is replaced only when stored JSON exists; otherwise the in-memory selection is
        // kept.
        if (!TextUtils.isEmpty(mmkv.decodeString("materials"))) {
            // Parsing yields new objects, so rows are matched to picks by id below, not by
            // reference.
            selectedMaterial = GsonUtils.fromJson(mmkv.decodeString("materials"), new TypeToken<HashSet<MaterialBean>>() {
            }.getType());
            if (selectedMaterial != null && selectedMaterial.size() > 0) {
                for (int i = 0; i < materialAdapter.getData().size(); i++) {
                    MaterialBean materialBean = materialAdapter.getItem(i);
                    for (MaterialBean bean : selectedMaterial) {
                        // Picks of another material type are skipped. A row is checked when a
                        // same-type pick shares its id, and otherwise unchecked by the last
                        // same-type mismatch. If there are no same-type picks, the row keeps its
                        // current flag.
                        if (!bean.getMaterialType().equals(materialTypes[type])) {
                            continue;
                        }
                        if (materialBean.getId() == bean.getId()) {
                            materialBean.setChecked(true);
                            break;
                        } else {
                            materialBean.setChecked(false);
                        }
                    }
                    materialAdapter.notifyItemChanged(i, materialBean);
                }
            } else {
                // A null or empty parse result becomes a fresh empty set, so later add and isEmpty
                // calls have an object to work on.
                selectedMaterial = new HashSet<>();
            }
        }
        ((SelectMaterialAty) getActivity()).setSelectedMaterial(selectedMaterial);
    }

    @Override
    protected void initViewModel() {
        materialViewModel = getFragmentScopeVM(MaterialViewModel.class);
        materialViewModel.materialFolderData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                // Clearing first makes each reply replace the whole list, folders and materials
                // alike.
                materialAdapter.getData().clear();
                if (jsonObject == null) {
                    // A null reply means the request failed; the error page offers the reload set
                    // up in initView.
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showSuccess();
                    if (jsonObject.isJsonObject()) {
                        if (jsonObject.get("dir") != null && jsonObject.get("dir").isJsonArray()) {
                            // Folder entries are parsed as MaterialBean, flagged as folders and
                            // set first, so materials are appended after them.
                            ArrayList<MaterialBean> folderBeans = GsonUtils.fromJson(jsonObject.get("dir").getAsJsonArray().toString(), new TypeToken<ArrayList<MaterialBean>>() {
                            }.getType());
                            for (MaterialBean bean : folderBeans) {
                                bean.setFolder(true);
                            }
                            materialAdapter.setNewInstance(folderBeans);
                        }
                        if (jsonObject.get("material") != null && jsonObject.get("material").isJsonObject()) {
                            JsonObject materialObject = jsonObject.getAsJsonObject("material");
                            if (materialObject.get("data") != null && materialObject.get("data").isJsonArray()) {
                                ArrayList<MaterialBean> materialBeans = GsonUtils.fromJson(materialObject.getAsJsonArray("data").toString(), new TypeToken<ArrayList<MaterialBean>>() {
                                }.getType());
                                if (materialBeans != null && !materialBeans.isEmpty()) {
                                    // Unlike onResume, this check ignores material type: a row is
                                    // checked when any pick shares its id, and unchecked by
                                    // earlier mismatches.
                                    if (selectedMaterial != null && !selectedMaterial.isEmpty()) {
                                        for (int i = 0; i < materialBeans.size(); i++) {
                                            MaterialBean materialBean = materialBeans.get(i);
                                            for (MaterialBean bean : selectedMaterial) {
                                                if (materialBean.getId() == bean.getId()) {
                                                    materialBean.setChecked(true);
                                                    break;
                                                } else {
                                                    materialBean.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                materialAdapter.addData(materialBeans);
                            }
                        }
                    }
                    // If neither "dir" nor "material.data" yielded items, the empty page covers
                    // the list.
                    if (materialAdapter.getData().isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                }
            }
        });
        // The first request is made here at page 1. Its observer uses materialAdapter and
        // loadService, which initView creates.
        materialViewModel.getMaterialFolder(materialTypes[type], page);

        selectMaterialViewModel = getAppScopeVM(SelectMaterialViewModel.class);
        // Each emission replaces selectedMaterial with the emitted set itself, so later toggles
        // here change that same object.
        selectMaterialViewModel.materialData.observe(this, new Observer<Set<MaterialBean>>() {
            @Override
            public void onChanged(Set<MaterialBean> materialBeans) {
                // If the emitted set is empty, the inner loop never runs and every row keeps its
                // checked flag.
                selectedMaterial = materialBeans;
                for (MaterialBean bean : materialAdapter.getData()) {
                    for (MaterialBean materialBean : materialBeans) {
                        // Breaking on a match keeps an item checked when any pick matches it.
                        if (bean.getId() == materialBean.getId()) {
                            bean.setChecked(true);
                            break;
                        } else {
                            bean.setChecked(false);
                        }
                    }
                }
                materialAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R2.id.txt_search)
    void txtSearch() {
        Intent intent = new Intent(getActivity(), SearchOneMaterialAty.class);
        // The search screen gets this tab's type string, a selecting flag, the current set and the
        // host's mode.
        intent.putExtra("material_type", materialTypes[type]);
        intent.putExtra("select_material", true);
        intent.putExtra("item", (Serializable) selectedMaterial);
        intent.putExtra("type", materialType);
        startActivity(intent);
    }

    @OnClick(R2.id.bt_confirm)
    void btConfirm() {
        // An empty or null set only shows a toast; the screen stays open.
        if (selectedMaterial != null && selectedMaterial.size() > 0) {
            // postValue hands the set over asynchronously; finish is called without waiting for
            // delivery.
            selectMaterialViewModel.materialData.postValue(selectedMaterial);
            // Removing the key keeps the next picking session from restoring these picks in
            // onResume.
            mmkv.remove("materials");
            getActivity().finish();
        } else {
            ToastUtils.showShort("请选择素材");
        }
    }

    /**
     * The confirm label gets the pick count in parentheses, for example (3) for three picks; with
     * none it is the plain label.
     */
    private void setMaterialCount() {
        if (selectedMaterial != null && selectedMaterial.size() > 0) {
            btConfirm.setText("确认(" + selectedMaterial.size() + ")");
        } else {
            btConfirm.setText("确认");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1, and the indicator closes as soon as the request is sent.
        page = 1;
        materialViewModel.getMaterialFolder(materialTypes[type], page);
        refreshLayout.finishRefresh();
    }
}
