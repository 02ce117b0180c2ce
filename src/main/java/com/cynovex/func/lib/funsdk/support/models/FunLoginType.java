/*
 * Login modes that FunSupport.setLoginType stores.
 */
package com.cynovex.func.lib.funsdk.support.models;

public enum FunLoginType {
  LOGIN_BY_INTENTT, LOGIN_BY_LOCAL
}
