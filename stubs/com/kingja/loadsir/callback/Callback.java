// Stand-in for LoadSir's Callback (com.kingja.loadsir): a state page given by its layout id.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    /**
     * Returning true keeps a click on this page from reaching the reload listener.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * Inflates the page into parent's frame (not attached); a click on it reloads unless
     * onReloadEvent takes it.
     */
    public View getRootView(Context context, ViewGroup parent, OnReloadListener onReloadListener) {
        View page = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        page.setOnClickListener(v -> {
            if (!onReloadEvent(context, v) && onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        onViewCreate(context, page);
        return page;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
