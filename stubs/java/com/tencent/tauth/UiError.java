/*
 * Stand-in for UiError (Tencent QQ SDK): a failed QQ call. The stand-in never fails, so it is not
 * made.
 */
package com.tencent.tauth;

public class UiError {
}
