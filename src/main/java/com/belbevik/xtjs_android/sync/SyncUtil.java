/*
 * Downloads a URL to a file under the app's external Downloads directory, and uploads a local file
 * as a multipart form. Both use one shared OkHttpClient with asynchronous calls, and results and
 * progress go to a ProgressListener. Progress is whole percents, each sent only when it changes,
 * computed from bytes copied against the declared length. Both methods can fail at once on the
 * calling thread when the URL does not parse or the path is not a file; other outcomes come from
 * OkHttp's threads.
 */
package com.belbevik.xtjs_android.sync;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * 文件下载、上传
 */
public class SyncUtil {
    /**
     * One client serves every call, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 下载到应用的下载目录，完成时回调本地路径
     */
    public static void download(Context context, String url, ProgressListener listener) {
        Request request;
        // A URL the builder rejects throws here; the listener fails synchronously with the message
        // and nothing is queued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(e.getMessage());
            return;
        }
        // The file is named after the last path segment, e.g. .../files/report.pdf gives
        // report.pdf. A URL ending in a slash has an empty last segment, so the current time in
        // milliseconds names the file instead. FileOutputStream overwrites a file of the same
        // name.
        List<String> segments = request.url().pathSegments();
        String name = segments.get(segments.size() - 1);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.isEmpty() ? System.currentTimeMillis() + "" : name);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx codes fail as code:NNN, e.g. code:404. The response is closed here
                // because its body is never read.
                if (!response.isSuccessful()) {
                    listener.onFail("code:" + response.code());
                    response.close();
                    return;
                }
                // The length is -1 when the server sends none, and the total > 0 checks then hold
                // back progress until the end.
                long total = response.body().contentLength();
                long sum = 0, progress = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // 长度未知时只在结束时报 100
                        if (total > 0 && sum * 100 / total != progress) {
                            // Integer percent, e.g. for a 20000-byte total: after 8192 bytes 40,
                            // after 16384 bytes 81, after 20000 bytes 100. A repeated value is
                            // skipped.
                            progress = sum * 100 / total;
                            listener.onProgress(progress);
                        }
                    }
                } catch (IOException e) {
                    // A read or write failure skips onFinish; try-with-resources has already
                    // closed both streams, leaving whatever was written.
                    listener.onFail(e.getMessage());
                    return;
                }
                // Gives one closing 100 when the loop never reached it, as with an unknown length.
                if (progress != 100) {
                    listener.onProgress(100);
                }
                // The result is the absolute path of the written file.
                listener.onFinish(file.getAbsolutePath());
            }
        });
    }

    /**
     * 以 multipart 字段 file 上传，服务端返回 {code, msg, data}，code 为 1 时回调 data（文件地址）
     */
    public static void upload(String uploadUrl, String filePath, ProgressListener listener) {
        File file = new File(filePath);
        // A path that is not a regular file fails at once, before any request is built.
        if (!file.isFile()) {
            listener.onFail("文件不存在");
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public long contentLength() {
                        // A known length lets the multipart body declare its full size.
                        return file.length();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Reads up to 8192 bytes at a time straight into the sink's buffer and
                        // flushes each chunk, so the percent counts bytes handed on. An empty
                        // file, with total 0, reports no progress, and no closing 100 is added
                        // afterwards as download adds one.
                        long total = contentLength(), sum = 0, progress = -1, len;
                        try (Source source = Okio.source(file)) {
                            while ((len = source.read(sink.getBuffer(), 8192)) != -1) {
                                sink.flush();
                                sum += len;
                                if (total > 0 && sum * 100 / total != progress) {
                                    progress = sum * 100 / total;
                                    listener.onProgress(progress);
                                }
                            }
                        }
                    }
                }).build();
        Request request;
        try {
            // Like download, a URL the builder rejects fails here, and nothing is sent.
            request = new Request.Builder().url(uploadUrl).post(body).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed as JSON even on error codes, so a JSON error reply still
                    // yields its msg. Success needs both a 2xx code and code 1; optInt gives 0
                    // when code is absent, which takes the failure branch.
                    JSONObject json = new JSONObject(response.body().string());
                    if (response.isSuccessful() && json.optInt("code") == 1) {
                        listener.onFinish(json.optString("data"));
                    } else {
                        listener.onFail(json.optString("msg"));
                    }
                } catch (Exception e) {
                    // A body that cannot be read or is not a JSON object reports only the HTTP
                    // code.
                    listener.onFail("code:" + response.code());
                }
            }
        });
    }
}
