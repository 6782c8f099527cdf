package com.cynemex.blackball.engine;

/**
 * This bot is inactive and never steers, and resetPositions keeps it asleep.
 */
public class IdleBot extends MovingBody {
	protected IdleBot(Match match) {
		this.world = match;
		this.active = false;
		reset();
	}
	
	@Override
	protected void onTick() {}
}
