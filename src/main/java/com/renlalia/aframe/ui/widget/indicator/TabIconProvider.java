/*
 * Pager adapters implement this to supply an icon resource id for each tab.
 */
package com.renlalia.aframe.ui.widget.indicator;

public interface TabIconProvider {
	public int getIconResId(int index);

	public int getIconCount();
}
