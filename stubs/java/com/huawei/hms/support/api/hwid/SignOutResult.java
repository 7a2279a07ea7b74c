/*
 * Stand-in for SignOutResult: the result of a sign-out (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
