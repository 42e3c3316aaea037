// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the on-demand service and the events of a site.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onVodDetail(VodObject vodObject);
        void onVodObject(String vodId);
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);
        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
        void onVodErr(int errCode);
    }

    public interface OnTaskRet {
        void onTaskRet(boolean ret, int id, String desc);
    }

    public static void init(Context context, OnTaskRet onTaskRet) {
        if (onTaskRet != null) onTaskRet.onTaskRet(true, 0, null);
    }

    public static void release() {
        // Nothing to keep in this stand-in.
    }
}
