package com.daltato.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerHelper {
	public ViewPagerHelper() {
	}

	public static void bind(final MagicIndicator magicIndicator, final ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int positionOffset) {
				
				magicIndicator.onPageScrollStateChanged(positionOffset);
			}

			public void onPageScrolled(int positionOffsetPixels, float i, int i1) {
				magicIndicator.onPageScrolled(positionOffsetPixels, i, i1);
				if (viewPager instanceof DynamicHeightViewPager) {
					// The last page has no following height, so this returns before reading past
					// the end of heights.
					if (positionOffsetPixels==((DynamicHeightViewPager) viewPager).heights.size()-1){
						return;
					}
					// Blends the height of page positionOffsetPixels with the next page's height
					// by the offset i. With heights 400 and 600 and i = 0.25, the pager gets
					// 400*0.75 + 600*0.25 = 450.
					float h =
					((DynamicHeightViewPager) viewPager).heights.get(positionOffsetPixels) * (1 - i) + ((DynamicHeightViewPager) viewPager).heights.get(positionOffsetPixels + 1) * i;
					((DynamicHeightViewPager) viewPager).resetHeight((int) h);
				}
			}

			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
	}

	/**
	 * This only forwards events. A ViewPager2 gets no height adjustment.
	 */
	public static void bind(final MagicIndicator magicIndicator, final ViewPager2 viewPager) {
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int positionOffsetPixels, float i, int i1) {
				magicIndicator.onPageScrolled(positionOffsetPixels, i, i1);
			}

			@Override
			public void onPageScrollStateChanged(int positionOffset) {
				magicIndicator.onPageScrollStateChanged(positionOffset);
			}
		});
	}

}
