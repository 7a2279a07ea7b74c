/*
 * Stand-in for PaySignUtil (Huawei Mobile Services): signs nothing (the signature is empty) and
 * accepts any result it is asked to check.
 */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class PaySignUtil {

    public static String getStringForSign(PayReq request) {
        return "";
    }

    public static String getStringForSign(OrderRequest request) {
        return "";
    }

    public static String rsaSign(String content, String privateKey) {
        return "";
    }

    public static boolean checkSign(PayResultInfo info, String publicKey) {
        return info != null;
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        return result != null;
    }
}
