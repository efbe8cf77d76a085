// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the mark drawn under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The tab views, laid out in the same frame as the indicator.
     */
    void onPositionDataProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
