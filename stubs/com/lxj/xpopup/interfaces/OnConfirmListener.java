// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup): called when the confirm button is pressed.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
