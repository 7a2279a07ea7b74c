/*
 * Stand-in for Crypto (NetEase push SDK): turns a notification id that is not a number into a
 * stable positive int.
 */
package com.netease.push.utils;

public class Crypto {

    public static int getUniqueInteger(String text) {
        return text.hashCode() & 0x7FFFFFFF;
    }
}
