/*
 * Only onDelete must be implemented; the defaults let every row slide and do nothing on close.
 */
package com.renlalia.aframe.ui.widget.delistview;

/**
 * Listener of a DelSlideListView. Its users name the gate and the close callback in two ways
 * (isSlideEnabled / onSlideReset and canDelete / onSlideClosed); the view calls canDelete and
 * onSlideClosed, which fall back to the other names, so either form can be implemented.
 */
public interface SlideListener {

	/**
	 * Whether the row at position may be slid open to show its delete control.
	 */
	default boolean canDelete(int position) {
		// Overriding canDelete skips isSlideEnabled entirely; the position passed in has the
		// header rows already subtracted.
		return isSlideEnabled(position);
	}

	default boolean isSlideEnabled(int position) {
		return true;
	}

	void onDelete(int position);

	/**
	 * An open row was slid shut.
	 */
	default void onSlideClosed() {
		onSlideReset();
	}

	default void onSlideReset() {
	}
}
