package app.ui.badge;

import android.content.Context;

import l.a.a.a.d.c.e.c_2;

public class TagView extends c_2 {

    public TagView(Context context) {
        super(context);
        // Horizontal padding is dp4; vertically, 2 px move from top to bottom, so the total stays
        // the same.
        int dp4 = l.a.a.a.d.b.a(context, 4.0);
        setPadding(dp4, dp4 - 2, dp4, dp4 + 2);
    }

    @Override
    public void a(int index, int total) {
        super.a(index, total);
        setBackgroundResource(2131230906);
    }

    @Override
    public void c(int index, int total) {
        super.c(index, total);
        setBackgroundResource(2131230905);
    }
}
