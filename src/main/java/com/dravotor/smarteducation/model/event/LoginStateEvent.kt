/*
 * An event type with no payload, where its arrival alone signals a login state change.
 */
package com.dravotor.smarteducation.model.event

open class LoginStateEvent
