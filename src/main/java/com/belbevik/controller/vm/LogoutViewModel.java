/*
 * Carries a Boolean event in UnPeekLiveData, so observers that subscribe after it is posted do not
 * receive it.
 */
package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

//用于在接收到退出登录时，通知关闭其它页面并跳转到登录页面
public class LogoutViewModel extends BaseViewModel {

    public final UnPeekLiveData<Boolean> logoutData = new UnPeekLiveData<>();
}
