/*
 * Storage contract behind CookieJarImpl. saveCookie takes a response's cookies, and loadCookie
 * returns the cookies that apply to a URL.
 */
package com.belbevik.controller.net.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps the cookies.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
