/*
 * Holds one match: a ball and two bot bodies on a table rectangle, with a goal on each side
 * covering the middle third of the height, plus the clock, score and sound flags. startMatch must
 * run first. It builds the Replay, creates and places both bots, then sizes and positions every
 * body. Each update advances the clock, applies the end or extra-time rule, moves and collides the
 * bodies through Collider, records a frame and copies positions into the display fields. scoreGoal
 * freezes play and sets replaying, the next update plays the frames back, and checkRestart decides
 * whether play resumes.
 */
package com.cynemex.blackball.engine;

import com.cynemex.blackball.geometry.Geometry;

public class Match {
	/**
	 * scoreGoal can replace rightPlayer with another body mid-match, so a reference kept from
	 * earlier may no longer be the current right body.
	 */
	public volatile MovingBody leftPlayer;
	public volatile MovingBody rightPlayer;
	public volatile MovingBody ball;
	private Replay replay;
	protected double frameDelta;
	public boolean replaying;
	public boolean paused;
	public boolean resetting;
	public volatile boolean gameOver;
	public boolean extraTimeGiven;

	/**
	 * startMatch sets this to the caller's time, so the first update measures from the match start
	 * and not from 0.
	 */
	private long lastTimeMillis = 0;

	protected final int goalWidth = 50;
	protected final int tableHeight = 50;
	protected final int botCount = 6;
	protected final int maxScore = 2;
	protected final int timeLimit = 10;

	/**
	 * Gives the row count of each Replay history array. Rows are indexed by contactMode, so every
	 * body's contactMode must be 0, 1 or 2.
	 */
	public final int playerCount = 3;
	public String timeLabel = "0:00";
	
	public boolean running = false;
	public long elapsedMillis = 0L;
	
	public volatile boolean bongRequested = false;
	public volatile boolean whistleRequested = false;
	public volatile boolean goalRequested = false;
	
	private Collider collisions = new Collider(this);

	private final int leftBotType;
	private final int rightBotType;
	private final int extraMinutes;
	private final Rect table;
	protected final Rect leftGoal;
	protected final Rect rightGoal;
	protected final double leftBound;
	protected final double topBound;
	protected final double rightBound;
	protected final double bottomBound;
	protected final Rect leftGoalTop;
	protected final Rect leftGoalBottom;
	protected final Rect rightGoalTop;
	protected final Rect rightGoalBottom;

	/**
	 * firstSwapScore is 0 and swapScoreOffset is 2 or 3; scoreGoal compares the left score with
	 * them when deciding whether to replace the right bot.
	 */
	public final int firstSwapScore;
	public final int swapScoreOffset;

	public Match(MatchConfig gameArgs, int terrainWidth, int terrainHeight){
		this.leftBotType = gameArgs.leftBot;
		this.rightBotType = gameArgs.rightBot;
		this.extraMinutes = gameArgs.extraMinutes;
		this.table = new Rect(0, 0, terrainWidth, terrainHeight);
		// For height 300 each goal spans y 100 to 200 and is 16 wide. The four goal post rects are
		// zero-size points at each goal's top and bottom.
		this.leftGoal = new Rect(table.left, table.top + (table.height/3), 16, table.height/3);
		this.rightGoal = new Rect(table.left + table.width, table.top + (table.height/3),16, table.height/3);
		this.leftBound = table.left;
		this.topBound = table.top;
		this.rightBound = table.left + table.width;
		this.bottomBound = table.top + table.height;
		this.leftGoalTop = new Rect(leftGoal.left, leftGoal.top, 0, 0);
		this.leftGoalBottom = new Rect(leftGoal.left, leftGoal.top + leftGoal.height, 0, 0);
		this.rightGoalTop = new Rect(rightGoal.left, rightGoal.top, 0, 0);
		this.rightGoalBottom = new Rect(rightGoal.left, rightGoal.top + rightGoal.height, 0, 0);
		this.firstSwapScore = 0;
		this.swapScoreOffset = (int)((Math.random() * 2) + 2); //between 2 and 3 inclusive
	}

	public void update(long timeMillis) {
		// Store positions in case of map boundary failsafe
		double[] initPositions = {this.ball.x, this.ball.y, this.leftPlayer.x, this.leftPlayer.y, this.rightPlayer.x, this.rightPlayer.y};
		
		this.frameDelta = timeMillis - lastTimeMillis;
		this.lastTimeMillis = timeMillis;
		// The cap is 1000/30, which is 33 in integer division, so a 120 ms stall counts as only 33
		// ms, both on the clock and in physics.
		frameDelta = frameDelta > 1000/30 ? 1000/30 : frameDelta;
		elapsedMillis += (long)frameDelta;
		// The physics step is measured in hundreds of milliseconds, so 33 ms becomes 0.33. The
		// clock above was already advanced in whole milliseconds.
		frameDelta /= 100;
		
		// Builds an MM:SS label. For example, 75,400 elapsed ms gives 75 s, which is minute 1 and
		// second 15, shown as 01:15.
		long tSec = (long)Math.floor(elapsedMillis/1000.0);
		long tMin = (tSec - (tSec % 60))/60;
		tSec = tSec % 60;
		if(tMin < 10) timeLabel = "0" + Long.toString(tMin);
		else timeLabel = Long.toString(tMin);
		
		if(tSec < 10) timeLabel = timeLabel + ":0" + Long.toString(tSec);
		else timeLabel = timeLabel + ":" + Long.toString(tSec);

		// This is checked every frame once the right score reaches 3. A level score grants extra
		// time once, and only when extraMinutes is non-zero; otherwise the match ends, and in extra
		// time it ends once the score is no longer level.
		if(this.rightPlayer.score >= 3) {
			if(leftPlayer.score == rightPlayer.score && !extraTimeGiven && extraMinutes != 0) { // If level, give extra time, go into extra time (if possible)
				setWhistleRequested(true);
				// Extra time is applied by moving the clock forward: extraMinutes 2 adds 120,000
				// ms.
				elapsedMillis += 1000 * 60 * extraMinutes;
				extraTimeGiven = true;
				paused = true;
				leftPlayer.spin = 0;
				rightPlayer.spin = 0;
			} else if (!extraTimeGiven || leftPlayer.score != rightPlayer.score) {
				endMatch();
				paused = true;
			}
		}

		// Only active bots call settle, so an IdleBot is skipped. All three bodies are integrated
		// before any collision is resolved.
		if (leftPlayer.active) leftPlayer.settle();
		if (rightPlayer.active) rightPlayer.settle();
		this.leftPlayer.recoverSpin();
		this.rightPlayer.recoverSpin();
		collisions.integrate(ball);
		collisions.integrate(leftPlayer);
		collisions.integrate(rightPlayer);
		// resolveCollision counts are summed over the three pairs. With two or more, both players
		// get pushAwayFromBall. With one or more, each player still closer to the ball than the
		// sum of their radii gets it again.
		int nbCollision = 0;
		nbCollision += collisions.resolveCollision(leftPlayer, rightPlayer);
		nbCollision += collisions.resolveCollision(ball, leftPlayer);
		nbCollision += collisions.resolveCollision(ball, rightPlayer);

		if (nbCollision >= 2) {
			collisions.pushAwayFromBall(leftPlayer);
			collisions.pushAwayFromBall(rightPlayer);
		}
		if (nbCollision >= 1) {
			if (Geometry.distance(ball.x, ball.y, leftPlayer.x, leftPlayer.y) < ball.radius + leftPlayer.radius) {
				collisions.pushAwayFromBall(leftPlayer);
			}
			if (Geometry.distance(ball.x, ball.y, rightPlayer.x, rightPlayer.y) < ball.radius + rightPlayer.radius) {
				collisions.pushAwayFromBall(rightPlayer);
			}
		}

		collisions.limitStep(ball, leftPlayer, rightPlayer);
		// initPositions holds the x/y values of the ball, then the left player, then the right
		// player, taken before this update moved anything.
		collisions.limitStepFromLast(ball, leftPlayer, rightPlayer, initPositions);

		if (Geometry.distance(leftPlayer.x, leftPlayer.y, rightPlayer.x, rightPlayer.y) < leftPlayer.radius + rightPlayer.radius) {
			collisions.separateFromBall(ball, leftPlayer, rightPlayer);
		}

		// The ball's angle grows with its speed: a velocity of (3, 4) has speed 5 and adds 4.5.
		ball.angle += 0.9 * Math.sqrt(ball.velX * ball.velX + ball.velY * ball.velY);

		// record is called on every update, with no check on paused.
		this.replay.record();

		// The current x, y and angle are copied into displayX, displayY and displayAngle. Replay
		// writes recorded values into the same fields, so this copy must come before it.
		this.ball.displayX = ball.x;
		this.ball.displayY = ball.y;
		this.ball.displayAngle = ball.angle;
		this.leftPlayer.displayX = leftPlayer.x;
		this.leftPlayer.displayY = leftPlayer.y;
		this.leftPlayer.displayAngle = leftPlayer.angle;
		this.rightPlayer.displayX = rightPlayer.x;
		this.rightPlayer.displayY = rightPlayer.y;
		this.rightPlayer.displayAngle = rightPlayer.angle;
		
		// While replaying, this call blocks until 90 recorded frames have been shown, and then
		// start positions are restored.
		if (replaying) this.replay.replay(leftPlayer, rightPlayer, ball);
	}

	public void startMatch(long timeMillis) {
		this.replay = new Replay(this);
		this.ball = new Player();
		// placeBot reads ball.radius, so the ball must be created before either bot is placed.
		this.leftPlayer = createBot(leftBotType);
		this.placeLeftPlayer();
		this.rightPlayer = createBot(rightBotType);
		this.placeRightPlayer();
		this.lastTimeMillis = timeMillis;
		// initEntity places each body at startX, startY and startAngle and sizes it from
		// diameter. For width 800 the ball starts at x 400 and the bots at 100 and
		// 700, and each radius becomes 21.
		ball.startX = table.left + table.width / 2;
		ball.startY = this.randomGoalY();
		ball.startAngle = 0;
		ball.diameter = 42;
		leftPlayer.startX = ball.startX - 3 * table.width / 8;
		leftPlayer.startY = this.randomGoalY();
		leftPlayer.startAngle = 90;
		leftPlayer.diameter = 42;
		rightPlayer.startX = ball.startX + 3 * table.width / 8;
		rightPlayer.startY = this.randomGoalY();
		rightPlayer.startAngle = 270;
		rightPlayer.diameter = 42;
		this.initEntity(ball);
		this.initEntity(leftPlayer);
		this.initEntity(rightPlayer);
		this.ball.displayX = ball.x;
		this.ball.displayY = ball.y;
		this.ball.displayAngle = ball.angle;
		this.leftPlayer.displayX = leftPlayer.x;
		this.leftPlayer.displayY = leftPlayer.y;
		this.leftPlayer.displayAngle = leftPlayer.angle;
		this.rightPlayer.displayX = rightPlayer.x;
		this.rightPlayer.displayY = rightPlayer.y;
		this.rightPlayer.displayAngle = rightPlayer.angle;
		leftPlayer.score = 0;
		rightPlayer.score = 0;
		this.replaying = false;
		this.gameOver = false;
		this.paused = false;
		this.resetting = false;
		running = true;
	}

	/**
	 * Play resumes only when none of replaying, extraTimeGiven or gameOver is set. While
	 * replaying, this only clears resetting, which lets Replay.playBack advance. Once extra time
	 * has been given, every call runs restoreStart, which itself clears paused and calls
	 * resetPositions.
	 */
	public void checkRestart() {
		boolean restart = true;
		if (this.replaying) {
			restart = false;
			this.resetting = false;
		}
		if (this.extraTimeGiven) {
			restart = false;
			this.replay.restoreStart();
		}
		if (this.gameOver) {
			restart = false;
		}

		if (restart) {
			this.resetPositions();
			this.paused = false;
		}
	}

	public synchronized void setBongRequested(boolean bong) {
		bongRequested = bong;
	}
	
	public synchronized void setWhistleRequested(boolean whistleSound) {
		whistleRequested = whistleSound;
	}
	
	public synchronized void setGoalRequested(boolean goalSound) {
		goalRequested = goalSound;
	}
	
	public synchronized void endMatch() {
		gameOver = true;
		setWhistleRequested(true);
	}
	
	/**
	 * No body is moved here. Only an inactive bot is controlled by the player, so an IdleBot
	 * takes the player's input and active bots do not.
	 */
	protected void resetPositions() {
		leftPlayer.controlled = !leftPlayer.active;
		rightPlayer.controlled = !rightPlayer.active;
		setWhistleRequested(true);
	}

	/**
	 * Returns a random y inside the left goal's span; for height 300 that is from 100 up to, but
	 * not including, 200. Both goals share the same span.
	 */
	protected double randomGoalY() {
		return leftGoal.top + Math.random() * leftGoal.height;
	}

	/**
	 * side 1 scores for the left player, and any other value scores for the right. Setting
	 * replaying makes the next update play back the recorded frames.
	 */
	protected void scoreGoal(int side) {
		this.replaying = true;
		this.freezePlayers();
		setGoalRequested(true);
		if (side == 1) {
			leftPlayer.score++;
		} else {
			rightPlayer.score++;
		}
		leftPlayer.swingUp = 0;
		rightPlayer.swingUp = 0;
		leftPlayer.swingDown = 0;
		rightPlayer.swingDown = 0;
		leftPlayer.spin = 0;
		rightPlayer.spin = 0;
		// An active TrackingBot is replaced by duplicate() when the left score is 0, which can
		// only happen after a right-side goal. An active RepulsionBot is replaced by snapshot()
		// once the left score equals swapScoreOffset, which is 2 or 3.
		if (rightPlayer.active && rightPlayer instanceof TrackingBot && leftPlayer.score == firstSwapScore) {
			rightPlayer = rightPlayer.duplicate();
		}
		if (rightPlayer.active && rightPlayer instanceof RepulsionBot && leftPlayer.score == firstSwapScore + swapScoreOffset) {
			rightPlayer = rightPlayer.snapshot();
		}
	}

	/**
	 * contactMode 0 gets damping 0.97 and mass 0.2; others get 0.91 and mass 1. The radius is
	 * half of diameter either way, and prevX/prevY start equal to the position.
	 */
	private void initEntity(MovingBody entity) {
		if (entity.contactMode == 0) entity.damping = 0.97;
		else entity.damping = 0.91;
		entity.x = entity.startX;
		entity.y = entity.startY;
		entity.angle = entity.startAngle;
		entity.prevX = entity.x;
		entity.prevY = entity.y;
		if (entity.contactMode == 0) {
			entity.radius = entity.diameter / 2;
			entity.mass = 0.2;
		} else {
			entity.radius = entity.diameter / 2;
			entity.mass = 1;
		}
		// sizeSq is the radius squared: 441 for diameter 42.
		entity.sizeSq = entity.radius * entity.radius;
	}

	/**
	 * resetting holds Replay.playBack between frames until checkRestart clears it. Control is
	 * taken from both players until resetPositions gives it back.
	 */
	public void freezePlayers() {
		this.leftPlayer.clearMoving();
		this.rightPlayer.clearMoving();
		this.paused = true;
		this.resetting = true;
		this.leftPlayer.controlled = false;
		this.rightPlayer.controlled = false;
	}
	
	/**
	 * Ids 1, 2 and 3 give TrackingBot, AggressiveBot and RepulsionBot. Any other id, 0 included,
	 * gives an IdleBot.
	 */
	private MovingBody createBot(int botId){

		MovingBody bot;
		switch(botId){
			case 1: bot = new TrackingBot(this);
			break;
			case 2: bot = new AggressiveBot(this);
			break;
			case 3: bot = new RepulsionBot(this);
			break;
			default: bot = new IdleBot(this);
			break;
		}
		return bot;
	}

	private void placeLeftPlayer() {
		// contactMode has to be set before placeBot, because placeBot chooses the goals from it.
		this.leftPlayer.setContactMode(1);
		this.placeBot(leftPlayer);
	}
	
	private void placeRightPlayer() {
		this.rightPlayer.setContactMode(2);
		this.placeBot(rightPlayer);
	}

	/**
	 * The bot gets a new Rect holding the table's values. targetGoalX/targetGoalY come from the
	 * opposing goal and ownGoalX/ownGoalY from the bot's own goal.
	 */
	private void placeBot(MovingBody bot) {
		// Each bot gets its own Rect, so a bot changing its table leaves the match's table
		// unchanged.
		Rect tableRect = new Rect();
		tableRect.left = table.left;
		tableRect.top = table.top;
		tableRect.width = table.width;
		tableRect.height = table.height;
		bot.setTable(tableRect);

		// With width 800 and height 300, the left bot targets (800, 150) and defends (0, 150). Any
		// contactMode other than 1 or 2 leaves these fields untouched.
		if (bot.contactMode == 1) {
			bot.targetGoalX = rightGoal.left;
			bot.targetGoalY = rightGoal.top + (rightGoal.height/2);
			bot.ownGoalX = leftGoal.left;
			bot.ownGoalY = leftGoal.top + (leftGoal.height/2);
		} else if (bot.contactMode == 2) {
			bot.targetGoalX = leftGoal.left;
			bot.targetGoalY = leftGoal.top + (leftGoal.height/2);
			bot.ownGoalX = rightGoal.left;
			bot.ownGoalY = rightGoal.top + (rightGoal.height/2);
		}
		bot.setDiameter(leftPlayer.radius*2);
		bot.contactDistance = leftPlayer.radius + ball.radius;
	}
}
