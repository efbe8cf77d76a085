/*
 * Holds a raw, untyped UnPeekLiveData, so any object can be posted as the signal.
 */
package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

//用于在接收到选择结果时，通知关闭选择器页面
public class FinishSelectEquipmentModel extends BaseViewModel {
    public final UnPeekLiveData finishLiveData = new UnPeekLiveData();
}
