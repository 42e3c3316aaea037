/*
 * A single-method contract whose getTestData returns no value.
 */
package com.dravotor.smarteducation.model

interface ITest {
    fun getTestData()
}
