/*
 * Zone application ID strings, each a four-digit code between 9001 and 9012.
 */
package com.dravotor.smarteducation.base

val ID_XX = "9002"
val ID_HOME_WORK = "9012"
val ID_CJBG = "9001"//成绩报告单
val ID_XLCP = "9007"//心理测评
val ID_TEACH_CLASS = "9011"
val ID_YKT = "9004"//一卡通
val ID_KB = "9003"//课表
val ID_SYGH = "9005"
val ID_CP = "9008"
val ID_SPAQ = "9006"
