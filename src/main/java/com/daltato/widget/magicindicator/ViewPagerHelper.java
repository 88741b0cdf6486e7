/*
 * Wires a MagicIndicator to a ViewPager or a ViewPager2 by registering a listener that forwards
 * every page event to the indicator. For a DynamicHeightViewPager, the ViewPager binding also
 * resizes the pager during a swipe by blending the heights of the two pages involved.
 */
package com.daltato.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerHelper {
	public ViewPagerHelper() {
	}

	public static void bind(final MagicIndicator magicIndicator, final ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
				
				magicIndicator.onPageScrollStateChanged(state);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
				// Only a DynamicHeightViewPager keeps per-page heights; any other pager just has
				// the event forwarded.
				if (viewPager instanceof DynamicHeightViewPager) {
					// On the last page there is no next height to blend with, so the height is
					// left as it is.
					if (position==((DynamicHeightViewPager) viewPager).heights.size()-1){
						return;
					}
					// Blends the height of page position with the next page's height
					// by positionOffset. With heights 400 and 600 and an offset of 0.25, the pager gets
					// 400*0.75 + 600*0.25 = 450.
					float h =
					((DynamicHeightViewPager) viewPager).heights.get(position) * (1 - positionOffset) + ((DynamicHeightViewPager) viewPager).heights.get(position + 1) * positionOffset;
					((DynamicHeightViewPager) viewPager).resetHeight((int) h);
				}
			}

			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
	}

	/**
	 * The ViewPager2 binding only forwards events and never changes the pager's height.
	 */
	public static void bind(final MagicIndicator magicIndicator, final ViewPager2 viewPager) {
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}
		});
	}

}
