/*
 * Static hand-off point from FileSelectAty to its caller: one shared listener receives the chosen
 * file paths.
 */
package com.belbevik.xtjs_android.picker;

import java.util.List;

public final class FilePickerConfig {
    /**
     * FileSelectAty 选好文件后回调的监听，新设置的替换旧的
     */
    public static FilePickerResultListener mFilePickerResultListener;

    public interface FilePickerResultListener {
        void onResult(List<String> pathList);
    }
}
