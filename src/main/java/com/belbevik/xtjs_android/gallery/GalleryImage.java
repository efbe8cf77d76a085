/*
 * Immutable holder for the address of one image shown in a preview.
 */
package com.belbevik.xtjs_android.gallery;

/**
 * 预览的一张图片
 */
public class GalleryImage {
    private final String url;

    public GalleryImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
