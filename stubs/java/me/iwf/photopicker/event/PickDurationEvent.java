/*
 * Stand-in for the event (me.iwf.photopicker) that tells how many milliseconds a pick took; its
 * name is taken from what its subscriber does with it.
 */
package me.iwf.photopicker.event;

public class PickDurationEvent {

    public final long duration;

    public PickDurationEvent(long duration) {
        this.duration = duration;
    }
}
