/*
 * Defines the space menu app keys and three lookups over them. getAppKey turns a raw type string
 * into a key, getItemType turns a key into a ZoneItemMulti item type, and getMenuName turns a key
 * into its Chinese label. showTypeList holds the nine keys shown as phone tiles, and the lookups
 * cover only those nine. Any other key, such as Game, Exam or Live, yields 0, an empty name or an
 * empty key.
 */
package com.dravotor.smarteducation.base

import com.dravotor.smarteducation.model.response.home.ZoneItemMulti

//空间菜单类型定义
val Info = "Info"//信息
val Video = "Video"//视频
val Questionnaire = "Questionnaire"//问卷
val Discuss = "Discuss"//讨论
val Kanban = "Kanban"//看板
val Curriculum = "Curriculum"//课程
val Activity = "Activity"//活动
val Train = "Train"//培训
val TeachingAndResearch = "TeachingAndResearch"//教学教研
val Game = "Game"//游戏
val Exam = "Exam"//考试
val Live = "Live"//直播
val NetworkDisk = "NetworkDisk"//网络硬盘
val Certificate = "Certificate"//证书
val Cooperation = "Cooperation"//合作
val IntroductionToSpace = "IntroductionToSpace"//空间介绍
val Resources = "Resources"//资源

//手机端空间菜单磁贴
val showTypeList = arrayListOf(
    Info,
    Video,
    Questionnaire,
    Discuss,
    Kanban,
    Curriculum,
    Activity,
    Train,
    TeachingAndResearch
)

/**
 * Keys with no branch skip the when and return 0x00. Train and TeachingAndResearch reuse the
 * message list type, so getItemType(Train) equals getItemType(Info).
 */
fun getItemType(appkey:String):Int{
    var type = 0x00
    when (appkey) {
        Info -> {
            type = ZoneItemMulti.MESSAGE_LIST
        }
        Video -> {
            type = ZoneItemMulti.VIDEO
        }
        Questionnaire -> {
            type = ZoneItemMulti.QUESTIONNAIRE_LIST
        }
        Discuss -> {
            type = ZoneItemMulti.DISCUSS_LIST
        }
        Kanban -> {
            type = ZoneItemMulti.KANBAN
        }
        Curriculum -> {
            type = ZoneItemMulti.CURRICULUM
        }
        Activity -> {
            type = ZoneItemMulti.ACTIVITY_LIST
        }

        Train->{
            type = ZoneItemMulti.MESSAGE_LIST
        }

        TeachingAndResearch->{
            type = ZoneItemMulti.MESSAGE_LIST
        }

    }

    return type
}

fun getAppKey(type:String):String{
    var appKey:String = ""
    // Each branch first tries the key ignoring case, then an alias spelled exactly. For example,
    // "VIDEO" and "videoDetail" both give Video.
    if (Info.equals(type, true) || "message_post" == type) {
        appKey = Info
    } else if (Video.equals(type, true) || "videoDetail" == type) {
        appKey = Video
    } else if (Questionnaire.equals(type, true) || "questionnaire" == type) {
        appKey = Questionnaire
    } else if (Discuss.equals(type, true) || "discuss" == type) {
        appKey = Discuss
    } else if (Kanban.equals(type, true)) {
        appKey = Kanban
    } else if (Curriculum.equals(type, true) || "course" == type) {
        appKey = Curriculum
    } else if (Activity.equals(type, true) || "activity" == type) {
        appKey = Activity
    } else if (Train.equals(type, true)) {
        appKey = Train
    } else if (TeachingAndResearch.equals(type, true)) {
        appKey = TeachingAndResearch
    }

    // An unknown type returns the empty string, which getItemType then maps to 0 and getMenuName
    // to an empty label.
    return appKey
}

/**
 * Matching is exact and case-sensitive, so a raw type like "course" must first go through
 * getAppKey.
 */
fun getMenuName(appkey:String): String {
    var menuName =""
    when (appkey) {
        Info -> {
            menuName = "信息"
        }
        Video -> {
            menuName = "视频"
        }
        Questionnaire -> {
            menuName = "问卷"
        }
        Discuss -> {
            menuName = "讨论"
        }
        Kanban -> {
            menuName = "看板"
        }
        Curriculum -> {
            menuName = "课程"
        }
        Activity -> {
            menuName = "活动"
        }
        Train -> {
            menuName = "训练"
        }
        TeachingAndResearch -> {
            menuName = "教学调研"
        }
    }

   return menuName

}
