/*
 * Launches the system document picker from onCreate, limited to the MIME types given in the
 * fileType extra. On a successful pick it copies the chosen content into the app's cache directory
 * and gives the single path to the shared FilePickerConfig listener. The activity finishes on any
 * result, so it exists only while the picker is open.
 */
package com.belbevik.xtjs_android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.belbevik.xtjs_android.picker.FilePickerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * 用系统文件选择器选择 extra "fileType"（MIME 类型数组）中的文件，复制到缓存目录后把路径交给
 * FilePickerConfig.mFilePickerResultListener；取消时不回调
 */
public class FileSelectAty extends Activity {
    private static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时选择器已经打开，不再重复打开
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // GET_CONTENT takes a single type, so the wildcard lets everything through and
            // EXTRA_MIME_TYPES narrows the choice. If the fileType extra is missing, the array is
            // null and any type can be picked.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, getIntent().getStringArrayExtra("fileType"));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a listener nothing would receive the path, so the copy is skipped entirely.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null
                && FilePickerConfig.mFilePickerResultListener != null) {
            String path = copyToCache(data.getData());
            if (path != null) {
                FilePickerConfig.mFilePickerResultListener.onResult(Collections.singletonList(path));
            }
        }
        finish();
    }

    /**
     * 选择器给的是 content uri，页面要的是文件路径，所以复制一份
     */
    private String copyToCache(Uri uri) {
        String name = null;
        // The display name comes from the provider, and the cursor is closed by
        // try-with-resources. A null cursor or an empty result leaves name null.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // For example, a picked report.pdf becomes cacheDir/report.pdf. A later pick with the same
        // display name overwrites the earlier copy, and a missing name falls back to the current
        // time in milliseconds.
        File file = new File(getCacheDir(), name != null ? name : String.valueOf(System.currentTimeMillis()));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // On an IOException the method returns null, so onActivityResult sends no callback and
            // still finishes.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
