/*
 * Callback for an item-list outcome: whether an item was picked, and its index.
 */
package com.belbevik.xtjs_android.dialog;

public interface ActionSheetResultListener {
    public void onResult(boolean success, int indexSelect);
}
