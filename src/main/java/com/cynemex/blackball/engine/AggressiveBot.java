package com.cynemex.blackball.engine;

/**
 * The bot attacks when it is between its own goal and the ball, or tucked against its own goal
 * line behind the ball. Otherwise it falls back.
 */
public class AggressiveBot extends MovingBody {
	protected AggressiveBot(Match match) {
		this.world = match;
		reset();
	}
	
	@Override
	protected void onTick() {
		if ((this.x < this.world.ball.x && this.contactMode == 1) ||
			(this.x - this.radius < this.world.ball.x - 0.75 * this.world.ball.radius && this.x - this.radius - this.gravity < 0.25 * this.radius && this.contactMode == 1) ||
			(this.world.ball.x < this.x && this.contactMode == 2) ||
			(this.world.ball.x + 0.75 * this.world.ball.radius < this.x + this.radius && this.gravity - this.x - this.radius < 0.25 * this.radius && this.contactMode == 2)) {
			// The aim follows the line from (dragX, dragY) through the ball, past the ball toward
			// the bot's own side. The offset is 15 plus up to 10 when ball.x² + x² exceeds
			// 6·kickStrength² (10,584 for 42), else 5 plus up to 10.
			double slope = (this.world.ball.y - this.dragY)/(this.world.ball.x - this.dragX);
			double intercept = this.dragY - (this.dragX * slope);
			double aimX = this.world.ball.x;
			double distSq = this.world.ball.x * this.world.ball.x + this.x * this.x;
			int range;
			if (6 * this.kickStrength * this.kickStrength < distSq) {
				range = 15;
			} else {
				range = 5;
			}
			if (this.contactMode == 1) {
				aimX -= range + Math.random() * 10;
			} else {
				aimX += range + Math.random() * 10;
			}
			if (aimX < this.target.left) aimX = this.target.left;
			if (this.target.left + this.target.width < aimX) aimX = this.target.left + this.target.width;
			double aimY = slope * aimX + intercept;
			// An aim crossing a vertical edge is pulled kickStrength inside it.
			if (aimY < this.target.top) aimY = this.target.top + this.kickStrength;
			if (this.target.top + this.target.height < aimY) aimY = this.target.top + this.target.height - this.kickStrength;
			this.applyAim(aimX, aimY);
		} else {
			// Otherwise the bot holds its own goal x, halfway between shotPowerX and the ball's y.
			this.applyAim(this.gravity, (this.shotPowerX + this.world.ball.y) / 2);
		}
	}
}
