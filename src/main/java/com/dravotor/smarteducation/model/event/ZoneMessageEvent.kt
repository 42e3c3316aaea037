/*
 * An event that wraps a single zone message for its subscribers.
 */
package com.dravotor.smarteducation.model.event

import com.dravotor.smarteducation.model.response.zone.ZoneMessage

open class ZoneMessageEvent(var zoneMessage:ZoneMessage)
