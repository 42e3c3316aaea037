/*
 * Supplies a debug flag and the Application instance to its callers.
 */
package com.teldetia.network.base;

import android.app.Application;

public interface IRequestInfo {

  public boolean isDebug();

  public Application getApplicationContext();
}
