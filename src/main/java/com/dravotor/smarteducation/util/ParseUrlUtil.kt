/*
 * Reads a url's query pairs into strUrlParas, adding to what earlier calls stored.
 */
package com.dravotor.smarteducation.util

import java.net.URLDecoder

/** Splits a url's query into strUrlParas (name to decoded value). */
class ParseUrlUtil {

    val strUrlParas = HashMap<Any, Any>()

    fun parser(url: String) {
        // With no '?' the query is empty and nothing is stored; anything after '#' is dropped.
        val query = url.substringAfter('?', "").substringBefore('#')
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            // A pair without '=' stores an empty value, and a repeated name keeps its last value.
            strUrlParas[pair.substringBefore('=')] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    fun getSpaceId(): String? = strUrlParas["space"] as String?
}
