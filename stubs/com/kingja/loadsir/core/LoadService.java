// Stand-in for LoadSir's LoadService (com.kingja.loadsir): swaps the registered view for a callback's page and back.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers only showSuccess and showCallback; the library's LoadService also has calls such as
 * setCallBack, getCurrentCallback and getLoadLayout.
 */
public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final LoadSir loadSir;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(View target, Callback.OnReloadListener onReloadListener, LoadSir loadSir) {
        this.target = target;
        this.onReloadListener = onReloadListener;
        this.loadSir = loadSir;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        loadLayout = new FrameLayout(target.getContext());
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(loadLayout, index, params);
        if (loadSir.defaultCallback != null) {
            showCallback(loadSir.defaultCallback);
        }
    }

    public void showSuccess() {
        for (View page : pages.values()) {
            page.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        View shown = pages.get(callbackClass);
        if (shown == null) {
            shown = createPage(callbackClass);
        }
        for (View page : pages.values()) {
            page.setVisibility(page == shown ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.INVISIBLE);
    }

    private View createPage(Class<? extends Callback> callbackClass) {
        Callback callback = null;
        for (Callback c : loadSir.callbacks) {
            if (c.getClass() == callbackClass) {
                callback = c;
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException("The Callback (" + callbackClass.getName() + ") is nonexistent.");
        }
        View page = callback.getRootView(target.getContext(), loadLayout, onReloadListener);
        loadLayout.addView(page);
        pages.put(callbackClass, page);
        return page;
    }
}
