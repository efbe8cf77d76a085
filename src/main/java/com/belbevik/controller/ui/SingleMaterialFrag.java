/*
 * Shows material of one kind in a two-column grid, with a horizontal strip of folders above it
 * and, for the IMAGE kind, a column of type tabs. The constructor's index picks the kind from
 * materialType, and mediaType holds the kind being queried, which the tabs can change. Paged list
 * replies arrive through materialData and follow the shared page field. A folder reply's id is
 * passed to getMaterialFolderIn, folder lists from materialFoldertoFolder fill the strip, and
 * folder contents from getMaterialFolderData replace the grid. Taps open WebAty or
 * SelectEquipmentAty with the item, and an app-wide refresh signal that names this kind reloads
 * page 1.
 */
package com.belbevik.controller.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.MaterFolderAdapter;
import com.belbevik.controller.adapter.MaterialAdapter;
import com.belbevik.controller.adapter.MaterialTypeAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.bean.MaterialFolderBean;
import com.belbevik.controller.callback.EmptyCallback;
import com.belbevik.controller.callback.ErrorCallback;
import com.belbevik.controller.vm.FinishRefreshViewModel;
import com.belbevik.controller.vm.MaterialViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleMaterialFrag extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    @BindView(R.id.recycler_folder)
    RecyclerView recyclerFolder;
    @BindView(R.id.recycler_material)
    RecyclerView recyclerView;
    private LoadService loadService;
    /**
     * page is the page of the latest list request and is read by the materialData observer. type
     * indexes materialType, so 0 to 4 are its usable values; the no-argument constructor leaves it
     * at 0.
     */
    private int page = 1,type;
    private MaterialViewModel materialViewModel;
    private MaterialAdapter materialAdapter;
    private MaterFolderAdapter materFolderAdapter;
    private FinishRefreshViewModel finishRefreshViewModel;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_single_material_new;
    }

    /**
     * Field initializers run before this body, so materialType is already filled; for example,
     * type 2 sets mediaType to "BROADCAST".
     */
    public SingleMaterialFrag(int type) {
        this.type = type;
        mediaType=materialType[type];
    }

    public SingleMaterialFrag() {
    }

    @Override
    protected void initView() {
        // Fetched here instead of in initViewModel, because this method already sends the folder
        // request.
        materialViewModel = getFragmentScopeVM(MaterialViewModel.class);
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload from the error or empty view restarts at page 1 through onRefresh.
                onRefresh(refreshLayout);
            }
        });
        resetStatusBar(R.color.blue_status);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Only index 0 (IMAGE) gets the type tabs; the other kinds hide that list.
        if ("IMAGE".equals(materialType[type])) {
            recyclerType.setVisibility(View.VISIBLE);
            initType();
        } else {
            recyclerType.setVisibility(View.GONE);
        }
        // The reply goes to the materialFolderData observer, which then asks for that folder's
        // contents.
        materialViewModel.getMaterialFolder(mediaType);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The folder strip scrolls sideways, while the material grid below has two columns.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerFolder.setLayoutManager(manager);
        materialAdapter = new MaterialAdapter();
        materFolderAdapter = new MaterFolderAdapter();
        recyclerView.setAdapter(materialAdapter);
        recyclerFolder.setAdapter(materFolderAdapter);
        materialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MaterialBean data = (MaterialBean) adapter.getItem(position);
                Log.i(TAG, "onItemClick: " + data);
                Intent intent = new Intent(getActivity(), WebAty.class);
                intent.putExtra("path", "media");
                intent.putExtra("json", GsonUtils.toJson(data));
                // The item is passed both as a JSON string and as the bean object itself.
                intent.putExtra("material_bean", data);
                startActivity(intent);
            }
        });
        // Only taps on these two child views reach the child-click listener below.
        materialAdapter.addChildClickViewIds(R.id.bt_edit,R.id.bt_throw);
        materialAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MaterialBean data=(MaterialBean)adapter.getItem(position);
                Log.i(TAG, "onItemChildClick: "+data.getTypeCode());
                Intent intent;
                // Edit branch: the material type selects the WebAty path. A type that no case
                // matches gets no path extra, but the JSON is still attached.
                if (view.getId()==R.id.bt_edit){
                    //编辑（进入html编辑页面）
                    intent=new Intent(getActivity(),WebAty.class);
                    switch (data.getMaterialType()){
                        case "SCREEN":
                            intent.putExtra("path","addFull");
                            break;
                        case "BROADCAST":
                            intent.putExtra("path","addBroad");
                            break;
                        case "ROTATION":
                            intent.putExtra("path","addRotation");
                            break;
                        case "LINK":
                        case "WEBPAGE":
                            intent.putExtra("path","addWeb");
                            break;
                        case "IMAGE":
                        case "VIDEO":
                        case "AUDIO":
                            intent.putExtra("path","addBaseMedia");
                            break;
                        case "LIVE":
                            intent.putExtra("path","addLive");
                            break;
                        case "BARRAGE":
                            intent.putExtra("path","addSubtitle");
                            break;
                        case "JOINT":
                            intent.putExtra("path","addCont");
                            break;
                    }
                    intent.putExtra("json", GsonUtils.toJson(data));
                }else {
                    // Throw branch: JOINT material goes to WebAty's launch path, and every other
                    // type goes to equipment selection.
                    if ("JOINT".equals(data.getMaterialType())){
                        //联合投放
                        intent=new Intent(getActivity(),WebAty.class);
                        intent.putExtra("path","launch");
                    }else {
                        //选择设备
                        intent=new Intent(getActivity(), SelectEquipmentAty.class);
                        intent.putExtra("throw_type","app");
                        // BARRAGE items with typeCode 0 are sent as pfBar, all others as BARRAGE;
                        // a copy of the bean is changed, so the list item keeps its own type.
                        if ("BARRAGE".equals(data.getMaterialType())){
                            data = GsonUtils.fromJson(GsonUtils.toJson(data), MaterialBean.class);
                            //typeCode为0的字幕按pfBar类型投放
                            if (data.getTypeCode()==0){
                                data.setMaterialType("pfBar");
                            }else {
                                data.setMaterialType("BARRAGE");
                            }
                        }
                    }
                    // Both throw targets receive the bean under material_bean; only the edit
                    // branch adds the JSON.
                    intent.putExtra("material_bean", data);
                }
                startActivity(intent);

            }
        });
        materFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A folder tap resets page to 1 and asks for that folder's first page. A later
                // load-more still calls getMaterialList with mediaType.
                MaterialFolderBean data=(MaterialFolderBean)adapter.getItem(position);
                int folderId = data.getId();
                page = 1;
                materialViewModel.getMaterialByFolderNew(folderId,page);
            }
        });
    }

    @Override
    protected void initViewModel() {
        materialViewModel.materialData.observe(this, new Observer<ArrayList<MaterialBean>>() {
            @Override
            public void onChanged(ArrayList<MaterialBean> data) {
                // Same page rule as the audit list (a failed later page steps the page back), but on
                // later pages a non-empty reply appends without closing the load-more footer;
                // onLoadMore has closed it already.
                if (page == 1) {
                    if (data == null) {
                        loadService.showCallback(ErrorCallback.class);
                    } else if (data.isEmpty()) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                        // setNewInstance replaces the grid contents for the first page.
                        materialAdapter.setNewInstance(data);
                    }
                } else {
                    loadService.showSuccess();
                    if (data == null) {
                        page--;
                        refreshLayout.finishLoadMore(false);
                    } else if (data.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        materialAdapter.addData(data);
                    }
                }

            }
        });
        // Only the folder reply's "id" is used; it is turned into a string and sent to
        // getMaterialFolderIn.
        materialViewModel.materialFolderData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject data) {
                Log.i(TAG, "onChangedJSON: " + data);
                if (data != null) {
                    int folderId =data.get("id").getAsInt();
                    materialViewModel.getMaterialFolderIn(String.valueOf(folderId));
                }
            }
        });
        materialViewModel.getMaterialFolderData.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject data) {
                Log.i(TAG, "onChangedJSON: " + data);
                // Clears the list before checking the reply, so a reply without material.data, or a
                // failed one (null), leaves the grid empty.
                materialAdapter.setList(null);
                // Accepts only the shape {"material": {"data": [...]}}; anything else leaves the
                // grid cleared.
                if (data!=null&&data.get("material")!=null&&data.get("material").isJsonObject()) {
                    JsonObject materialObject=data.getAsJsonObject("material");
                    if (materialObject.get("data")!=null&&materialObject.get("data").isJsonArray()){
                        JsonArray materialArray=materialObject.getAsJsonArray("data");
                        // The TypeToken gives Gson the element type, so the array becomes
                        // MaterialBean objects.
                        ArrayList<MaterialBean> materialList=GsonUtils.fromJson(materialArray.toString(),new TypeToken<ArrayList<MaterialBean>>(){}.getType());
                        materialAdapter.addData(materialList);
                        materialAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Each folder list replaces the strip's contents as a whole.
        materialViewModel.materialFoldertoFolder.observe(this, new Observer<ArrayList<MaterialFolderBean>>() {
            @Override
            public void onChanged(ArrayList<MaterialFolderBean> materialFolderBeans) {
                Log.i(TAG, "onChangedFoldertoFolder: "+materialFolderBeans);
                materFolderAdapter.setNewInstance(materialFolderBeans);
            }
        });
        // The first list request uses the constructor's kind at page 1 and is sent after the list
        // observer is attached.
        materialViewModel.getMaterialList(materialType[type], page);
        // This is an app-scoped view model, so a refresh posted from another screen reaches this
        // fragment. The filter compares the signal with materialType[type], not with mediaType.
        finishRefreshViewModel = getAppScopeVM(FinishRefreshViewModel.class);
        finishRefreshViewModel.refreshLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (materialType[type].equals(s)) {
                    onRefresh(refreshLayout);
                }
            }
        });
    }
    /**
     * 类型标签
     */
    private void initType() {
        // Builds six tabs, pairing each title with the code at the same index. The id is the index
        // and tab 0 starts checked. In the click handler, the list is asked for only when the
        // tapped tab was not already checked, while the folder request runs on every tap.
        String[] typeTitle = {"图片", "视频", "音频", "直播", "网页", "字幕"};
        String[] typeCode = {"IMAGE", "VIDEO", "AUDIO", "LIVE", "WEBPAGE", "BARRAGE"};
        recyclerType.setLayoutManager(new LinearLayoutManager(getActivity()));
        MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter();
        for (int i = 0; i < 6; i++) {
            MaterialBean bean = new MaterialBean();
            bean.setId(i);
            bean.setTitle(typeTitle[i]);
            bean.setMaterialType(typeCode[i]);
            if (i == 0) {
                bean.setChecked(true);
            }
            typeAdapter.addData(bean);
        }
        recyclerType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MaterialBean data = (MaterialBean) adapter.getItem(position);
                // mediaType changes first, so later refresh, load-more, search and folder requests
                // follow the new kind.
                mediaType = data.getMaterialType();
                page = 1;
                // Checks the tapped tab by id and unchecks all the others, so exactly one tab
                // stays checked.
                for (MaterialBean bean : typeAdapter.getData()) {
                    if (bean.getId() == data.getId()) {
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                            materialViewModel.getMaterialList(bean.getMaterialType(), page);
                        }
                    } else {
                        bean.setChecked(false);
                    }
                }
                typeAdapter.notifyDataSetChanged();
                // Asks for the folder of the chosen kind; its reply then drives the folder
                // contents shown in the grid.
                materialViewModel.getMaterialFolder(mediaType);
            }
        });
    }


    /**
     * The kind currently queried; it starts from the constructor's index and changes with the type
     * tabs.
     */
    private String mediaType;

    /**
     * Indexed by type; for example, index 4 is JOINT, and only index 0 shows the type tabs.
     */
    private String[] materialType = {"IMAGE", "ROTATION", "BROADCAST", "SCREEN","JOINT"};

    /**
     * Builds the request map for joint material with isTiming set to 0; the bean's content fills
     * both timingTimeStart and description.
     */
    private void putJoinMaterial(MaterialBean materialBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("jointMaterialId", materialBean.getId());
        map.put("isTiming", 0);
        map.put("timingTimeStart",materialBean.getContent());
        map.put("description",materialBean.getContent());
        materialViewModel.putJoinMaterial(map);
    }

    /**
     * 跳转搜索页面
     */
    @OnClick(R.id.txt_search)
    void txtSearch() {
        // The search screen receives the kind currently shown.
        Intent intent = new Intent(getActivity(), SearchOneMaterialAty.class);
        intent.putExtra("material_type", mediaType);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request. The footer closes at once, and a failed reply
        // steps the page back in the materialData observer.
        page+=1;
        materialViewModel.getMaterialList(mediaType, page);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both the field and the request argument are 1, so the observer treats the reply as a
        // first page and replaces the grid.
        page=1;
        materialViewModel.getMaterialList(mediaType, 1);
        refreshLayout.finishRefresh();
    }
}
