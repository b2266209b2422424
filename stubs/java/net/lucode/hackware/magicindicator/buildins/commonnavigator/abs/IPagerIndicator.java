// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
// (MagicIndicator library): a mark (a View laid over the tab row) that follows the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** The title view of the selected page, or null when there is none. */
    void onPageSelected(View selectedTitle);
}
