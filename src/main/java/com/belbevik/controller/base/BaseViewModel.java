/*
 * Base for the app's ViewModels; initLoadLiveData returns a new, empty UnPeekLiveData on every
 * call.
 */
package com.belbevik.controller.base;

import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

public abstract class BaseViewModel extends ViewModel {
    protected UnPeekLiveData<Boolean> initLoadLiveData() {
        return new UnPeekLiveData<>();
    }
}
