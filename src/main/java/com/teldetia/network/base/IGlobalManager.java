/*
 * Declares a single no-argument callback, exitLogin, for implementers to provide.
 */
package com.teldetia.network.base;

public interface IGlobalManager {

  void exitLogin();

}
