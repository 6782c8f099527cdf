/*
 * Scrolls a row of items horizontally from touch input, keeping the total shift in offset and
 * moving every item's x by each change. drag follows the finger. release either returns an
 * unlocked item hit by a short tap or steps the row toward a multiple of period. Each accepted
 * shift recomputes every zoom.
 */
package com.cynemex.blackball.carousel;

import java.util.Date;

public class ItemCarousel {

	private int offset = 0;
	private boolean dragging = false;
	private long touchStartTime = 0;

	private int touchX = -1;
	private int touchY = -1;

	private final CarouselItem[] items;

	private final float period;
	private final float gap;
	private final float screenWidth;

	private final float maxOffset;
	private final float minOffset;

	public ItemCarousel(CarouselItem[] itemList, float spacing, float width) {
		items = itemList;
		period = itemList[0].getWidth() + spacing;
		gap = spacing;
		screenWidth = width;

		// An empty item array fails here. Accepted offsets run from minus one period up to the sum
		// of widths plus spacing.
		minOffset = -itemList[0].getWidth() - spacing;
		float maxShift = 0;
		for (CarouselItem item : items) {
			maxShift = item.getWidth() + maxShift + spacing;
		}
		this.maxOffset = maxShift;

		for (CarouselItem item : items) {
			if (Math.abs(item.getX() + item.getWidth() / 2 - width / 2) < item.getWidth() / 2 + spacing / 2) {
				// Zoom peaks at 1.5 for a centred item and falls linearly to 0 at half of width
				// plus spacing away: width 100, spacing 20, centre 30 px off gives 1.5 × (1 −
				// 60/120) = 0.75.
				item.setZoom(1.5f * (1 - Math.abs((item.getX() * 2 + item.getWidth() - width) / (item.getWidth() + spacing))));
			} else {
				item.setZoom(0);
			}
		}
	}

	public void drag(int x, int y) {
		if (!dragging) {
			// Timing starts only on the first drag event, so release measures the whole gesture.
			touchStartTime = new Date().getTime();
		}
		if (touchX != -1) {
			// Moving the finger left raises offset and shifts the items left.
			shiftTo(offset + touchX - x);
		}
		dragging = true;
		touchX = x;
		touchY = y;
	}

	public CarouselItem release() {
		// a short tap selects the unlocked item under the touch point
		if (dragging && new Date().getTime() - touchStartTime < 200) {
			for (CarouselItem item : items) {
				if (item.isUnlocked()) {
					if (touchX > item.getScaledX()
							&& touchX < item.getScaledX() + item.getScaledWidth() && touchY > item.getScaledY()
							&& touchY < item.getScaledY() + item.getScaledHeight()) {
						// Returns before the reset below, so dragging and the touch point stay
						// set.
						return item;
					}
				}
			}
		}

		// otherwise step the carousel toward the nearest item position
		float reste = offset % period;
		float resteAbs = Math.abs(reste);

		int decalage = 20;
		// Away from a snap point, each call moves at most 20 px toward the nearer multiple of
		// period. Within 20 it moves by the exact remainder: offset 250 with period 120 moves by
		// −10 to 240.
		if (resteAbs > decalage && period - resteAbs > decalage) {
			if ((2 * reste < period && reste > 0) || (2 * reste < -period && reste < 0)) {
				shiftTo(offset - decalage);
			} else {
				shiftTo(offset + decalage);
			}
		} else if (resteAbs > 1 && period - resteAbs > 1) {
			if ((2 * reste < period && reste > 1) || (2 * reste < -period && reste < 1)) {
				shiftTo(offset - (int)Math.min(resteAbs, period - resteAbs));
			} else {
				shiftTo(offset + (int)Math.min(resteAbs, period - resteAbs));
			}
		}

		dragging = false;
		touchX = -1;
		touchY = -1;

		return null;
	}

	public CarouselItem getItem(int index) {
		return items[index];
	}

	public void scrollToIndex(int index) {
		// Index 1 maps to offset 0.
		shiftTo((int) ((index - 1) * period));
	}

	public int getTouchX() {
		return touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	public CarouselItem[] getItems() {
		return items;
	}

	public void clearTouch() {
		touchX = -1;
		touchY = -1;
	}

	private void shiftTo(int globalShift) {
		// A target outside the range is ignored rather than clamped.
		if (offset != globalShift && globalShift >= minOffset && globalShift <= maxOffset) {
			for (CarouselItem item : items) {
				item.setX(item.getX() - globalShift + offset);

				if (Math.abs(item.getX() + item.getWidth() / 2 - screenWidth / 2) < item.getWidth() / 2 + gap / 2) {
					item.setZoom(1.5f * (1 - Math.abs((item.getX() * 2 + item.getWidth() - screenWidth) / (item.getWidth() + gap))));
				} else {
					item.setZoom(0);
				}
			}
			offset = globalShift;
		}
	}
}
