/*
 * An empty class that declares no fields and no methods.
 */
package com.netease.avg.a13.bean;

public class EmotionBean {
}
