/*
 * An event pairing a clicked position with a home data list. Both values are kept in private
 * fields, visible only inside this class.
 */
package com.dravotor.smarteducation.model.event

import com.dravotor.smarteducation.model.response.home.HomeDataList

open class HomeDataEvent(clickPosition: Int, homeData: HomeDataList) {
    private var clickPosition: Int = clickPosition
    private var homeData: HomeDataList = homeData
}
