/*
 * Publishes a chosen set of EquipmentBean as an UnPeekLiveData event. The Set holds each device at
 * most once under its equality rules.
 */
package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.EquipmentBean;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import java.util.Set;

public class SelectDevicesViewModel extends BaseViewModel {
    public final UnPeekLiveData<Set<EquipmentBean>> devicesData = new UnPeekLiveData<>();
}
