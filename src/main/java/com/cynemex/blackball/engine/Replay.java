/*
 * Keeps the last 90 frames of each body's x, y, angle and thrust in circular buffers whose rows
 * are indexed by contactMode. Match.update calls record every frame. When replaying, it calls
 * replay, which blocks while it shows those frames oldest first through the display fields at
 * about 33 ms each. restoreStart then puts every body back at its start x with a new random y and
 * hands control back through resetPositions.
 */
package com.cynemex.blackball.engine;

import java.util.Date;

public class Replay {
	private int frameCount = 0;
	private Match match;

	private final double[][] xHistory;
	private final double[][] yHistory;
	private final double[][] angleHistory;
	private final double[][] thrustHistory;

	private int cursor;

	protected Replay(Match match) {
		this.match = match;
		xHistory = new double[match.playerCount][90];
		yHistory = new double[match.playerCount][90];
		angleHistory = new double[match.playerCount][90];
		thrustHistory = new double[match.playerCount][90];
		cursor = 0;
	}

	/**
	 * cursor advances before the write and wraps from 90 to 0, so after each call it names the
	 * newest slot.
	 */
	protected void record() {
		this.cursor++;
		if (this.cursor >= 90) this.cursor = 0;
		xHistory[match.ball.contactMode][this.cursor] = match.ball.x;
		yHistory[match.ball.contactMode][this.cursor] = match.ball.y;
		angleHistory[match.ball.contactMode][this.cursor] = match.ball.angle;
		thrustHistory[match.ball.contactMode][this.cursor] = match.ball.thrust;
		xHistory[match.leftPlayer.contactMode][this.cursor] = match.leftPlayer.x;
		yHistory[match.leftPlayer.contactMode][this.cursor] = match.leftPlayer.y;
		angleHistory[match.leftPlayer.contactMode][this.cursor] = match.leftPlayer.angle;
		thrustHistory[match.leftPlayer.contactMode][this.cursor] = match.leftPlayer.thrust;
		xHistory[match.rightPlayer.contactMode][this.cursor] = match.rightPlayer.x;
		yHistory[match.rightPlayer.contactMode][this.cursor] = match.rightPlayer.y;
		angleHistory[match.rightPlayer.contactMode][this.cursor] = match.rightPlayer.angle;
		thrustHistory[match.rightPlayer.contactMode][this.cursor] = match.rightPlayer.thrust;
	}

	protected void replay(MovingBody leftPlayer, MovingBody rightPlayer, MovingBody ball) {
		match.leftPlayer.controlled = false;
		match.rightPlayer.controlled = false;
		// cursor is stepped once here and again at the top of each playback step, so the first
		// read lands one past the newest slot, which is the oldest frame. If record last wrote
		// slot 10, playback reads slots 11 to 89 and then 0 to 10.
		this.cursor++;
		this.frameCount = 0;
		this.playBack(leftPlayer, rightPlayer, ball);
		this.restoreStart();
	}

	protected void restoreStart() {
		match.paused = false;
		match.ball.x = match.ball.startX;
		// prevX and prevY are set equal to the new position, as initEntity does at start.
		match.ball.prevX = match.ball.x;
		match.ball.y = match.randomGoalY();
		match.ball.prevY = match.ball.y;
		match.ball.angle = match.ball.startAngle;
		match.leftPlayer.x = match.leftPlayer.startX;
		match.leftPlayer.prevX = match.leftPlayer.x;
		match.leftPlayer.y = match.randomGoalY();
		match.leftPlayer.prevY = match.leftPlayer.y;
		match.leftPlayer.angle = match.leftPlayer.startAngle;
		match.rightPlayer.x = match.rightPlayer.startX;
		match.rightPlayer.prevX = match.rightPlayer.x;
		match.rightPlayer.y = match.randomGoalY();
		match.rightPlayer.prevY = match.rightPlayer.y;
		match.rightPlayer.angle = match.rightPlayer.startAngle;
		match.replaying = false;
		match.ball.prevX = match.ball.x;
		match.ball.displayX = match.ball.x;
		match.ball.displayY = match.ball.y;
		match.ball.displayAngle = match.ball.angle;
		match.leftPlayer.displayX = match.leftPlayer.x;
		match.leftPlayer.displayY = match.leftPlayer.y;
		match.leftPlayer.displayAngle = match.leftPlayer.angle;
		match.rightPlayer.displayX = match.rightPlayer.x;
		match.rightPlayer.displayY = match.rightPlayer.y;
		match.rightPlayer.displayAngle = match.rightPlayer.angle;
		match.resetPositions();
	}

	private void playBack(MovingBody leftPlayer, MovingBody rightPlayer, MovingBody ball) {
		long newTime, lastTime;
		lastTime = new Date().getTime();
		while (this.frameCount < 90) {
			newTime = new Date().getTime();
			// Frames are paced at 33 ms: if 20 ms have passed, it sleeps 13. An interrupt is
			// printed and the loop carries on.
			if (newTime - lastTime < 33) {
				try {
					Thread.sleep(33 - newTime + lastTime);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			lastTime = new Date().getTime();
			// While resetting is set, no frame is shown or counted, so the loop keeps waiting in
			// 33 ms steps until checkRestart clears it.
			if (!match.resetting) {
				this.frameCount += 1;
				this.cursor++;
				// Here cursor runs from 1 to 90, and reading at cursor − 1 covers slots 0 to 89.
				if (this.cursor > 90) this.cursor = 1;

				leftPlayer.displayX = this.xHistory[leftPlayer.contactMode][this.cursor - 1];
				leftPlayer.displayY = this.yHistory[leftPlayer.contactMode][this.cursor - 1];
				leftPlayer.displayAngle = this.angleHistory[leftPlayer.contactMode][this.cursor - 1];

				rightPlayer.displayX = this.xHistory[rightPlayer.contactMode][this.cursor - 1];
				rightPlayer.displayY = this.yHistory[rightPlayer.contactMode][this.cursor - 1];
				rightPlayer.displayAngle = this.angleHistory[rightPlayer.contactMode][this.cursor - 1];

				ball.displayX = this.xHistory[ball.contactMode][this.cursor - 1];
				ball.displayY = this.yHistory[ball.contactMode][this.cursor - 1];
				ball.displayAngle = this.angleHistory[ball.contactMode][this.cursor - 1];
			}
		}
	}
}
