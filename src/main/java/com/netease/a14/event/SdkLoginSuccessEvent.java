/*
 * Carries no data, so subscribers react to the event's type alone.
 */
package com.netease.a14.event;

public class SdkLoginSuccessEvent {
}
