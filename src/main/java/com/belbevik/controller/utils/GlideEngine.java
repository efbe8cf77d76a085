package com.belbevik.controller.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevik.controller.R;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Glide-backed image engine for the picture selector. Album cover, sized loading and request
 * pause/resume do nothing.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * 加载图片
     *
     * @param context     资源上下文
     * @param url         资源url
     * @param imageView   图片承载控件
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载网格图片
     *
     * @param context     资源上下文
     * @param url         资源url
     * @param imageView   图片承载控件
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.ps_album_bg))
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
    }

    @Override
    public void pauseRequests(Context context) {

    }

    @Override
    public void resumeRequests(Context context) {

    }

    /**
     * Private, so createGlideEngine() is the only way to get an instance.
     */
    private GlideEngine() {
    }

    /**
     * Double-checked lazy singleton. Because the field is not volatile, the unlocked first check
     * can see an instance that is not fully built yet.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
