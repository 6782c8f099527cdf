package com.cynemex.blackball.engine;

/**
 * This bot is inactive and never steers, so resetPositions gives it the player's input.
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
