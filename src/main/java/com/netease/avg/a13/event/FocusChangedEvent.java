/*
 * Empty marker class with no fields; only its type matters.
 */
package com.netease.avg.a13.event;

public class FocusChangedEvent {
}
