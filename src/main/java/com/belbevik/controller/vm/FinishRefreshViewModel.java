/*
 * Shares a refresh signal as a string through UnPeekLiveData, which does not replay old values to
 * new observers.
 */
package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

public class FinishRefreshViewModel extends BaseViewModel {
    public final UnPeekLiveData<String> refreshLiveData = new UnPeekLiveData<>();
}
