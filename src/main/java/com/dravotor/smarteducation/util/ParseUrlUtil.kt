package com.dravotor.smarteducation.util

/**
 * Query parameters of a URL, read by parser() into strUrlParas (see parseUrlParams).
 */
class ParseUrlUtil {
    val strUrlParas = HashMap<Any, Any>()

    fun parser(url: String) {
        strUrlParas.putAll(parseUrlParams(url))
    }
}
