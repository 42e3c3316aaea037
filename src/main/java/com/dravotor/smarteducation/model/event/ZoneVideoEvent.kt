/*
 * An event carrying one zone video together with a list of zone videos.
 */
package com.dravotor.smarteducation.model.event

import com.dravotor.smarteducation.model.response.zone.ZoneVideo

open class ZoneVideoEvent(var entity:ZoneVideo,var videoList:List<ZoneVideo>)
