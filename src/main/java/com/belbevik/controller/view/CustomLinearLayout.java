/*
 * Builds a hot-zone switcher from JSON: a row of tabs, one per zone, above a horizontal list of
 * that zone's child buttons. The String constructor parses the JSON into three lists (tab names,
 * zone locations and per-zone child lists) that share one index. It then connects the tab
 * navigator and the list adapter to those lists. Tapping a tab highlights it, switches the list to
 * that zone's children and posts an EventHotSwitch with the zone's location on the default
 * EventBus. Tapping a child button posts an EventHotSwitch with that child's location. The
 * attribute-set constructors inflate nothing, so only the String constructor gives a working view.
 */
package com.belbevik.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.ChildrenBean;
import com.belbevik.controller.bean.HotZoneBean;
import com.belbevik.controller.event.EventHotSwitch;
import com.belbevik.controller.utils.JSONUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomLinearLayout extends LinearLayout {

    // 标题
    List<String> listName = new ArrayList<>();
    // 内容
    List<ChildrenBean> childrenBeanList = new ArrayList<>();
    // 热区位置
    List<HotZoneBean> hotZoneBeanList = new ArrayList<>();
    // 各热区内容列表
    List<List<ChildrenBean>> contentList = new ArrayList<>();

    /**
     * These three views are set only by the String constructor; after the XML constructors they
     * stay null.
     */
    RecyclerView recyclerView;
    MagicIndicator magicIndicator;
    MyAdapter myAdapter;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hotZoneJson is a JSON object with a "sublayer" array; each entry supplies a tab name,
     * locationX/locationY and an optional "children" array.
     */
    public CustomLinearLayout(Context context, String hotZoneJson) {
        super(context);
        //将自定义的布局文件设置给我们的自定义的View
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added as a child, so the findViewById
        // calls below search it through this view.
        View view = mInflater.inflate(R.layout.layout_custom_ll, null);
        this.addView(view);

        recyclerView = findViewById(R.id.recyclerView);
        magicIndicator = findViewById(R.id.magic_indicator);
        myAdapter = new MyAdapter();

        // Parsing runs after myAdapter exists, because it hands the first zone's children to the
        // adapter. It also runs before the navigator is set, so listName is already filled when
        // the tabs are created.
        hotZoneSwitchIng(hotZoneJson);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new NavigatorAdapter());
        magicIndicator.setNavigator(commonNavigator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Child buttons scroll horizontally in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myAdapter);
    }


    private void hotZoneSwitchIng(String hotZoneJson) {

        try {
            JSONObject jsonObject = new JSONObject(hotZoneJson);

            // Invalid JSON or a missing sublayer array throws JSONException, which leaves zero
            // tabs. A failure partway through keeps the zones parsed before it.
            JSONArray array = jsonObject.getJSONArray("sublayer");

            for (int i = 0; i < array.length(); i++) {
                JSONObject layer = array.getJSONObject(i);

                String name = JSONUtils.filterString(layer, "name");
                int locationX = JSONUtils.filterInt(String.valueOf(layer), "locationX", i);
                int locationY = JSONUtils.filterInt(String.valueOf(layer), "locationY", i);

                HotZoneBean bean = new HotZoneBean();
                bean.setLocationX(locationX);
                bean.setLocationY(locationY);

                // Name and location are added together, which keeps listName and hotZoneBeanList
                // the same length, with tab i at position i.
                listName.add(name);
                hotZoneBeanList.add(bean);

                JSONArray children = JSONUtils.filterArray(layer, "children");
                Type type = new TypeToken<List<ChildrenBean>>() {
                }.getType();

                // A zone without "children" gets an empty list, so contentList keeps one entry per
                // tab and contentList.get(index) on tab click shows that zone's own items.
                if (children != null) {
                    // Gson maps the children array to ChildrenBean objects. If it cannot map the
                    // array it throws a Gson exception, which is not a JSONException and so is not
                    // caught here.
                    childrenBeanList = new Gson().fromJson(children.toString(), type);
                    contentList.add(childrenBeanList);
                    // This always passes contentList.get(0), the first zone's list, whichever zone
                    // is being parsed, so the view opens on the first tab's items. If the first
                    // zone had no children, that list is empty; if no zone has children, the
                    // adapter list stays null.
                    myAdapter.setChildrenBeanList(contentList.get(0));
                } else {
                    // An empty list keeps contentList at one entry per tab, so
                    // contentList.get(index) on a tab click still lines up.
                    contentList.add(new ArrayList<>());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * navigator
     */
    class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // One tab per parsed zone.
            return listName.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {

            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

            // load custom layout
            View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);

            final TextView textView = customLayout.findViewById(R.id.pager_title);

            // index is captured by the click listener below, so each tab always maps to its own
            // position in the three lists.
            textView.setText(listName.get(index));
            textView.setTextSize(16);
            commonPagerTitleView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);

            commonPagerTitleView.setContentView(customLayout);

            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                @Override
                public void onSelected(int index, int totalCount) {
                    // The navigator calls these as the selection moves, coloring the selected tab
                    // blue and the others black.
                    textView.setTextColor(ColorUtils.getColor(R.color.blue));

                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    textView.setTextColor(Color.BLACK);

                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });

            commonPagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No ViewPager drives this indicator, so the click selects the tab and moves
                    // the indicator onto it by hand, with a zero scroll offset.
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0, 0);

                    HotZoneBean bean = hotZoneBeanList.get(index);

                    // Listeners for EventHotSwitch receive this zone's locationX and locationY.
                    EventBus.getDefault().post(new EventHotSwitch(bean));

                    // Hands the adapter the same list object held in contentList; the setter's
                    // notifyDataSetChanged redraws every row.
                    myAdapter.setChildrenBeanList(contentList.get(index));
                }
            });


            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
            indicator.setColors(ColorUtils.getColor(R.color.white));
            indicator.setYOffset(20);

            return indicator;
        }
    }


    /**
     * Recycler view
     */
    static
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


        /**
         * Null until setChildrenBeanList is first called, and getItemCount counts null as zero
         * rows. The class is static, so it holds no reference to the outer layout.
         */
        private List<ChildrenBean> childrenBeanList;

        public void setChildrenBeanList(List<ChildrenBean> childrenBeanList) {
            this.childrenBeanList = childrenBeanList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_zone, parent, false);
            // Replaces the inflated layout params with wrap-content, so each button is only as
            // wide as its text in the horizontal list.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ChildrenBean bean = childrenBeanList.get(position);

            // A null entry, which Gson produces for a JSON null element, returns early, so that
            // row keeps whatever its recycled holder last showed.
            if (bean == null)
                return;

            holder.textView.setText(bean.getName());

            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setShape(GradientDrawable.RECTANGLE);
            normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            normalDrawable.setCornerRadius(6);

            // A child's own defaultColor takes priority; otherwise the item_default_color string
            // resource is parsed. Color.parseColor throws IllegalArgumentException on a string it
            // cannot read.
            if (bean.getDefaultColor() != null) {
                normalDrawable.setColor(Color.parseColor(bean.getDefaultColor()));
            } else
                normalDrawable.setColor(Color.parseColor(StringUtils.getString(R.string.item_default_color)));

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setShape(GradientDrawable.RECTANGLE);
            pressedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            pressedDrawable.setCornerRadius(6);
            pressedDrawable.setColor(Color.parseColor(StringUtils.getString(R.string.press_color)));

            // The pressed state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed},
                    pressedDrawable);
            states.addState(new int[]{},
                    normalDrawable);
            holder.textView.setBackground(states);

            // A new HotZoneBean carries only the child's coordinates, so tab taps and child taps
            // post the same EventHotSwitch type.
            holder.textView.setOnClickListener(v -> {
                HotZoneBean hotZoneBean = new HotZoneBean();
                hotZoneBean.setLocationY(bean.getLocationY());
                hotZoneBean.setLocationX(bean.getLocationX());
                EventBus.getDefault().post(new EventHotSwitch(hotZoneBean));
            });
        }

        @Override
        public int getItemCount() {
            int size = 0;
            if (childrenBeanList != null)
                size = childrenBeanList.size();
            return size;
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.txt_hot_zone);
            }
        }
    }


}
