/*
 * Renders a remote-control page and forwards the user's actions to a bound SocketService.
 * initViewModel reads a device list from the "devicePage" argument, takes the subpages of the last
 * device into hotPageList and draws page 0 into frameContent; it then starts and binds the service
 * on a worker thread. Each drawn hot zone becomes a tappable view whose HotZoneBean, turned into a
 * string and passed through SmUtils.sm2Encode, is sent once socketService is set; page jumps clear
 * frameContent, store the page index in mmkv and redraw. EventBus events bring back/refresh/reset
 * commands, city lists and switch beans, so registration in initView must pair with the unregister
 * in onDestroy.
 */
package com.belbevik.controller.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.R;
import com.belbevik.controller.adapter.DevicePageAdapter;
import com.belbevik.controller.adapter.MapCityAdapter;
import com.belbevik.controller.base.BaseFragment;
import com.belbevik.controller.bean.HotPageBean;
import com.belbevik.controller.bean.HotZoneBean;
import com.belbevik.controller.bean.InteractionArrayBean;
import com.belbevik.controller.bean.MapCityBean;
import com.belbevik.controller.event.EventHotSwitch;
import com.belbevik.controller.event.EventInteraction;
import com.belbevik.controller.event.EventWebSocket;
import com.belbevik.controller.net.SocketListener;
import com.belbevik.controller.net.SocketService;
import com.belbevik.controller.utils.JSONUtils;
import com.belbevik.controller.utils.SmUtils;
import com.belbevik.controller.view.CommonTitleView;
import com.belbevik.controller.view.CustomLinearLayout;
import com.belbevik.controller.view.MyLinePagerIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own ServiceConnection for the SocketService binding and its own touch
 * listener for frameContent, so both callbacks read and write this instance's fields directly.
 */
public class InteractionScenarioFragment extends BaseFragment implements ServiceConnection, View.OnTouchListener {
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.recycler_page)
    RecyclerView recyclerPage;
    @BindView(R.id.rl_slide)
    RelativeLayout rlSlide;
    @BindView(R.id.btn_slide_up)
    ImageButton btnSlideUp;
    @BindView(R.id.btn_slide_down)
    ImageButton btnSlideDown;
    @BindView(R.id.btn_back)
    Button btn_bcak;
    @BindView(R.id.btn_refresh)
    Button btn_refresh;
    /**
     * Set in onServiceConnected and read by every send path; any send attempted before the binding
     * completes is skipped by a null check.
     */
    protected SocketService socketService;
    /**
     * One entry per element of the devicePage argument, in array order; the same list is handed to
     * the device adapter.
     */
    private final List<InteractionArrayBean> beanList = new ArrayList<>();
    /**
     * Subpages of the last device in the argument. The first draw and the reset command both
     * repaint its page 0 from this list.
     */
    List<HotPageBean> hotPageList;
    /**
     * Filled by hotZoneSwitchIng with the sublayer names of every switch-type zone drawn so far;
     * NavigatorAdapter reads its size and entries.
     */
    List<String> listName = new ArrayList<>();
    /**
     * Replaced by a new RecyclerView on every EventWebSocket that carries data.
     */
    RecyclerView mapCityRv;

    /**
     * Cleared and refilled from each EventWebSocket data array, then given to a new
     * MapCityAdapter.
     */
    List<MapCityBean> mapCityBeanList = new ArrayList<>();
    int pageIndex;

    public InteractionScenarioFragment(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    // Used when the system recreates the fragment; the device pages come back in the arguments.
    public InteractionScenarioFragment() {
    }

    @Override
    protected void initView() {
        // Registration here lets the three onEventMainThread subscribers receive events; it must
        // be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Gestures that reach frameContent itself, rather than a hot-zone view, go to onTouch.
        frameContent.setOnTouchListener(this);
    }

    /**
     * Opens InteractionContentAty, passing on the host activity's "id" extra (0 when absent), then
     * finishes the host so it is not left on the back stack.
     */
    @OnClick(R.id.btn_back)
    void btnBack() {
        Intent intent = new Intent(getActivity(), InteractionContentAty.class);
        intent.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.btn_refresh)
    void btnRefresh() {
        // Only the refresh field is set on this fresh bean, so the encoded string sent carries
        // just the web_refresh command text.
        HotZoneBean refreshSend = new HotZoneBean();
        refreshSend.setRefresh(getString(R.string.web_refresh));
        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(refreshSend.toString()));
    }

    @Override
    protected void initViewId(View root) {
        super.initViewId(root);
    }

    @Override
    protected void initViewModel() {
        // With no arguments nothing is parsed or drawn; only the service start at the end still
        // runs.
        Bundle arguments = getArguments();
        if (null != arguments) {
            String devicePage = arguments.getString("devicePage");
            InteractionArrayBean arrayBean = null;
            try {
                // Example: a devicePage of two objects with deviceId 1 and 2 fills beanList with
                // two beans; arrayBean ends as device 2, whose webpage.subpageList becomes
                // hotPageList. A missing key throws JSONException, which skips the rest of the try
                // block but keeps the beans already added.
                JSONArray devicePageObject = new JSONArray(devicePage);
                for (int i = 0; i < devicePageObject.length(); i++) {
                    JSONObject object = devicePageObject.getJSONObject(i);
                    arrayBean = new InteractionArrayBean();
                    arrayBean.setDeviceId(object.getInt("deviceId"));
                    arrayBean.setDeviceIp(object.getString("deviceIp"));
                    arrayBean.setWebpage(object.getJSONObject("webpage"));
                    beanList.add(arrayBean);
                }
                // The anonymous TypeToken keeps the generic type List<HotPageBean>, so Gson builds
                // typed beans rather than plain maps.
                Type type = new TypeToken<List<HotPageBean>>() {
                }.getType();
                if (arrayBean != null) {
                    //取最后一个设备的页面数据
                    hotPageList = new Gson().fromJson(arrayBean.getWebpage().getJSONArray("subpageList").toString(), type);
                }
                // Draws subpage 0. If no device was parsed, hotPageList is still null and
                // conventPaint only shows the data-error toast.
                conventPaint(hotPageList, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerPage.setLayoutManager(linearLayoutManager);
            DevicePageAdapter deviceAdapter = new DevicePageAdapter();
            // Marks the last device, the one whose pages were just drawn. This happens before
            // addData so the adapter gets the flag with its data.
            if (arrayBean != null) arrayBean.setChecked(true);
            deviceAdapter.addData(beanList);
            recyclerPage.setAdapter(deviceAdapter);
            deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                }
            });
        }
        // Core size 2, up to 5 threads, 3-second idle timeout and a queue of 3, with the oldest
        // queued task dropped when full. Only one task is submitted here, so it runs straight away
        // on a core thread and the main thread is not blocked.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(2, 5, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<>(3), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        poolExecutor.execute(() -> connectAndStart());
    }

    private void connectAndStart() {
        // startService comes first because the bind below passes flags 0, without
        // BIND_AUTO_CREATE, and so cannot create the service itself. Started this way, the service
        // also runs independently of the binding.
        Intent intentService = new Intent(getActivity(), SocketService.class);
        getActivity().startService(intentService);
        Intent intentBind = new Intent(getActivity(), SocketService.class);
        getActivity().bindService(intentBind, this, 0);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // socketService stays null until this callback runs. Every send path in this fragment
        // checks it, so a tap before then sends nothing.
        socketService = ((SocketService.MyBinder) service).getService();
        socketService.setSocketListener(new SocketListener() {
            @Override
            public void onOpend() {
            }

            @Override
            public void onMessageArrived(String message) {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onConnetting() {

            }
        });
    }

    /**
     * Leaves socketService as it was when the connection drops.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * @param hotPageBeanList 绘制所需Bean
     * @param index           当前页码
     */
    void conventPaint(List<HotPageBean> hotPageBeanList, int index) {
        // A null or empty list only shows the data-error toast. Otherwise index must be a valid
        // position in the list, or get throws. This method adds views but never clears
        // frameContent, so callers remove the old views first, as the click handler and the reset
        // event both do.
        if (hotPageBeanList != null && hotPageBeanList.size() > 0) {
            List<HotZoneBean> hotZoneBeanList = hotPageBeanList.get(index).getHotzoneList();
            for (int j = 0; j < hotZoneBeanList.size(); j++) {
                HotZoneBean hotZoneBean = hotZoneBeanList.get(j);
                // Type 2 zones become a CustomLinearLayout built from their hzJson. Their sublayer
                // names are collected into listName first; every other type becomes a pressable
                // TextView.
                if (hotZoneBean.getHotZoneType() == 2) {
                    //中转站切换
                    String hzJson = hotZoneBean.getHzJson();
                    hotZoneSwitchIng(hzJson);
                    CustomLinearLayout customLinearLayout = new CustomLinearLayout(getActivity(), hzJson);
                    // Only X and width are scaled by 0.88; Y and height are used as given.
                    // Example: consoleX 500 and consoleW 200 give x 440.0 and width (int) 176.0 =
                    // 176, while consoleY 100 and consoleH 60 stay 100 and 60.
                    customLinearLayout.setX((float) (hotZoneBean.getConsoleX() * (0.88)));
                    customLinearLayout.setY(hotZoneBean.getConsoleY());
                    frameContent.addView(customLinearLayout);
                } else {
                    TextView textView = new TextView(getActivity());
                    textView.setText(hotZoneBean.getName());
                    textView.setX((float) (hotZoneBean.getConsoleX() * (0.88)));
                    textView.setY(hotZoneBean.getConsoleY());
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
                    //一般状态的背景
                    //创建GradientDrawable类
                    GradientDrawable normalDrawble = new GradientDrawable();
                    //设置矩形
                    normalDrawble.setShape(GradientDrawable.RECTANGLE);
                    normalDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    //矩形角弧度
                    normalDrawble.setCornerRadius(6);
                    // A non-null color must be a string Color.parseColor accepts, such as #RRGGBB,
                    // or it throws IllegalArgumentException; a null color gets the fixed fallback
                    // blue.
                    if (hotZoneBean.getColor() != null) {
                        //矩形颜色
                        normalDrawble.setColor(Color.parseColor(hotZoneBean.getColor()));
                    } else {
                        normalDrawble.setColor(Color.parseColor("#1890FF"));
                    }
                    //按压状态的背景
                    GradientDrawable pressDrawble = new GradientDrawable();
                    pressDrawble.setShape(GradientDrawable.RECTANGLE);
                    pressDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    pressDrawble.setCornerRadius(6);
                    pressDrawble.setColor(Color.parseColor(getString(R.string.press_color)));
                    //定义StateListDrawable
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    //添加按压状态的背景
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawble);
                    //添加一般状态的背景
                    stateListDrawable.addState(new int[]{}, normalDrawble);
                    textView.setBackground(stateListDrawable);
                    // The width is the scaled consoleW truncated to int; the height is consoleH in
                    // pixels without scaling.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (hotZoneBean.getConsoleW() * (0.88)), hotZoneBean.getConsoleH());
                    textView.setLayoutParams(layoutParams);
                    frameContent.addView(textView);
                    // 对创建的view测量
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
                    frameContent.measure(widthSpec, heightSpec);
                    // Every tap sends the zone's bean at the end, even when its event is null and
                    // only the toast appears. An open event stores the target index under both
                    // mmkv keys, clears the frame and repaints that page from the same list. The
                    // new views capture the same list, so later jumps keep working.
                    textView.setOnClickListener(v -> {
                        if (hotZoneBean.getEvent() != null) {
                            // Both open events behave the same way here. getEventPageIndex must be
                            // a valid index into hotPageBeanList for the repaint.
                            if (hotZoneBean.getEvent().equals(getString(R.string.web_openWindow)) || hotZoneBean.getEvent().equals(getString(R.string.web_openPage))) {
                                mmkv.encode("openWindow", hotZoneBean.getEventPageIndex());
                                mmkv.encode("openPage", hotZoneBean.getEventPageIndex());
                                frameContent.removeAllViews();
                                conventPaint(hotPageBeanList, hotZoneBean.getEventPageIndex());
                            }
                            if (hotZoneBean.getEvent().equals("slideLeftRight") || hotZoneBean.getEvent().equals("slideUpDown")) {
                                rlSlide.setVisibility(View.VISIBLE);
                                // 若之前存在父容器，先移除
                                ViewGroup parent = (ViewGroup) rlSlide.getParent();
                                if (parent != null) {
                                    parent.removeView(rlSlide);
                                }
                                frameContent.addView(rlSlide);
                            }
                            // The slide buttons are rebound on each tap of any zone with a
                            // non-null event, so they always act on the most recently tapped zone.
                            // setSlide changes that bean itself, so its later sends still carry
                            // the last slide value.
                            btnSlideUp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hotZoneBean.setSlide("slide_up");
                                    if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                }
                            });
                            btnSlideDown.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hotZoneBean.setSlide("slide_down");
                                    if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                }
                            });
                        } else {
                            ToastUtils.showShort(R.string.hot_event_type);
                        }
                        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                    });
                }
            }
        } else {
            ToastUtils.showShort(R.string.str_data_exeption);
        }
    }

    //中转站解析
    private void hotZoneSwitchIng(String hzJson) {
        // Each sublayer's name is appended to listName in order. getInt throws JSONException when
        // height, locationX or locationY is missing or not numeric; that stops the loop, and only
        // names read before the failing entry are kept.
        try {
            JSONObject object = new JSONObject(hzJson);
            JSONArray sublayer = object.getJSONArray("sublayer");
            for (int j = 0; j < sublayer.length(); j++) {
                JSONObject zone = sublayer.getJSONObject(j);
                String name = JSONUtils.filterString(zone, "name");
                int height = zone.getInt("height");
                int locationX = zone.getInt("locationX");
                int locationY = zone.getInt("locationY");
                listName.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds a magicindicator common navigator from listName: one title per name, 14sp, blue when
     * selected and white otherwise, with a white line indicator offset 6 on Y. The count is read
     * live, so names added after the adapter is set show up only when the navigator refreshes.
     */
    class NavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return listName.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int i) {
            CommonTitleView commonTitleView = new CommonTitleView(context);
            commonTitleView.setText(listName.get(i));
            commonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonTitleView.setSelectedColor(ColorUtils.getColor(R.color.blue));
            commonTitleView.setNormalColor(ColorUtils.getColor(R.color.white));
            return commonTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            MyLinePagerIndicator linePagerIndicator = new MyLinePagerIndicator(context);
            linePagerIndicator.setColors(ColorUtils.getColor(R.color.white));
            linePagerIndicator.setYOffset(6);
            return linePagerIndicator;
        }
    }

    /**
     * @param hotPageBeanList createWindow创建丝网窗口
     */
    void createWindow(List<HotPageBean> hotPageBeanList) {
        // Draws the page whose index was last stored under "openWindow" in mmkv, which must be
        // within the list. Unlike conventPaint there is no switch-type branch and no fallback
        // color, so each zone's color must parse. The click handler calls getEvent().equals
        // directly, so zones drawn here need an event.
        if (hotPageBeanList != null && hotPageBeanList.size() > 0) {
            List<HotZoneBean> hotZoneBeanList = hotPageBeanList.get(mmkv.decodeInt("openWindow")).getHotzoneList();
            if (hotZoneBeanList != null && hotZoneBeanList.size() > 0) {
                for (int j = 0; j < hotZoneBeanList.size(); j++) {
                    HotZoneBean hotZoneBean = hotZoneBeanList.get(j);
                    TextView textView = new TextView(getActivity());
                    textView.setBackgroundResource(R.drawable.txt_radius);
                    textView.setText(hotZoneBean.getName());
                    Log.i(TAG, "conventPaint: " + hotZoneBean.getName());
                    // This uses the same 0.88 scaling on X and width as conventPaint.
                    textView.setX((float) (hotZoneBean.getConsoleX() * (0.88)));
                    textView.setY(hotZoneBean.getConsoleY());
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    //一般状态的背景
                    //创建GradientDrawable类
                    GradientDrawable normalDrawble = new GradientDrawable();
                    //设置矩形
                    normalDrawble.setShape(GradientDrawable.RECTANGLE);
                    normalDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    //矩形角弧度
                    normalDrawble.setCornerRadius(6);
                    //矩形颜色
                    normalDrawble.setColor(Color.parseColor(hotZoneBean.getColor()));
                    //按压状态的背景
                    GradientDrawable pressDrawble = new GradientDrawable();
                    pressDrawble.setShape(GradientDrawable.RECTANGLE);
                    pressDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    pressDrawble.setCornerRadius(6);
                    pressDrawble.setColor(Color.parseColor("#999999"));
                    //定义StateListDrawable
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    //添加按压状态的背景
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawble);
                    //添加一般状态的背景
                    stateListDrawable.addState(new int[]{}, normalDrawble);
                    textView.setBackground(stateListDrawable);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (hotZoneBean.getConsoleW() * (0.88)), hotZoneBean.getConsoleH());
                    textView.setLayoutParams(layoutParams);
                    frameContent.addView(textView);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These open events are compared with literal strings, not string
                            // resources. After storing the target index it hands over to
                            // createWindow2, which reads the same mmkv key, so the two methods
                            // take turns drawing each new page.
                            if (hotZoneBean.getEvent().equals("openPage") || hotZoneBean.getEvent().equals("openWindow")) {
                                mmkv.encode("openPage", hotZoneBean.getEventPageIndex());
                                mmkv.encode("openWindow", hotZoneBean.getEventPageIndex());
                                frameContent.removeAllViews();
                                createWindow2(hotPageBeanList);
                            }
                            if (hotZoneBean.getEvent().equals("slideLeftRight") || hotZoneBean.getEvent().equals("slideUpDown")) {
                                rlSlide.setVisibility(View.VISIBLE);
                                // 若之前存在父容器，先移除
                                ViewGroup parent = (ViewGroup) rlSlide.getParent();
                                if (parent != null) {
                                    parent.removeView(rlSlide);
                                }
                                frameContent.addView(rlSlide);
                                // Here the slide buttons are rebound only when a slide event is
                                // tapped, not on every tap.
                                btnSlideUp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hotZoneBean.setSlide("slide_up");
                                        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                    }
                                });
                                btnSlideDown.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hotZoneBean.setSlide("slide_down");
                                        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                    }
                                });
                            }
                            // Every tap in a page drawn here sets the bean's linkUrl to a fixed
                            // string before sending, and the bean keeps that value for its later
                            // slide sends.
                            hotZoneBean.setLinkUrl("http://news.example/detail/188.html#n");
                            if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                        }
                    });
                }
            }
        }
    }

    /**
     * @param hotPageBeanList createWindow创建丝网窗口
     */
    void createWindow2(List<HotPageBean> hotPageBeanList) {
        // Same drawing and click rules as createWindow, without the log line and without setting
        // linkUrl. An open event switches back to createWindow, so the pair alternates on each
        // jump.
        if (hotPageBeanList != null && hotPageBeanList.size() > 0) {
            List<HotZoneBean> hotZoneBeanList = hotPageBeanList.get(mmkv.decodeInt("openWindow")).getHotzoneList();
            if (hotZoneBeanList != null && hotZoneBeanList.size() > 0) {
                for (int j = 0; j < hotZoneBeanList.size(); j++) {
                    HotZoneBean hotZoneBean = hotZoneBeanList.get(j);
                    TextView textView = new TextView(getActivity());
                    textView.setBackgroundResource(R.drawable.txt_radius);
                    textView.setText(hotZoneBean.getName());
                    textView.setX((float) (hotZoneBean.getConsoleX() * (0.88)));
                    textView.setY(hotZoneBean.getConsoleY());
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    //一般状态的背景
                    //创建GradientDrawable类
                    GradientDrawable normalDrawble = new GradientDrawable();
                    //设置矩形
                    normalDrawble.setShape(GradientDrawable.RECTANGLE);
                    normalDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    //矩形角弧度
                    normalDrawble.setCornerRadius(6);
                    //矩形颜色
                    normalDrawble.setColor(Color.parseColor(hotZoneBean.getColor()));
                    //按压状态的背景
                    GradientDrawable pressDrawble = new GradientDrawable();
                    pressDrawble.setShape(GradientDrawable.RECTANGLE);
                    pressDrawble.setGradientType(GradientDrawable.RECTANGLE);
                    pressDrawble.setCornerRadius(6);
                    pressDrawble.setColor(Color.parseColor("#999999"));
                    //定义StateListDrawable
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    //添加按压状态的背景
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawble);
                    //添加一般状态的背景
                    stateListDrawable.addState(new int[]{}, normalDrawble);
                    textView.setBackground(stateListDrawable);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (hotZoneBean.getConsoleW() * (0.88)), hotZoneBean.getConsoleH());
                    textView.setLayoutParams(layoutParams);
                    frameContent.addView(textView);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the tapped zone's target page under both keys before clearing
                            // the frame; createWindow then reads "openWindow" to pick that page.
                            if (hotZoneBean.getEvent().equals("openPage") || hotZoneBean.getEvent().equals("openWindow")) {
                                mmkv.encode("openPage", hotZoneBean.getEventPageIndex());
                                mmkv.encode("openWindow", hotZoneBean.getEventPageIndex());
                                frameContent.removeAllViews();
                                createWindow(hotPageBeanList);
                            }
                            if (hotZoneBean.getEvent().equals("slideLeftRight") || hotZoneBean.getEvent().equals("slideUpDown")) {
                                rlSlide.setVisibility(View.VISIBLE);
                                // 若之前存在父容器，先移除
                                ViewGroup parent = (ViewGroup) rlSlide.getParent();
                                if (parent != null) {
                                    parent.removeView(rlSlide);
                                }
                                frameContent.addView(rlSlide);
                                btnSlideUp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hotZoneBean.setSlide("slide_up");
                                        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                    }
                                });
                                btnSlideDown.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hotZoneBean.setSlide("slide_down");
                                        if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                                    }
                                });
                            }
                            // Sent after any open or slide handling, whatever the zone's event
                            // was.
                            if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                        }
                    });
                }
            }
        }
    }

    /**
     * touchX and touchY are locals reset to 0 on each call, so on ACTION_UP the deltas equal the
     * raw up position. For example, an up at (300, 120) gives getX 300 and getY 120 with location
     * 0,0. Returning true consumes the gesture on frameContent's own touch path, so the move and
     * up events of a gesture that starts there also come here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        HotZoneBean hotZoneBean = new HotZoneBean();
        //滑动的坐标变化
        float getX = 0, getY = 0;
        //按下或移动时的坐标
        float touchX = 0, touchY = 0;
        switch (motionEvent.getAction()) { //获取整型的编码
            case MotionEvent.ACTION_DOWN://按下
            case MotionEvent.ACTION_MOVE://移动
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP://抬起
                getX = motionEvent.getX() - touchX;
                getY = motionEvent.getY() - touchY;
                break;
        }
        hotZoneBean.setGetX((int) getX);
        hotZoneBean.setGetY((int) getY);
        hotZoneBean.setLocationX((int) touchX);
        hotZoneBean.setLocationY((int) touchY);
        return true;
    }

    @Override
    public void onDestroy() {
        // Calls the service's onDestroy directly before stopService. It unregisters from EventBus
        // so no events reach this fragment once it is destroyed.
        super.onDestroy();
        if (socketService != null) socketService.onDestroy();
        getActivity().stopService(new Intent(getActivity(), SocketService.class));
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        // The layout resource must contain every view id bound by @BindView above.
        return R.layout.frag_interaction_scenario;
    }

    /**
     * Runs on the main thread, so it can touch frameContent directly. A null message, or one
     * matching none of the three string resources, sends nothing. Each branch builds a fresh bean
     * that carries only the command text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInteraction interaction) {
        if (interaction.getMessage() != null) {
            HotZoneBean hotZoneBean = new HotZoneBean();
            if (interaction.getMessage().equals(getString(R.string.web_back))) {
                hotZoneBean.setCmdData(getString(R.string.web_back));
                if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
            }
            if (interaction.getMessage().equals(getString(R.string.web_refresh))) {
                hotZoneBean.setCmdData(getString(R.string.web_refresh));
                if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
            }
            // Reset clears every view, including rlSlide if it was inside the frame. It hides
            // rlSlide so it stays hidden until the next slide tap, then repaints page 0 from
            // hotPageList before sending the command.
            if (interaction.getMessage().equals(getString(R.string.web_reset))) {
                hotZoneBean.setCmdData(getString(R.string.web_reset));
                //重绘页面
                frameContent.removeAllViews();
                rlSlide.setVisibility(View.INVISIBLE);
                conventPaint(hotPageList, 0);
                if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
            }
        }
    }

    /**
     * Runs on the main thread whatever thread posts the event, so events are handled one at a
     * time. State 1 only shows the connection toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWebSocket eventWebSocket) {
        // Any state other than 1 with non-null data is read as a JSON array of objects that each
        // have a mapCity string. Each such event adds one more centered list view to frameContent;
        // tapping row p sends a bean whose cityIndex is the string of p. Example: data of two
        // cities and a tap on the second row send cityIndex "1".
        int state = eventWebSocket.getState();
        if (state == 1) {
            ToastUtils.showShort(R.string.web_connection);
        } else if (eventWebSocket.getData() != null) {
            try {
                JSONArray jsonArray = new JSONArray(eventWebSocket.getData());
                // The list is emptied before the refill, so it holds only the cities of this
                // event. If parsing fails partway, it keeps the entries read before the failure,
                // and the view below is still built from them.
                if (mapCityBeanList != null & mapCityBeanList.size() > 0) {
                    mapCityBeanList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mapCityBean = jsonArray.getJSONObject(i);
                    String mapCity = mapCityBean.getString("mapCity");
                    MapCityBean bean = new MapCityBean();
                    bean.setMapCity(mapCity);
                    mapCityBeanList.add(bean);
                }
                Log.i(TAG, "onEventMainThread: " + mapCityBeanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mapCityRv = new RecyclerView(getActivity());
            //获取数据，刷新adapter
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mapCityRv.setLayoutManager(linearLayoutManager);
            MapCityAdapter mapCityAdapter = new MapCityAdapter();
            mapCityAdapter.addData(mapCityBeanList);
            mapCityRv.setAdapter(mapCityAdapter);
            // The list wraps its content horizontally, fills frameContent vertically and is
            // centered by gravity.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mapCityRv.setLayoutParams(layoutParams);
            // This handler already runs on the main thread, so runOnUiThread adds the view at once
            // rather than posting it.
            getActivity().runOnUiThread(() -> frameContent.addView(mapCityRv));
            mapCityAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    HotZoneBean hotZoneBean = new HotZoneBean();
                    hotZoneBean.setCityIndex(String.valueOf(position));
                    if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(hotZoneBean.toString()));
                }
            });
        }
    }

    /**
     * With no threadMode, EventBus uses POSTING, so this runs on whatever thread posted the event.
     * It forwards that event's own HotZoneBean, provided the bean is present and the service is
     * bound.
     */
    @Subscribe
    public void onEventMainThread(EventHotSwitch eventHotSwitch) {
        if (eventHotSwitch.getHotZoneBean() != null) {
            if (socketService != null) socketService.sendMessage(SmUtils.sm2Encode(eventHotSwitch.getHotZoneBean().toString()));
        }
    }
}
