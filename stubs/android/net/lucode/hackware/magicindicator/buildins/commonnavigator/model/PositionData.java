// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central): bounds of one title inside the title container.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
