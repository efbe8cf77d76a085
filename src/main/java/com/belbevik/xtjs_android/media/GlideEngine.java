/*
 * Glide-backed image loader that the picture selector calls through ImageEngine. Grid images and
 * album covers share one 200×200 centre-cropped request with a placeholder. Pause and resume are
 * forwarded to Glide's request manager for the given context. One lazily created instance is
 * shared.
 */
package com.belbevik.xtjs_android.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevik.xtjs_android.R;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Glide-backed image engine for the picture selector, shared by the bridge and the app.
 */
public class GlideEngine implements ImageEngine {

    /**
     * The single shared instance, created on first request by createGlideEngine().
     */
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
     * 加载指定大小以内的图片
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override makes Glide decode the image at maxWidth by maxHeight instead of full size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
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
        // Fixed 200×200 decode, centre-cropped, showing ps_album_bg until the image arrives.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.ps_album_bg))
                .into(imageView);
    }

    /**
     * 相册封面与网格图片同样加载
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers reuse the grid request, so they get the same size, crop and placeholder.
        loadGridImage(context, url, imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pauses in-flight and queued requests for this context; resumeRequests() restarts them.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    private GlideEngine() {
    }

    /**
     * The method-level lock makes concurrent first calls create only one instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (null == instance) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
