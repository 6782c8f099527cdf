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
			(this.x - this.radius < this.world.ball.x - 0.75 * this.world.ball.radius && this.x - this.radius - this.ownGoalX < 0.25 * this.radius && this.contactMode == 1) ||
			(this.world.ball.x < this.x && this.contactMode == 2) ||
			(this.world.ball.x + 0.75 * this.world.ball.radius < this.x + this.radius && this.ownGoalX - this.x - this.radius < 0.25 * this.radius && this.contactMode == 2)) {
			// The aim follows the line from the target goal through the ball, past the ball toward
			// the bot's own side. The offset is 15 plus up to 10 when ball.x² + x² exceeds
			// 6·diameter² (10,584 for 42), else 5 plus up to 10.
			double slope = (this.world.ball.y - this.targetGoalY)/(this.world.ball.x - this.targetGoalX);
			double intercept = this.targetGoalY - (this.targetGoalX * slope);
			double aimX = this.world.ball.x;
			double distSq = this.world.ball.x * this.world.ball.x + this.x * this.x;
			int range;
			if (6 * this.diameter * this.diameter < distSq) {
				range = 15;
			} else {
				range = 5;
			}
			if (this.contactMode == 1) {
				aimX -= range + Math.random() * 10;
			} else {
				aimX += range + Math.random() * 10;
			}
			if (aimX < this.table.left) aimX = this.table.left;
			if (this.table.left + this.table.width < aimX) aimX = this.table.left + this.table.width;
			double aimY = slope * aimX + intercept;
			// An aim crossing a vertical edge is pulled diameter inside it.
			if (aimY < this.table.top) aimY = this.table.top + this.diameter;
			if (this.table.top + this.table.height < aimY) aimY = this.table.top + this.table.height - this.diameter;
			this.applyAim(aimX, aimY);
		} else {
			// Otherwise the bot holds its own goal x, halfway between ownGoalY and the ball's y.
			this.applyAim(this.ownGoalX, (this.ownGoalY + this.world.ball.y) / 2);
		}
	}
}
