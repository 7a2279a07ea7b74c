/*
 * Stand-in for PayResultInfo: the details of a completed payment (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
