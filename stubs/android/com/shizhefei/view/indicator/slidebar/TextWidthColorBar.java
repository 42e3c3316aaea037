// Stand-in for ShiZheFei ViewPagerIndicator (com.shizhefei.view.indicator, not served by Maven Central): a solid bar as wide as the tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar extends ColorBar {
    private final ScrollIndicatorView indicatorView;
    private int realWidth;

    public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        super(context, color, height);
        this.indicatorView = indicatorView;
    }

    @Override
    public int getWidth(int tabWidth) {
        return realWidth == 0 ? tabWidth : realWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int current = textWidth(indicatorView.getItemView(position));
        int next = textWidth(indicatorView.getItemView(position + 1));
        realWidth = next == 0 ? current : (int) (current + (next - current) * positionOffset);
    }

    private static int textWidth(View tab) {
        if (!(tab instanceof TextView)) return tab == null ? 0 : tab.getWidth();
        TextView text = (TextView) tab;
        return (int) text.getPaint().measureText(text.getText().toString());
    }
}
