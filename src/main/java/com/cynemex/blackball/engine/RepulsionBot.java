package com.cynemex.blackball.engine;

public class RepulsionBot extends MovingBody {
	protected RepulsionBot(Match match) {
		this.world = match;
		reset();
	}
	
	/**
	 * rep1 is one radius from the ball toward the defended point (ownGoalX, ownGoalY). rep2 is
	 * one radius beyond the ball, away from the target goal. The bot takes rep1 in its own half
	 * and rep2 elsewhere. Example: ball (400, 150), defended point (0, 150), radius 21 gives rep1
	 * (379, 150).
	 */
	@Override
	protected void onTick() {
		double d1 = Math.sqrt((this.targetGoalX - this.world.ball.x) * (this.targetGoalX - this.world.ball.x) + (this.targetGoalY - this.world.ball.y) * (this.targetGoalY - this.world.ball.y));
		double d2 = Math.sqrt((this.ownGoalX - this.world.ball.x) * (this.ownGoalX - this.world.ball.x) + (this.ownGoalY - this.world.ball.y) * (this.ownGoalY - this.world.ball.y));
		double xrep1 = this.world.ball.x + ((this.ownGoalX - this.world.ball.x) * this.radius) / d2;
		double yrep1 = this.world.ball.y + ((this.ownGoalY - this.world.ball.y) * this.radius) / d2;
		double xrep2 = this.world.ball.x + ((this.world.ball.x - this.targetGoalX) * this.radius) / d1;
		double yrep2 = this.world.ball.y + ((this.world.ball.y - this.targetGoalY) * this.radius) / d1;
		if ((this.contactMode == 1 && this.x < this.table.left + this.table.width / 2) || (this.contactMode == 2 && this.table.left + this.table.width / 2 < this.x)) {
			this.applyAim(xrep1, yrep1);
		} else {
			this.applyAim(xrep2, yrep2);
		}
	}
}
