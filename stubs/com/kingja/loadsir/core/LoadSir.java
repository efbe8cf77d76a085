// Stand-in for LoadSir (com.kingja.loadsir): the app-wide set of state pages and the register call.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();
    final List<Callback> callbacks = new ArrayList<>();
    Class<? extends Callback> defaultCallback;

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a frame in the target's place in its parent (the target must have one) and shows the
     * default callback in it.
     */
    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener, this);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.addAll(callbacks);
            DEFAULT.defaultCallback = defaultCallback;
        }
    }
}
