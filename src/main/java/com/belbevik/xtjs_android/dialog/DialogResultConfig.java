/*
 * Static slots holding the listeners that modal and item-list dialogs report to.
 */
package com.belbevik.xtjs_android.dialog;

public final class DialogResultConfig {
    public static ModleResultListener modleResultListener;
    public static ActionSheetResultListener actionSheetResultListener;
}
