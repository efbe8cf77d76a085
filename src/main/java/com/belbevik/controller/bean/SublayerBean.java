package com.belbevik.controller.bean;

/**
 * Element type of HotZoneSwitchingBean's sublayer list; nothing reads its members (the sublayers
 * are parsed from hzJson by CustomLinearLayout).
 */
public class SublayerBean {
}
