/*
 * Lets the user search materials by keyword and either browse the results or pick from them,
 * depending on how the activity was started. init reads the launch extras, picks one of two
 * adapters and subscribes to the activity-scoped MaterialViewModel, whose results fill that
 * adapter. Typing a keyword and pressing the editor action starts a search. In selection mode,
 * taps update the selectMaterial set, and confirming publishes that set through the app-scoped
 * SelectMaterialViewModel before closing. init must run before any search or confirm, since it
 * creates both view models.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.MaterialAdapter;
import com.belbevik.controller.adapter.SelectMaterialAdapter;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.vm.MaterialViewModel;
import com.belbevik.controller.vm.SelectMaterialViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchOneMaterialAty extends BaseAty {
    @BindView(R.id.txt_search)
    EditText txtSearch;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * Page number sent with each search; nothing in this class changes it from 1.
     */
    private int page = 1;

    /**
     * Passed unchanged to searchMaterial as the material category to search.
     */
    private String materialType;

    /**
     * When equal to "ROTATION", selection allows many items; any other value, including null,
     * allows one.
     */
    private String fromMaterialType;

    /**
     * Chooses between the browsing adapter and the selecting adapter, and whether the confirm
     * button shows.
     */
    private boolean isSelect;

    /**
     * <p>已选中的素材</p>
     */
    private Set<MaterialBean> selectMaterial;

    private MaterialViewModel materialViewModel;

    private SelectMaterialViewModel selectMaterialViewModel;

    private MaterialAdapter materialAdapter;

    private SelectMaterialAdapter selectMaterialAdapter;

    @Override
    protected void init() {
        super.init();

        txtSearch.requestFocus();

        materialType = getIntent().getStringExtra("material_type");
        fromMaterialType = getIntent().getStringExtra("type");
        isSelect = getIntent().getBooleanExtra("select_material", false);
        // The launch extra may carry an earlier selection, so reopening the screen can keep it
        // checked; absent, an empty set is used.
        selectMaterial = (Set<MaterialBean>) getIntent().getSerializableExtra("item");

        if (selectMaterial==null){
            selectMaterial = new HashSet<>();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        btConfirm.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        if (isSelect) {
            selectMaterialAdapter = new SelectMaterialAdapter();
            recyclerView.setAdapter(selectMaterialAdapter);
            selectMaterialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    MaterialBean item = (MaterialBean) adapter.getItem(position);
                    // Multi-select toggles the tapped item in and out of the set, and removal
                    // works only if the set holds an element equal to it under MaterialBean's
                    // equals.
                    if ("ROTATION".equals(fromMaterialType)){
                        if (item.isChecked()) {
                            selectMaterial.remove(item);
                            item.setChecked(false);
                        } else {
                            selectMaterial.add(item);
                            item.setChecked(true);
                        }
                        // The whole current selection is saved to MMKV as JSON under "materials"
                        // after each toggle in multi-select mode.
                        mmkv.encode("materials", GsonUtils.toJson(selectMaterial));
                    }else {
                        // Single select compares ids across the listed items: the match is checked
                        // and becomes the only set member, and every other item is unchecked. With
                        // ids 3, 7 and 9 shown and 7 tapped, the set ends as {7}.
                        for (int i = 0; i < selectMaterialAdapter.getData().size(); i++) {
                            MaterialBean datum = selectMaterialAdapter.getData().get(i);
                            if (datum.getId()==item.getId()){
                                datum.setChecked(true);
                                selectMaterial.clear();
                                selectMaterial.add(datum);
                            }else {
                                datum.setChecked(false);
                            }

                        }
                    }

                    // Flags were changed in place on the data objects, so the whole list is
                    // redrawn to show them.
                    selectMaterialAdapter.notifyDataSetChanged();

                }
            });
        } else {
            materialAdapter = new MaterialAdapter();
            recyclerView.setAdapter(materialAdapter);

            materialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    MaterialBean item = (MaterialBean) adapter.getItem(position);
                    Intent intent = new Intent(SearchOneMaterialAty.this, WebAty.class);
                    intent.putExtra("path", "media");
                    intent.putExtra("json", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            });

            // Only these two child views report taps to the child listener below; bt_edit opens
            // the web page and any other registered id, here bt_throw, opens equipment selection.
            materialAdapter.addChildClickViewIds(R.id.bt_edit, R.id.bt_throw);
            materialAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    MaterialBean item = (MaterialBean) adapter.getItem(position);
                    Intent intent;
                    if (view.getId() == R.id.bt_edit) {
                        intent = new Intent(SearchOneMaterialAty.this, WebAty.class);
                        intent.putExtra("path", "media");
                    } else {
                        intent = new Intent(SearchOneMaterialAty.this, SelectEquipmentAty.class);
                        intent.putExtra("material_bean", item);
                        intent.putExtra("throw_type", "app");
                    }
                    // Both child actions pass the material as JSON; the equipment screen also
                    // receives the bean itself.
                    intent.putExtra("json", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            });
        }

        materialViewModel = getAtyScopeVM(MaterialViewModel.class);
        materialViewModel.materialData.observe(this, new Observer<ArrayList<MaterialBean>>() {
            @Override
            public void onChanged(ArrayList<MaterialBean> materialBeans) {
                if (isSelect) {
                    // If nothing is selected or the result is empty, flags are left as they
                    // arrived from the view model.
                    if (selectMaterial!=null&&selectMaterial.size()>0&&materialBeans!=null&& materialBeans.size()>0){
                        // An item is checked if it matches any of the selected materials
                        for (int i = 0; i < materialBeans.size(); i++) {
                            MaterialBean materialBean = materialBeans.get(i);
                            boolean checked = false;
                            for (MaterialBean bean : selectMaterial) {
                                if (bean.getId()==materialBean.getId()) {
                                    checked = true;
                                    break;
                                }
                            }
                            materialBean.setChecked(checked);
                        }
                    }
                    selectMaterialAdapter.setList(materialBeans);
                } else {
                    materialAdapter.setList(materialBeans);
                }
            }
        });

        // App scope lets the screen that launched this one read the confirmed selection after this
        // activity finishes.
        selectMaterialViewModel = getAppScopeVM(SelectMaterialViewModel.class);
    }

    @OnEditorAction(R.id.txt_search)
    void txtSearch(KeyEvent keyEvent) {
        // An empty keyword only shows a toast asking for a keyword and sends no request.
        if (TextUtils.isEmpty(txtSearch.getText().toString())) {
            ToastUtils.showShort("请输入关键字");
        } else {
            materialViewModel.searchMaterial(materialType, txtSearch.getText().toString(), page);
        }
    }

    @OnClick(R.id.bt_confirm)
    void btConfirm() {
        // An empty selection is not published, so the shared value keeps whatever it held before;
        // the activity closes either way.
        if (selectMaterial!=null&&selectMaterial.size()>0){
            selectMaterialViewModel.materialData.setValue(selectMaterial);
        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that no child view consumes reaches the activity and closes it at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected int getContentViewId() {
        // Reuses the equipment search layout, which must hold the txt_search, recyclerView and
        // bt_confirm ids.
        return R.layout.aty_search_equipment;
    }
}
