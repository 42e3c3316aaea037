/*
 * Holds a page of push messages. Every field defaults to null, so the class also has a no-argument
 * constructor for decoding.
 */
package com.dravotor.smarteducation.model.response.message

data class PushMessageEntity(
    var rows: List<Row>? = null
) {
    data class Row(
        var content: String? = null,
        var extraMapJson: String? = null,
        var timstamp: String? = null,
        var title: String? = null
    )
}
