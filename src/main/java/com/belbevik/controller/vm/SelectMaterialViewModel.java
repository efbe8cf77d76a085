/*
 * Publishes a chosen set of MaterialBean as an UnPeekLiveData event. The Set holds each material
 * at most once under its equality rules.
 */
package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.MaterialBean;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import java.util.Set;

public class SelectMaterialViewModel extends BaseViewModel {
    public final UnPeekLiveData<Set<MaterialBean>> materialData = new UnPeekLiveData<>();
}
