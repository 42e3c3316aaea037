package com.dravotor.smarteducation.util

<<<<<<< HEAD
/**
 * Query parameters of a URL, read by parser() into strUrlParas (see parseUrlParams).
=======
import java.net.URLDecoder

/**
 * The query parameters of a URL, decoded, in strUrlParas.
>>>>>>> zone
 */
class ParseUrlUtil {
    val strUrlParas = HashMap<Any, Any>()

    fun parser(url: String) {
<<<<<<< HEAD
        strUrlParas.putAll(parseUrlParams(url))
    }
=======
        url.substringAfter('?', "").split('&').forEach {
            val i = it.indexOf('=')
            if (i > 0) strUrlParas[it.substring(0, i)] = URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    fun getSpaceId(): String? = strUrlParas["space"] as String?
>>>>>>> zone
}
