/*
 * Holds shared key names for stored user and login fields, and values for binding and login source
 * types. It also holds auth parameter names, role codes, cache keys and the page size for list
 * requests.
 */
package com.dravotor.smarteducation.base

/**
 * These keys are var, not const, so any code can reassign them while the app runs. Code that
 * writes under one spelling and reads under another would then miss the stored value.
 */
var ACCOUNT = "account"
var ACCESS_TOKEN = "access_token"
var REFRESH__TOKEN = "refresh_token"
var IS_LOGIN = "isLogin"
var USER_ID = "userId"
var NAME = "NAME"
var PHONE = "PHONE"
var GENDER = "GENDER"
var BIRTHDAY = "BIRTHDAY"
var EMAIL = "EMAIL"
var ROLE_NAME = "ROLE_NAME"
var ROLE_ID = "ROLE_ID"
var DOCUMENT_TYPE = "DOCUMENT_TYPE"
var DOCUMENT_NUMBER = "DOCUMENT_NUMBER"
var DUTY_ID = "dutyId"
var DUTY_NAME = "DUTY_NAME"
var ORGANIZATION_NAME = "organizationName"
var USER_ACCOUNT = "USER_ACCOUNT"
var ORGANIZATION_ID = "organizationId"
var PORTRAIT = "PORTRAIT"
var IS_ACCEPT = "IS_ACCEPT"
var S_GRADE_ID = "sGradeId"
var PERFECT = "perfect"
var ZONE_TOKEN = "zone_token"


var LICENSE = "license"
var WORK_DUTY = "workDuty"
var NATIVE_PLACE = "NATIVE_PLACE"
var ROLE = "ROLE"
var STUDENT_NAME = "STUDENT_NAME"
var ACCOUNT_ID = "accountID"
/**
 * 家长角色带学生
 */
var STUDENT_LIST = "studentList"
var DISTRICT_CODE = "districtCode"


var GRADE_NAME = "gradeName"
var CLASS_NAME = "className"
var COURSE_ID = "courseId"
var GRADE_ID = "gradeId"
var CLASS_ID = "classId"
var COURSE_NAME = "courseName"
/**
 * The stored key string differs from the constant's name, so look this value up by PUSH_TYPE
 * rather than by its text.
 */
var PUSH_TYPE = "alias_persionId"
var SPACE_ID = "zoneId"


/**
 * 一键绑定
 */
const val BIND_TYPE_ONE_KEY = "myNumber"
/**
 * 验证码绑定
 */
const val BIND_TYPE_VERIFY_CODE = "phoneVerificationCode"

/**
 * 微信授权登录
 */
const val TYPE_SOURCE_WX = "wx"
const val TYPE_SOURCE_QQ = "qq"
const val TYPE_SOURCE_YJ = "yj"
const val TYPE_SOURCE_YZM = "yzm"
const val TYPE_SOURCE_OTHER = "other"

/**
 * 授权
 */
//用户来源
const val AUTH_KEY_SOURCE_TYPE = "sourceType"
const val AUTH_KEY_OPENID = "openid"
const val AUTH_KEY_UNION_ID = "unionid"
const val AUTH_KEY_ACCESS_TOKEN = "accessToken"


/**
 * Role codes run from 1 to 4, one per role. Like the keys above, they are var and can be changed
 * at runtime.
 */
var role_teacher = 1//教师角色
var role_parent = 2//家长角色
var role_student = 3//学生角色
var role_manager = 4//管理人员角色

//缓存键
const val KEY_LAST_TIME = "key_last_time"
const val HOME_DATA = "home_data"
const val ONLINE_DATA = "online_data"
const val HOME_COLUMN_CACHE = "home_column_cache"
const val SUBJECT_CACHE = "subject_cache"

/**
 * 通用列表请求分页参数
 */
val PAGE_LIMIT = 10
