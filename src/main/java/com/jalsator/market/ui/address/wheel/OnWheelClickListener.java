package com.jalsator.market.ui.address.wheel;

/**
 * Told when a row of the wheel is tapped (the current row or another visible one).
 */
public interface OnWheelClickListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
