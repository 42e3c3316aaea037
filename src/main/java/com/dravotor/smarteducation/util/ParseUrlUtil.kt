package com.dravotor.smarteducation.util

import java.net.URLDecoder

/**
 * The query parameters of a URL, decoded, in strUrlParas.
 */
class ParseUrlUtil {
    val strUrlParas = HashMap<Any, Any>()

    fun parser(url: String) {
        url.substringAfter('?', "").split('&').forEach {
            val i = it.indexOf('=')
            if (i > 0) strUrlParas[it.substring(0, i)] = URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    fun getSpaceId(): String? = strUrlParas["space"] as String?
}
