/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.netease.a13.event;

public class ClickHwEvent {
}
