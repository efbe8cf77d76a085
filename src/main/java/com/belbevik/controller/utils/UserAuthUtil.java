/*
 * Reports whether the id is among the auth ids held by MyApplication. A null or empty list always
 * gives false.
 */
package com.belbevik.controller.utils;

import android.app.Activity;

import com.belbevik.controller.MyApplication;

import java.util.ArrayList;

public class UserAuthUtil {

    public static boolean checkUserAuth(Activity activity, int id){
        MyApplication myApplication = (MyApplication) activity.getApplication();
        ArrayList<Integer> authIds = myApplication.getUserAuthIds();
        if(authIds != null && authIds.size() > 0){
            return authIds.contains(id);
        }
        return false;
    }

}
