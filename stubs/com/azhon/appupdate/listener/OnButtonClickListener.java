// Stand-in for AppUpdate's OnButtonClickListener (com.azhon.appupdate): told which button of the update offer was pressed.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int status);
}
