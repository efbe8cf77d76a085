/*
 * Shows a full-screen, title-less image pager built from a JSON string in the launching intent's
 * "params" extra. The JSON gives the start page ("current"), whether each page shows a download
 * button ("showMenu") and the image URLs ("urls"). Each URL becomes a GalleryImage in the list
 * handed to GalleryListAdapter, which the ViewPager2 pages through. The back view closes the
 * activity.
 */
package com.belbevik.xtjs_android.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.belbevik.xtjs_android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends Activity {

    /**
     * Zero-based start page, read from "current"; stays 0 when parsing fails first.
     */
    int index = 0;
    List<GalleryImage> images = new ArrayList<>();
    ViewPager2 viewPager;
    GalleryListAdapter adapter;
    /**
     * Read from "showMenu"; stays false when parsing fails before it is reached.
     */
    boolean showMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aty_gallery);

        initView();
    }

    private void initView() {
        String params = getIntent().getStringExtra("params");
        JSONObject json;
        try {
            // A missing "params" extra, bad JSON or a URL that is not a string is only logged, and
            // the gallery shows the images read before it (none at worst).
            json = new JSONObject(params);
            index = json.getInt("current");
            //  是否显示下载菜单
            showMenu = json.getBoolean("showMenu");
            //  获取图片数组列表
            JSONArray urls = json.getJSONArray("urls");
            images = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                // Each entry must be a JSON string; any other type makes this cast throw.
                String url = (String) urls.get(i);
                GalleryImage image = new GalleryImage(url);
                images.add(image);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.gallery_viewpager);
        ImageView back = findViewById(R.id.back);
        Log.e("qwh", "imagesList.size()== " + images.size());
        // The adapter holds this same list, so its page count equals images.size().
        adapter = new GalleryListAdapter(images, showMenu, this);
        viewPager.setAdapter(adapter);

        // Page 0 is already the pager's default, and any out-of-range value is ignored: with 3
        // images, current 5 or -1 leaves the first image shown.
        if (index > 0 && index < images.size()) {
            viewPager.setCurrentItem(index, false);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
