package com.netease.a14;

/**
 * State of the account module's web pages: 0 when none is open.
 */
public class A14State {
    public static int status;
}
