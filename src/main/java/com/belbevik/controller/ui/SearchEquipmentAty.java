/*
 * Searches devices by keyword and shows the results in a two-column grid, in one of two modes
 * picked by the "type" intent extra. In "select_device" mode, the previously chosen devices are
 * restored from the "devices" MMKV entry and tapping a result toggles it in that set. Confirm
 * publishes the set to the app-scope SelectDevicesViewModel and closes the screen. In any other
 * mode, tapping a result or its throw button opens WebAty with the device as JSON. Results arrive
 * through EquipmentViewModel.equipmentData once txtSearch triggers getDeviceList.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.EquipmentManageAdapter;
import com.belbevik.controller.adapter.SelectEquipmentAdapter;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.vm.EquipmentViewModel;
import com.belbevik.controller.vm.SelectDevicesViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchEquipmentAty extends BaseAty {
    @BindView(R.id.txt_search)
    EditText txtSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String type;

    private EquipmentManageAdapter equipmentAdapter;
    private SelectEquipmentAdapter selectEquipmentAdapter;
    private EquipmentViewModel equipmentViewModel;
    private SelectDevicesViewModel selectDevicesViewModel;
    /**
     * Selection carried across searches. Because it is a set, adding a device that is already
     * present leaves it unchanged.
     */
    private Set<EquipmentBean> selectDevices;

    @Override
    protected int getContentViewId() {
        return R.layout.aty_search_equipment;
    }

    @Override
    protected void init() {
        super.init();
        type = getIntent().getStringExtra("type");
        // An absent or empty entry skips parsing. If the JSON parses to null, the next check still
        // leaves an empty set, so later add, remove and contains calls never see null.
        if (!TextUtils.isEmpty(mmkv.decodeString("devices"))) {
            selectDevices = GsonUtils.fromJson(mmkv.decodeString("devices"), new TypeToken<HashSet<EquipmentBean>>() {
            }.getType());
        }
        if (selectDevices == null) {
            selectDevices = new HashSet<>();
        }
        txtSearch.requestFocus();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        equipmentAdapter = new EquipmentManageAdapter();
        selectEquipmentAdapter = new SelectEquipmentAdapter();
        // Both adapters are created and given listeners, but only the one chosen by type is
        // attached, so only its listeners ever fire.
        if ("select_device".equals(type)) {
            recyclerView.setAdapter(selectEquipmentAdapter);
        } else {
            recyclerView.setAdapter(equipmentAdapter);
        }

        equipmentViewModel = getAtyScopeVM(EquipmentViewModel.class);
        equipmentViewModel.equipmentData.observe(this, new Observer<ArrayList<EquipmentBean>>() {
            @Override
            public void onChanged(ArrayList<EquipmentBean> equipmentBeans) {
                if ("select_device".equals(type)) {
                    // Each result already in the selection shows ticked (the set matches by id).
                    if (selectDevices != null && selectDevices.size() > 0) {
                        if (equipmentBeans != null && equipmentBeans.size() > 0) {
                            for (EquipmentBean bean : equipmentBeans) {
                                bean.setChecked(selectDevices.contains(bean));
                            }
                        }
                    }
                    selectEquipmentAdapter.setList(equipmentBeans);
                } else {
                    equipmentAdapter.setList(equipmentBeans);
                }

            }
        });

        selectDevicesViewModel = getAppScopeVM(SelectDevicesViewModel.class);

        // Normal mode only: a result tap opens the web detail page, passing the tapped bean
        // serialized as JSON under "json".
        equipmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean equipmentBean = (EquipmentBean) adapter.getItem(position);
                Intent intent = new Intent(SearchEquipmentAty.this, WebAty.class);
                intent.putExtra("path", "deviceDetail");
                intent.putExtra("json", GsonUtils.toJson(equipmentBean));
                startActivity(intent);
            }
        });
        equipmentAdapter.addChildClickViewIds(R.id.txt_throw);
        equipmentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean equipmentBean = (EquipmentBean) adapter.getItem(position);
                if (view.getId() == R.id.txt_throw) {
                    if (view.getId() == R.id.txt_throw) {
                        //抛屏
                        Intent intent = new Intent(SearchEquipmentAty.this, WebAty.class);
                        intent.putExtra("path", "deviceLaunch");
                        intent.putExtra("json", GsonUtils.toJson(equipmentBean));
                        startActivity(intent);
                    }
                }
            }
        });
        // Select mode: the tap flips the checked state and set membership together, so the tick
        // shown and the set stay in agreement. Passing the bean as the payload redraws only that
        // item. For example, tapping an unchecked item at position 3 adds it to the set, checks it
        // and refreshes position 3.
        selectEquipmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                EquipmentBean equipmentBean = (EquipmentBean) adapter.getItem(position);
                if (equipmentBean.isChecked()) {
                    selectDevices.remove(equipmentBean);
                    equipmentBean.setChecked(false);
                } else {
                    selectDevices.add(equipmentBean);
                    equipmentBean.setChecked(true);
                }
                selectEquipmentAdapter.notifyItemChanged(position,equipmentBean);
            }
        });
    }

    @OnEditorAction(R.id.txt_search)
    void txtSearch(KeyEvent event) {
        // Empty input shows a toast and sends no request. Any other text is searched as typed,
        // including text made only of spaces.
        if (TextUtils.isEmpty(txtSearch.getText())) {
            ToastUtils.showShort("请输入关键字");
        } else {
            equipmentViewModel.getDeviceList(txtSearch.getText().toString(), 1);
        }
    }

    @OnClick(R.id.bt_confirm)
    void btConfirm() {
        // The live set is handed over unchanged, so whoever observes devicesData sees every toggle
        // made on this screen.
        selectDevicesViewModel.devicesData.setValue(selectDevices);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumes reach the activity. A press on such an empty area
        // closes the screen without publishing the selection.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
