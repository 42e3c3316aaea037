// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): looks the fast SDK's ids and strings up by
// name among the app's resources.
package com.gensee.fastsdk.util;

import android.content.Context;

public class ResManager {
    private static final ResManager INS = new ResManager();
    private Context context;

    public static ResManager getIns() {
        return INS;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setIsSkinTypeNight(boolean night) {
        // Nothing to keep in this stand-in.
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getStringId(String name) {
        return find(name, "string");
    }

    private static int find(String name, String type) {
        Context c = INS.context;
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}
