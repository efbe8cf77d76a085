/*
 * Permission codes 1 to 10 grouped as an IntDef: 1 to 4 cover media, 5 to 10 cover devices. SOURCE
 * retention means the annotation is checked only by lint at compile time; at run time the values
 * are plain ints, and nothing stops an out-of-range number.
 */
package com.belbevik.controller.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        UserAuthType.MEDIA_MANAGE,
        UserAuthType.MEDIA_ADD,
        UserAuthType.MEDIA_LAUNCH,
        UserAuthType.MEDIA_DEL,
        UserAuthType.DEVICE_MANAGE,
        UserAuthType.DEVICE_LIST,
        UserAuthType.DEVICE_EDIT,
        UserAuthType.DEVICE_REMOTE_CONTROL,
        UserAuthType.DEVICE_LAUNCH,
        UserAuthType.DEVICE_DEL
})
@Retention(RetentionPolicy.SOURCE)
public @interface UserAuthType {


    //媒资控制权限
    int MEDIA_MANAGE = 1;
    //添加媒资
    int MEDIA_ADD = 2;
    //发布媒资
    int MEDIA_LAUNCH = 3;
    //删除媒资
    int MEDIA_DEL = 4;

    //设备控制权限
    int DEVICE_MANAGE = 5;
    //查看设备权限
    int DEVICE_LIST = 6;
    //设备更改权限
    int DEVICE_EDIT = 7;
    //远程操控设备权限
    int DEVICE_REMOTE_CONTROL = 8;
    //投放设备权限
    int DEVICE_LAUNCH = 9;
    //删除设备权限
    int DEVICE_DEL = 10;


}
