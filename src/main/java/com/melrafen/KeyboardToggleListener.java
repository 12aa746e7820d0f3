/*
 * Receives 1 when a layout shrinks by more than 50, otherwise 0.
 */
package com.melrafen;

public interface KeyboardToggleListener {
	void onKeyboardToggled(int state);
}
