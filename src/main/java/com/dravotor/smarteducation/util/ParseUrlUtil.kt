package com.dravotor.smarteducation.util

/** Splits a url's query into strUrlParas (name to raw, still encoded value). */
class ParseUrlUtil {

    val strUrlParas = HashMap<Any, Any>()

    fun parser(url: String) {
        val query = url.substringAfter('?', "").substringBefore('#')
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            strUrlParas[pair.substringBefore('=')] = pair.substringAfter('=', "")
        }
    }

    fun getSpaceId(): String? = strUrlParas["space"] as String?
}
