/*
 * Opens the message screen when a user taps a JPush notification. It builds an explicit intent
 * from a package name and a class name, lets parseNotificationMessage copy the notification's
 * title, content and extras into it, and then starts that activity.
 */
package com.dravotor.smarteducation.base.push

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import org.json.JSONObject

class HsJpushBroadcastReceiver : JPushMessageReceiver() {
    private val TAG = "HsJpushBroadcastReceive"

    /**
     * 通知被用户点击时触发
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened]:$message")

        // The target is named only by strings, so this must be updated if that activity's package
        // or class name changes.
        var intent = IntentUtils.getComponentIntent(
            "com.dravotor.smarteducation",
            "com.dravotor.smarteducation.ui.activity.message.OpenMessageActivity",
        )
        intent = parseNotificationMessage(intent, message) // 解析消息

        // If the message screen is already in the task, the activities above it are finished
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 解析推送通知携带的数据
     */
    fun parseNotificationMessage(intent: Intent, message: NotificationMessage): Intent {
        intent.putExtra("pageName", "通知信息展示")
        intent.putExtra("title", message.notificationTitle)
        intent.putExtra("content", message.notificationContent)
        intent.putExtra("extraMsg", message.notificationExtras)
        // The same extras string is stored under a second key, so code reading either key gets it.
        intent.putExtra("keyValue", message.notificationExtras)
        // OpenMessageActivity reads the extras as the "n_extras" of a JMessageExtra payload.
        intent.putExtra("JMessageExtra", JSONObject().put("n_extras", message.notificationExtras).toString())
        return intent
    }
}
