/*
 * Formats seconds as hours and minutes, dropping leftover seconds: 3725 gives "1h2min", and
 * anything under 60 gives "".
 */
package com.belbevik.controller.utils;

public class TimeUtil {

    public static String getTime(int time){
        StringBuffer sb = new StringBuffer();
        int h = time/3600;
        int m = time%3600/60;
        if (h>0) sb.append(h + "h");
        if (m>0) sb.append(m + "min");

        return sb.toString();
    }
}
