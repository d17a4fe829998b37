/*
 * Single-method callback, so a lambda can handle a delete by row position.
 */
package com.renlalia.aframe.ui.widget.delistview;

/**
 * Told the position of a row whose delete control was used.
 */
public interface OnDeleteListener {
	void onDelete(int position);
}
