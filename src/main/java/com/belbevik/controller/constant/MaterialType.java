/*
 * Material type codes grouped as a StringDef, so lint flags any String passed where @MaterialType
 * is expected that is not one of the listed codes. RUNTIME retention also keeps the annotation in
 * the class files, where reflection can read it.
 */
package com.belbevik.controller.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({MaterialType.SIMPLE, MaterialType.ROTATION, MaterialType.SCREEN,MaterialType.AUDIO, MaterialType.VIDEO, MaterialType.IMAGE, MaterialType.LIVE, MaterialType.BROADCAST, MaterialType.JOINT, MaterialType.WEBPAGE, MaterialType.LINK, MaterialType.ROTATION, MaterialType.ADDJOINT,MaterialType.BARRAGE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MaterialType {
    String ADDJOINT = "ADDJOINT";
    String JOINT = "JOINT";
    String LINK = "LINK";
    String WEBPAGE = "WEBPAGE";
    String BROADCAST = "BROADCAST";
    String LIVE = "LIVE";
    String IMAGE = "IMAGE";
    String VIDEO = "VIDEO";
    String AUDIO = "AUDIO";
    String ROTATION = "ROTATION";
    String SCREEN="SCREEN";
    String SIMPLE="SIMPLE";
    String BARRAGE="BARRAGE";

    // The *_NAME constants are Chinese display labels; they are not in the StringDef list, so they
    // are not valid @MaterialType values.
    String CHANGJING_NAME="融媒体";
    String JOINT_NAME="联屏";
    String BROADCAST_NAME="播单";
    String SCREEN_NAME="全屏";
    String ROTATION_NAME="轮播";
    String SIMPLE_NAME="基础";

}
