/*
 * Routes a course's playback info to a player by its type. Type 1 starts a Gensee live room from
 * the live address. Type 2 plays the first recorded address through Gensee on-demand. Type 3 opens
 * ThirdPlayerActivity with the upload URL. goPlay fills an InitParam from a LuboAddr and launches
 * only when the token and room number are present; otherwise a toast is shown.
 */
package com.dravotor.smarteducation.util

import android.content.Context

import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.gensee.fastsdk.GenseeLive
import com.gensee.fastsdk.core.GSFastConfig
import com.gensee.fastsdk.core.GenseeVod
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.LuboAddr
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity

import com.blankj.utilcode.util.LogUtils

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 播放网课
 * @param context Context
 * @param address ClassAddress?
 */
fun playClassVideo(context: Context, address:ClassAddress?){
    // A null wrapper and a null inner address both end here, so the branches below can read
    // address.address without null checks.
    if (address?.address==null){     //回放信息为空
        ToastUtils.show("很抱歉，该课程未生成录播，不能观看！")
    }else {
        // Any type other than 1, 2 or 3 matches no branch, so nothing is played and no message is
        // shown.
        when (address.type){
            1->{       //正在直播，获取直播地址
                goPlay(context, address.address.livingAddr,address.type)
            }
            2-> {      //没有直播，有录播
                if (address.address?.luboAddr!=null &&
                    address.address.luboAddr.isNotEmpty()){
                    // Only the first recorded address is used, and type 2 makes goPlay open the
                    // on-demand player.
                    goPlay(context, address.address.luboAddr[0],address.type)
                }else{
                    ToastUtils.show("很抱歉，该课程未生成录播，不能观看！")
                }
            }
            3-> {      //没有直播，只有上传地址
                if (address.address?.uploadAddr.isNullOrEmpty()){
                    ToastUtils.show("视频链接为空，请联系管理员！")
                }else{
                    // The upload URL is passed as the "url" extra, and Gensee is not used for this
                    // case.
                    AnkoInternals.internalStartActivity(
                            context,
                            ThirdPlayerActivity::class.java,
                            arrayOf("url" to address.address?.uploadAddr)
                    )
                }

            }
        }
    }
}

/**
 * 播放网课
 * @param context Context
 * @param addr LuboAddr
 * @param type Int
 */
private fun goPlay(context: Context, addr: LuboAddr, type:Int){
    val config = GSFastConfig()
    val initParam=InitParam()
    initParam.domain=addr.domain                //云校
    initParam.number=addr.number                //房间号
    initParam.nickName=addr.nickname            //昵称
    initParam.joinPwd=addr.token                //口令
    initParam.setServiceType(ServiceType.TRAINING)  //直播类型
    initParam.userId= addr.uid.toLong()         //用户Id
    // The join token is logged as *** and never in plain text.
    LogUtils.e("initParam.domain=${initParam.domain},initParam.number=${initParam.number}\n" +
            "initParam.nickName=${initParam.nickName},initParam.joinPwd=***\n" +
            "initParam.serviceType=${initParam.getServiceType()},initParam.userId=${initParam.userId}")
    // Both the token and the room number must be non-empty before either player starts.
    if (initParam.joinPwd.isNotEmpty() && initParam.number.isNotEmpty()){
        if (type == 1){  //跳转直播
            GenseeLive.startLive(context,config,initParam)
        }else{      //跳转点播
            // Every type except 1 arrives here, and startVod takes initParam before config.
            GenseeVod.startVod(context,initParam,config)
        }
    }else{
        ToastUtils.show("课程信息有误~")
    }
}
