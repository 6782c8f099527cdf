/*
 * Holds one carousel slot's box and whether it can be picked. The zoom value, set by ItemCarousel,
 * grows the box evenly around its centre by spacing times zoom.
 */
package com.cynemex.blackball.carousel;

import com.cynemex.blackball.match.Assets;

public class CarouselItem {

	private final int index;

	private float posX;
	private float posY;
	private float width;
	private float height;

	private float zoom = 0;

	private final float spacing;

	private final boolean accessible;
	private final int unlockLevel;

	public CarouselItem(int number, float x, float y, float width, float height, float space, boolean accessible, int limit) {
		index = number;
		spacing = space;

		posX = x;
		posY = y;
		this.width = width;
		this.height = height;

		this.accessible = accessible;
		unlockLevel = limit;
	}

	public int getIndex() {
		return index;
	}

	public float getScaledX() {
		// Half the growth goes to each side: width 100, spacing 20 and zoom 1.5 shift x left by 15
		// and give a scaled width of 130.
		return posX - spacing * zoom / 2;
	}

	public float getScaledY() {
		return posY - spacing * zoom / 2;
	}

	public float getScaledWidth() {
		return width + spacing * zoom;
	}

	public float getScaledHeight() {
		return height + spacing * zoom;
	}

	public boolean isUnlocked() {
		// Depends on the shared coin count, so the result can change between calls.
		return Assets.coins >= unlockLevel;
	}

	protected void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}

	protected float getX() {
		return posX;
	}

	protected void setX(float x) {
		posX = x;
	}

	protected float getWidth() {
		return width;
	}
}
