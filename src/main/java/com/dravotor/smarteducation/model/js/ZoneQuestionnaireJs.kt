/*
 * Six read-only strings in a plain class, so equality is by reference.
 */
package com.dravotor.smarteducation.model.js

class ZoneQuestionnaireJs (

    val questionnaireId :String,

    val space :String,

    val tenantId :String,

    val token:String,

    val access_token :String,

    val url :String ) {
}
