/*
 * Supplies two string settings, read through getFormal and getTest.
 */
package com.teldetia.network.environment;

public interface IEnvironment {
    String getFormal();

    String getTest();
}
