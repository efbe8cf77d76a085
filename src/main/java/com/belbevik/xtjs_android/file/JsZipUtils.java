/*
 * Zips a list of files into one flat archive and extracts an archive into a directory, both as
 * static helpers over the shared copy routine. Failures are caught, printed and reported through
 * the return value: false for zipFiles, null for unzipFile.
 */
package com.belbevik.xtjs_android.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class JsZipUtils {

    /**
     * 把文件压缩进 zipPath，每个文件以文件名为条目
     */
    public static boolean zipFiles(List<String> files, String zipPath) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : files) {
                File file = new File(path);
                // Only the file name is used, so input directories are dropped. Two inputs with
                // the same name make ZipOutputStream throw ZipException for a duplicate entry, and
                // the whole call then returns false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // try-with-resources has already closed the stream before this catch runs, so the
            // partial archive can be deleted.
            new File(zipPath).delete();
            return false;
        }
    }

    /**
     * 解压到 dir，返回解出的文件路径，失败时返回 null
     */
    public static List<String> unzipFile(String zipPath, String dir) {
        List<String> list = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The parent is created here because an archive need not contain directory
                // entries, or may list them after their files.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                list.add(file.getAbsolutePath());
            }
            // The list holds only extracted files, never directories. Files written before a
            // failure stay on disk even though null is returned.
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream and closes neither stream, since the callers own
     * both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
