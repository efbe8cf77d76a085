/*
 * Builds, once and lazily, the NetServer that every request goes through. One OkHttpClient carries
 * the shared cookie jar, timeouts, a logging interceptor and a header interceptor, and Retrofit
 * wraps it with API_BASE and a response converter built on a custom Gson. getService creates the
 * client and the Retrofit proxy under a class lock on the first call, and later calls return the
 * same proxy. The header interceptor reads the login token from MMKV on each request, so a new
 * token applies at once without rebuilding anything.
 */
package com.belbevik.controller.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.net.cookie.CookieJarImpl;
import com.belbevik.controller.net.cookie.store.SPCookieStore;
import com.belbevik.controller.net.gson.ResponseConverterFactory;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class BaseApi {
    /**
     * In seconds; used for both the connect timeout and the read timeout.
     */
    private static final int CONNECT_OUT_TIME = 20;

    private static NetServer netServer;

    private static OkHttpClient okHttpClient;


    /**
     * Built when the class loads from Utils.getApp(), so the application context must be reachable
     * before BaseApi is first used; cookies are kept in SPCookieStore between launches.
     */
    public static final CookieJar COOKIE_JAR = new CookieJarImpl(new SPCookieStore(Utils.getApp()));

    // 整数值的Double序列化为不带小数点的数字
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            // The long is widened back to double for the comparison: 3.0 gives 3 and compares
            // equal, so the output is 3; 2.5 gives 2, does not match, and stays 2.5.
            if (src == src.longValue())
                return new JsonPrimitive(src.longValue());
            return new JsonPrimitive(src);
        }
    }).serializeNulls()
            .create();

    /**
     * Double-checked creation: the null test outside the lock skips locking once the service
     * exists, and the test inside it stops two threads from both building one.
     */
    public static NetServer getService() {
        if (netServer == null) {
            synchronized (BaseApi.class) {
                if (netServer == null) {
                    //初始化okHttpClient
                    if (null == okHttpClient) {
                        // First call: builds the client with the header interceptor, logging and
                        // cookie jar attached.
                        okHttpClient = initHttpClient();
                    } else {
                        okHttpClient.newBuilder().addInterceptor(BaseApi.getHeaderInterceptor()).build();
                    }
                    // Relative paths in NetServer resolve against API_BASE, and response bodies go
                    // through ResponseConverterFactory using the GSON above, which writes nulls
                    // and whole-number doubles as shown.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl(ApiConstance.API_BASE)
                            .addConverterFactory(ResponseConverterFactory.create(GSON))
                            .build();
                    // Retrofit turns the NetServer interface into a proxy whose methods return
                    // Calls ready to run.
                    netServer = retrofit.create(NetServer.class);
                }
            }
        }

        return netServer;
    }


    /**
     * Logging is added as a network interceptor, so it sees the headers added by the application
     * interceptor; at level NONE it writes nothing. The pool keeps up to 5 idle connections, each
     * for 1 second.
     */
    private static OkHttpClient initHttpClient() {

        Interceptor headInterceptor = BaseApi.getHeaderInterceptor();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient
                .Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_OUT_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECT_OUT_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(headInterceptor)
                .cookieJar(COOKIE_JAR)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();

    }


    /**
     * Adds version and platform headers to every request, and Authorization only when MMKV holds a
     * non-empty token under Constant.TOKEN. For a stored token abc the header is "Bearer abc".
     */
    @NonNull
    private static Interceptor getHeaderInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder newBuilder = request.newBuilder().addHeader("version", AppUtils.getAppVersionName())
                        .addHeader("platform", "android");
                // An empty or missing token adds no Authorization header, so such requests go out
                // unauthenticated instead of sending a blank bearer value.
                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString(Constant.TOKEN))) {
                    newBuilder.addHeader("Authorization", "Bearer " + MMKV.defaultMMKV().decodeString(Constant.TOKEN));
                }
                request = newBuilder
                        .build();
                // The request that proceeds is the rebuilt copy; the original request object is
                // left as it was.
                return chain.proceed(request);
            }
        };


    }
}
