/*
 * Steers toward the ball's current position on each tick through applyAim.
 */
package com.cynemex.blackball.engine;

public class TrackingBot extends MovingBody {
	protected TrackingBot(Match match) {
		this.world = match;
		this.reset();
	}
	
	@Override
	protected void onTick() {
		this.applyAim(this.world.ball.x, this.world.ball.y);
	}
}
