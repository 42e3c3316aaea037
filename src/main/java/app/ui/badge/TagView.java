/*
 * Tab title view that swaps between two background drawables as the pager selects or leaves it. It
 * calls the base class first so the base selection handling still runs.
 */
package app.ui.badge;

import android.content.Context;

import com.dravotor.smarteducation.R;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TagView extends SimplePagerTitleView {

    public TagView(Context context) {
        super(context);
        int dp4 = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0);
        // Padding is 4dp on the left and right, with 2 px moved from the top to the bottom so the
        // text sits slightly higher.
        setPadding(dp4, dp4 - 2, dp4, dp4 + 2);
    }

    @Override
    public void onDeselected(int index, int total) {
        super.onDeselected(index, total);
        setBackgroundResource(R.drawable.btn_tab_unselected);
    }

    @Override
    public void onSelected(int index, int total) {
        super.onSelected(index, total);
        setBackgroundResource(R.drawable.btn_tab_selected);
    }
}
