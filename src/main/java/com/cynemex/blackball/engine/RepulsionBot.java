package com.cynemex.blackball.engine;

public class RepulsionBot extends MovingBody {
	protected RepulsionBot(Match match) {
		this.world = match;
		reset();
	}
	
	/**
	 * rep1 is one radius from the ball toward the defended point (gravity, shotPowerX). rep2 is
	 * one radius beyond the ball, away from (dragX, dragY). The bot takes rep1 in its own half and
	 * rep2 elsewhere. Example: ball (400, 150), defended point (0, 150), radius 21 gives rep1
	 * (379, 150).
	 */
	@Override
	protected void onTick() {
		double d1 = Math.sqrt((this.dragX - this.world.ball.x) * (this.dragX - this.world.ball.x) + (this.dragY - this.world.ball.y) * (this.dragY - this.world.ball.y));
		double d2 = Math.sqrt((this.gravity - this.world.ball.x) * (this.gravity - this.world.ball.x) + (this.shotPowerX - this.world.ball.y) * (this.shotPowerX - this.world.ball.y));
		double xrep1 = this.world.ball.x + ((this.gravity - this.world.ball.x) * this.radius) / d2;
		double yrep1 = this.world.ball.y + ((this.shotPowerX - this.world.ball.y) * this.radius) / d2;
		double xrep2 = this.world.ball.x + ((this.world.ball.x - this.dragX) * this.radius) / d1;
		double yrep2 = this.world.ball.y + ((this.world.ball.y - this.dragY) * this.radius) / d1;
		if ((this.contactMode == 1 && this.x < this.target.left + this.target.width / 2) || (this.contactMode == 2 && this.target.left + this.target.width / 2 < this.x)) {
			this.applyAim(xrep1, yrep1);
		} else {
			this.applyAim(xrep2, yrep2);
		}
	}
}
