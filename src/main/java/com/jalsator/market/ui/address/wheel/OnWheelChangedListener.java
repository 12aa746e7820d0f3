package com.jalsator.market.ui.address.wheel;

/**
 * Told each time the current item of the wheel changes, once for every item passed while scrolling.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
