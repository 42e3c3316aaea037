/*
 * Handles a tapped notification by pulling a url out of the launching intent's payload and opening
 * the matching space, course or space-menu screen. onCreate shows an empty TextView and calls
 * handleOpenClick, which needs a stored access token, starts a zone-token fetch when none is
 * stored, then parses the payload and hands the url to routeUrl. routeUrl reads the url's query
 * parameters and dispatches through openCurriculumTarget, openSpaceMenuItem or openZoneDetail. The
 * token fetch is not awaited, so routing goes ahead at once while ZoneTokenObserver stores the
 * token whenever the response arrives. Most missing or unreadable inputs end in relaunching the
 * app.
 */
package com.dravotor.smarteducation.ui.activity.message

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import app.api.zone.SpaceListApi
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.base.Activity
import com.dravotor.smarteducation.base.getAppKey
import com.dravotor.smarteducation.base.Curriculum
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.Info
import com.dravotor.smarteducation.base.getItemType
import com.dravotor.smarteducation.base.getMenuName
import com.dravotor.smarteducation.base.Questionnaire
import com.dravotor.smarteducation.base.Video
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.network.ZoneApi
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ZoneCurriculumActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.util.parseUrlParams
import com.teldetia.base.preference.PreferencesUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理通知点击，按消息中的 url 参数打开对应页面
 */
class OpenMessageActivity : BaseViewModelActivity() {

    private val logTag = "OpenClickActivity"

    /**
     * Key in the outer payload whose value is itself a JSON document holding the url.
     */
    private val extrasKey = "n_extras"

    private val retrofit: ZoneApi by lazy {
        ZoneApi.lazyInstance
    }

    /**
     * Lazy, so the service is only built when fetchZoneToken runs, which happens only when no zone
     * token is stored.
     */
    private val apiService: SpaceListApi by lazy {
        retrofit.createService(SpaceListApi::class.java)
    }

    private lateinit var mTextView: TextView

    /**
     * With a menu id this opens the space in sub mode on that menu, with menu name and item type
     * both derived from appKey. Without one it falls back to the space's root page.
     */
    private fun openSpaceMenuItem(menuId: String?, id: String?, spaceId: String?, appKey: String) {
        if (!StringUtils.isEmpty(menuId)) {
            val zoneEntity = ZoneEntity(id = spaceId)
            startActivity<ZoneDetailActivity2>(
                "from" to ZoneDetailActivity2.FROM_SUB,
                "entity" to zoneEntity,
                "menuId" to menuId,
                "menuName" to getMenuName(appKey),
                "appKey" to appKey,
                "itemType" to getItemType(appKey)
            )
        } else {
            openZoneDetail(spaceId)
        }
    }

    /**
     * Course id plus menu id opens the course detail. A menu id alone opens the space's course
     * list. No menu id falls back to the space root.
     */
    private fun openCurriculumTarget(menuId: String?, courseId: String?, spaceId: String?, appKey: String) {
        if (!StringUtils.isEmpty(menuId)) {
            if (!StringUtils.isEmpty(courseId)) {
                startActivity<CurriculumDetailActivity>("spaceId" to spaceId, "courseId" to courseId)
            } else {
                startActivity<ZoneCurriculumActivity>("spaceId" to spaceId)
            }
        } else {
            openZoneDetail(spaceId)
        }
    }

    private fun handleOpenClick() {
        val accessToken = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        if (StringUtils.isEmpty(accessToken)) {
            AppUtils.relaunchApp()
            return
        }

        // Fire and forget: routing below does not wait for this request.
        if (StringUtils.isEmpty(PreferencesUtil.getInstance().getString(ZONE_TOKEN))) {
            fetchZoneToken(accessToken)
        }
        var bodyStr: String? = null
        //获取页面传递过来的数据
        if (intent.data != null) {
            bodyStr = intent.data.toString()
        }
        //如果没有，从extras中获取
        if (TextUtils.isEmpty(bodyStr)) {
            if (intent.extras != null) {
                //获取消息内容
                bodyStr = intent.extras!!.getString("JMessageExtra")
            }
        }

        Log.w(logTag, "msg content is $bodyStr")

        if (TextUtils.isEmpty(bodyStr)) {
            AppUtils.relaunchApp()
        } else {
            try {
                // optString returns the value's string form whether n_extras holds a string or a
                // nested object. If the key is missing it returns an empty string, so the next
                // JSONObject call throws and the catch relaunches the app.
                val extrasJson = JSONObject(bodyStr).optString(extrasKey)
                val jsonObject = JSONObject(extrasJson)
                Log.i(logTag, "handleOpenClick: $extrasJson")
                val url = jsonObject.optString("url")
                Log.d(logTag, "url=$url ")
                if (!StringUtils.isEmpty(url)) {
                    routeUrl(url)
                    // Closes this routing-only activity so it does not stay on the back stack
                    // under the opened page.
                    finish()
                    return
                }
                AppUtils.relaunchApp()
            } catch (e: JSONException) {
                Log.w(logTag, "parse notification error")
                AppUtils.relaunchApp()
            }
        }
    }

    private fun routeUrl(url: String) {
        val urlParams = parseUrlParams(url)
        val spaceId = urlParams["space"]
        val type = urlParams["type"]
        val menuId = urlParams["menuId"]
        val id = urlParams["id"]
        LogUtils.e("spaceId=$spaceId,type=$type,menuId=$menuId,id=$id")

        // Example: space=12 with no type opens the root page of space 12. A type whose app key is
        // empty does the same.
        if (!StringUtils.isEmpty(spaceId)) {
            //type没有,直接打开对应的空间
            if (StringUtils.isEmpty(type) || StringUtils.isEmpty(getAppKey(type!!))) {
                openZoneDetail(spaceId)
            } else {
                val appKey = getAppKey(type)
                when (appKey) {
                    Curriculum -> {
                        openCurriculumTarget(menuId, id, spaceId, appKey)
                    }
                    Info, Activity, Questionnaire, Discuss, Video -> {
                        openSpaceMenuItem(menuId, id, spaceId, appKey)
                    }
                    else -> {
                        AppUtils.relaunchApp()
                    }
                }
            }
        } else {
            AppUtils.relaunchApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bare TextView is enough because this screen only routes and shows nothing.
        mTextView = TextView(this)
        setContentView(mTextView)

        handleOpenClick()
    }

    private fun fetchZoneToken(accessToken: String) {
        apiService
            .getOrgSpaceToken(accessToken, accessToken)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ZoneTokenObserver())
    }

    private fun openZoneDetail(spaceId: String?) {
        val zoneEntity = ZoneEntity(id = spaceId)
        startActivity<ZoneDetailActivity2>("from" to ZoneDetailActivity2.FROM_ROOT, "entity" to zoneEntity)
    }

    /**
     * A nested class, so it holds no reference to the activity. It only writes a non-empty token.
     * Errors are dropped, which leaves ZONE_TOKEN empty, so the next tap fetches again.
     */
    private class ZoneTokenObserver : Observer<ZoneResponse<String>> {
        override fun onNext(zoneResponse: ZoneResponse<String>) {
            if (!StringUtils.isEmpty(zoneResponse.content)) {
                PreferencesUtil.getInstance().setString(ZONE_TOKEN, zoneResponse.content)
            }
        }

        override fun onSubscribe(d: Disposable) {}

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
