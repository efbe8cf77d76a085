/*
 * Deletes a single file by path; directories and missing paths are never deleted and yield false.
 */
package com.belbevik.xtjs_android.file;

import java.io.File;

public class JsFileUtils {

    /**
     * 删除文件，不是文件或删除失败时返回 false
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
