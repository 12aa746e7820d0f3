package com.melrafen;

/**
 * Receives the keyboard state from KeyboardToggleTask, where 1 means shown and 0 means hidden.
 */
public abstract interface KeyboardToggleListener {
	public abstract void onKeyboardToggled(int paramInt);
}
