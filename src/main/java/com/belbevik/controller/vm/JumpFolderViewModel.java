package com.belbevik.controller.vm;

import com.belbevik.controller.base.BaseViewModel;
import com.belbevik.controller.bean.FolderBean;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

/**
 * Carries the folder to open as a one-time event, with no replay to later observers.
 */
public class JumpFolderViewModel extends BaseViewModel {
    public final UnPeekLiveData<FolderBean> folderLiveData = new UnPeekLiveData<>();
}
