/*
 * Scroll state codes matching ViewPager's idle, dragging and settling constants.
 */
package com.daltato.widget.magicindicator;

public interface ScrollState {
	int SCROLL_STATE_IDLE = 0;
	int SCROLL_STATE_DRAGGING = 1;
	int SCROLL_STATE_SETTLING = 2;
}
