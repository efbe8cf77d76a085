/*
 * Maps an extension to a MIME type through the platform's file-name table, for example pdf to
 * application/pdf.
 */
package com.belbevik.xtjs_android.picker;

import java.net.URLConnection;

public class FilePickerUtil {

    /**
     * 扩展名（如 pdf）转 MIME 类型，未知的扩展名返回通配类型
     */
    public static String handleType(String ext) {
        String type = URLConnection.guessContentTypeFromName("." + ext);
        return type == null ? "*/*" : type;
    }
}
