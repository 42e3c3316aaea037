// Stand-in for ShiZheFei ViewPagerIndicator (com.shizhefei.view.indicator, not served by Maven Central): what is drawn under the current tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
