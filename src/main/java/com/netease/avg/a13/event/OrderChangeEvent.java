/*
 * Holds type and orderIndex, both 0 until the sender assigns them.
 */
package com.netease.avg.a13.event;

public class OrderChangeEvent {
    public int type;
    public int orderIndex;
}
