// Stand-in for ShiZheFei ViewPagerIndicator (com.shizhefei.view.indicator, not served by Maven Central): blends a tab's text colour by how selected it is.
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int selectColor, unSelectColor;
    private boolean hasColor;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        hasColor = true;
        return this;
    }

    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        // Only the colour blends here. The library's listener can also scale the text size between
        // selected and unselected, which this stub cannot.
        if (hasColor) getTextView(view, position).setTextColor((Integer) EVALUATOR.evaluate(selectPercent, unSelectColor, selectColor));
    }
}
