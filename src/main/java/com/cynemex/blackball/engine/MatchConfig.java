package com.cynemex.blackball.engine;

/**
 * Bot ids follow createBot, and an extraMinutes of 0 disables extra time. terrain and team are
 * the chosen field and team, 1 to 6.
 */
public class MatchConfig {
	public int extraMinutes;
	public int leftBot;
	public int rightBot;
	public int terrain;
	public int team;
}
