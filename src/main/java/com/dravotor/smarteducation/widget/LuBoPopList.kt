/*
 * Bottom popup that lists the URLs of a ZoneLive entry. Tapping an item parses that URL's query
 * parameters into a map, adds the entry's liveStatus and starts a Gensee live or on-demand session
 * from that map, then the popup closes. dispatchParams maps liveStatus 0 or 1 to live and 2 to
 * on-demand. startPlayer fills an InitParam from the map's keys and launches only when both the
 * room number and the join password are non-empty.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.gensee.fastsdk.GenseeLive
import com.gensee.fastsdk.core.GSFastConfig
import com.gensee.fastsdk.core.GenseeVod
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.LuBoListAdapter
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.util.ParseUrlUtil
import com.lxj.xpopup.core.BottomPopupView
import com.blankj.utilcode.util.LogUtils

class LuBoPopList(
    val entity: ZoneLive,
    val urlList: List<String>,
    context: Context
) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottompop
    }

    private lateinit var mRvList: RecyclerView
    private lateinit var mIvClose: ImageView

    override fun onCreate() {
        super.onCreate()
        mIvClose = findViewById(R.id.iv_close)
        var tvTitle = findViewById<TextView>(R.id.tv_title_lubo)


        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context)

        var adapter = LuBoListAdapter(entity, urlList.toMutableList());
        mRvList.adapter = adapter

        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var url = adapter.getItem(position) as String

            var util = ParseUrlUtil()
            util.parser(url)
            var map = util.strUrlParas;
            // The type decision in dispatchParams is read back from this key, so it comes from the
            // entity rather than from the URL itself.
            map["getMyLiveStatus"] = entity.liveStatus
            dispatchParams(map)

        })
        mIvClose.setOnClickListener {
            dismiss();
        }

    }

    private fun dispatchParams(map: HashMap<Any, Any>) {
        //0或者1 直播  2 点播
        var type = "${map.get("getMyLiveStatus")}".toInt()
        LogUtils.d("type=$type")
        if (type == 0 || type == 1) {
            startPlayer(context, map, 1)
        } else if (type == 2) {
            startPlayer(context, map, 2)
        } else {
            ToastUtils.showShort("未知类型")
        }
        // The popup closes after every branch, including the unknown-type toast.
        dismiss()
    }

    private fun startPlayer(context: Context, map: HashMap<Any, Any>, type: Int) {
        //1 直播  2 点播
        var liveType = type

        val config = GSFastConfig()
        val initParam = InitParam()

        initParam.domain = "school.gensee.example";
        initParam.number = map["SDKNumber"]?.toString() ?: "";

        initParam.nickName = "${map["nickname"]}";

        // On-demand sessions take the password from token and live sessions from SDKClientToken; a
        // missing key becomes an empty string, which then fails the launch check below.
        if (liveType == 2) {
            initParam.joinPwd = map["token"]?.toString() ?: "";
        } else {
            initParam.joinPwd = map["SDKClientToken"]?.toString() ?: "";
        }

        initParam.serviceType = ServiceType.TRAINING;
        // uid must be present, since !! throws otherwise, and must be numeric for toLong.
        initParam.userId = "${map["uid"]!!}".toLong();

        LogUtils.e(
            "initParam.domain=" + initParam.domain +
                    ",initParam.number=" + initParam.number + "\n" +
                    "initParam.nickName=" + initParam.nickName +
                    ",initParam.joinPwd=***" + "\n" +
                    "initParam.serviceType=" + initParam.serviceType +
                    ",initParam.userId=" + initParam.userId
        );
        // When either field is empty no session starts; the user only gets a toast.
        if (initParam.joinPwd.isNotEmpty() && initParam.number.isNotEmpty()) {
            if (liveType == 1) {
                GenseeLive.startLive(context, config, initParam)
            } else if (liveType == 2) {
                GenseeVod.startVod(context, initParam, config)
            }
        } else {
            ToastUtils.showShort("信息有误")
        }
    }


}
