package com.dravotor.smarteducation.model.response

/**
 * State of a request shown by a screen.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY
}
