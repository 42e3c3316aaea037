/*
 * Shorthand view lookups by id that throw at once when the view is missing.
 */
package com.dravotor.smarteducation.rest

import android.app.Activity
import android.view.View

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
