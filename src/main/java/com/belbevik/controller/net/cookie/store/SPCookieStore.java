/*
 * Persists OkHttp cookies in a private preferences file so that they outlive the process. Saving
 * writes or removes one entry per cookie in a single apply. Loading parses every stored entry
 * again and keeps only the cookies that are unexpired and that match the request URL. Both methods
 * are synchronized on the instance, so a save and a load never interleave.
 */
package com.belbevik.controller.net.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in SharedPreferences, one entry per domain|path|name, the value in Set-Cookie form.
 */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences preferences;

    public SPCookieStore(Context context) {
        preferences = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // The key identifies a cookie the way a browser does. For example, domain example.com,
            // path / and name sid give example.com|/|sid, and a later cookie with the same key
            // replaces the stored one.
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            // an expiry in the past is how a server deletes a cookie
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The domain is the text before the first bar. It is rebuilt into a URL because
            // Cookie.parse needs one to set defaults, so a host-only cookie, whose string has no
            // domain attribute, is tied back to that host.
            String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            HttpUrl origin = HttpUrl.parse("http://" + domain + "/");
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            // Expired entries are only skipped here; they stay stored until a response overwrites
            // or removes them. matches checks domain, path and the secure flag against the
            // request.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
