/*
 * Carries a target string, fixed at construction; EVENT_TAG is a shared tag string for this event
 * kind.
 */
package com.jalsator.market.common.event;

public class GoToFragmentEvent {

    public static String EVENT_TAG = "goToFragmentAllGood";

    private String target = "";

    public GoToFragmentEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
