/*
 * Int codes 1 to 7 for widget kinds; there is no IntDef here, so where these are expected any int
 * is accepted without a lint warning.
 */
package com.belbevik.controller.constant;

public class WidgetType {
    public static final int WIDGET_NOTICE = 1;
    public static final int WIDGET_COUNTER = 2;
    public static final int WIDGET_COMMON_EQUIPMENT = 3;
    public static final int WIDGET_COMMON_MATERIAL = 4;
    public static final int WIDGET_EXAMINE = 5;
    public static final int WIDGET_BROADCAST = 6;
    public static final int WIDGET_UNUSUAL_EQUIPMENT = 7;
}
