package com.cynemex.blackball.engine;

/**
 * Bot ids follow createBot, and an extraMinutes of 0 disables extra time.
 */
public class MatchConfig {
	public int extraMinutes;
	public int leftBot;
	public int rightBot;
	public int playerSpeed;
	public int ballSpeed;
}
