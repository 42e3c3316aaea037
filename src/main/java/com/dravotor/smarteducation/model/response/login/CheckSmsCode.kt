/*
 * Holds a single encryptToken string, declared var so it can be reassigned.
 */
package com.dravotor.smarteducation.model.response.login

data class CheckSmsCode(var encryptToken:String)
