/*
 * Gives Gson the full List<ZoneEntity> type, which erasure would otherwise hide at runtime.
 */
package com.dravotor.smarteducation.ui.activity.zone

import com.google.gson.reflect.TypeToken
import com.dravotor.smarteducation.model.response.zone.ZoneEntity

class ZoneEntityListToken:TypeToken<List<ZoneEntity>>()
