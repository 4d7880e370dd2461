/*
 * Pairs a blood-sugar target string with an integer tag, both set by its constructor.
 */
package com.mirevio.byb.physician.bloodsugartarget.event;

public class EventChangeBloodSugarTarget {
    public String mTarget;
    public int mTag;

    public EventChangeBloodSugarTarget(String target, int tag) {
        mTarget = target;
        mTag = tag;
    }
}
