/*
 * Declares a class whose only member is an empty public no-argument constructor.
 */
package com.netease.a13.event;

public class DeleteAccout {

    public DeleteAccout() {

    }
}
