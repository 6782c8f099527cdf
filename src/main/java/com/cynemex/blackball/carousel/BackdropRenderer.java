/*
 * Draws six sprites as a three-by-two grid that fills the view, scaling every rectangle from a
 * 2560 by 1600 reference layout. setSize must run before draw, because both size fields start at
 * zero.
 */
package com.cynemex.blackball.carousel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class BackdropRenderer {

	private final Sprite[] sprites;

	private float viewWidth;
	private float viewHeight;

	public BackdropRenderer(Sprite[] list) {
		// Sprites 0 to 2 form the upper row and 3 to 5 the lower, each row left to right.
		if (list.length != 6) {
			throw new IllegalArgumentException("Sprite count must be 6");
		}
		sprites = list;
	}

	public void draw(Batch batch) {
		// Columns are 1024, 1024 and 512 reference units wide. For a 1280 by 800 view that gives
		// 512, 512 and 256, with the upper row starting at y 288 and 512 tall.
		batch.draw(sprites[0], 0, viewHeight * 576 / 1600, viewWidth * 1024 / 2560, viewHeight * 1024 / 1600);
		batch.draw(sprites[1], viewWidth * 1024 / 2560, viewHeight * 576 / 1600, viewWidth * 1024 / 2560, viewHeight * 1024 / 1600);
		batch.draw(sprites[2], 2048 * viewWidth / 2560, viewHeight * 576 / 1600, 512 * viewWidth / 2560, viewHeight * 1024 / 1600);

		batch.draw(sprites[3], 0, 0, viewWidth * 1024 / 2560, viewHeight * 576 / 1600);
		batch.draw(sprites[4], viewWidth * 1024 / 2560, 0, viewWidth * 1024 / 2560, viewHeight * 576 / 1600);
		batch.draw(sprites[5], 2048 * viewWidth / 2560, 0, 512 * viewWidth / 2560, viewHeight * 576 / 1600);
	}

	public void setSize(float width, float height) {
		viewWidth = width;
		viewHeight = height;
	}
}
