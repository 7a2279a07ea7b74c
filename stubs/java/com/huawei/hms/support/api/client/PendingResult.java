/*
 * Stand-in for PendingResult: a result to wait for (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.client;

public interface PendingResult<R> {
    R await();
}
