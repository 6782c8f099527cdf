package com.cynemex.blackball.engine;

import com.cynemex.blackball.geometry.Geometry;

/**
 * The abstract class MovingBody centralizes the different properties of a player or the ball in order to perform generic operations on them.
 */

public abstract class MovingBody {
    /**
     * Number of consecutive ticks spent turning left.
     */
    protected int leftHits = 0;
    /**
     * Number of consecutive ticks spent turning right.
     */
    protected int rightHits = 0;
    /**
     * Control mode: 0 for the ball, which bounces off the goal posts and can enter the goals; otherwise onTick() drives the body.
     */
    protected int contactMode;
    /**
     * (x,y) position of the body.
     */
    protected double x, y;
    /**
     * (x,y) speed components of the body.
     */
    protected double velX, velY;
    /**
     * Angular position of the body, in degrees.
     */
    protected double angle;
    /**
     * Previous (x,y) position.
     */
    protected double prevX, prevY;
    /**
     * Factor applied to the velocity derived from the last displacement.
     */
    protected double damping;
    /**
     * Where the body starts, and where it returns after a goal.
     */
    protected double startX;
    protected double startY;
    protected double startAngle;
    /**
     * Acceleration magnitude along the angular axis.
     */
    protected double thrust;
    /**
     * Set while the body is turning left.
     */
    protected int swingDown;
    /**
     * Set while the body is turning right.
     */
    protected int swingUp;
    /**
     * Turn rate, in degrees per tick.
     */
    protected int spin;
    /**
     * Current mass of the body.
     */
    protected double mass;
    
    /**
     * Represents the radius of the body.
     */
    protected double radius;
    
    /**
     * Squared collision size, compared with squared distances to the goal posts.
     */
    protected double sizeSq;
    /**
     * Centres of the goal the bot attacks and of the goal it defends.
     */
    protected double targetGoalX;
    protected double targetGoalY;
    protected double ownGoalX;
    
    protected double ownGoalY;
    /**
     * Sum of the player's and the ball's radii.
     */
    protected double contactDistance;
    /**
     * Bounds of the table.
     */
    public Rect table;
    /**
     * Links the body to the match.
     */
    protected Match world;
    
    protected boolean active = true;
    /**
     * Set while the player's input steers the body.
     */
    public boolean controlled = false;
    
    /**
     * Position and angle shown on screen: Match copies them after each step, and Replay plays
     * recorded ones back into them.
     */
	public double displayX;
	
	public double displayY,displayAngle;
	public double diameter;
	public int score;
    
    /**
     * Starts accelerating.
     */
    public void startMoving()
    {
        flagMoving();
    }

    /**
     * Stops accelerating.
     */
    public void stop()
    {
        clearMoving();
    }
    
    protected void applyAim(double relativeX, double relativeY) {
        steerToward(relativeX, relativeY);
        startMoving();
    }

    /**
     * Decays spin only on a side whose swing flag is clear, so a turn still being driven keeps its
     * speed.
     */
    protected void recoverSpin() {
        if (swingDown == 0) decaySpinNegative();
        if (swingUp == 0) decaySpinPositive();
    }

    /**
     * Counters are saved before onTick, which only bodies with a non-zero contactMode run. A
     * direction whose counter onTick did not raise has its turn decayed and its counter cleared,
     * so a turn lasts only while onTick keeps steering that way each tick.
     */
    protected void settle() {
        int lSaveLeft = leftHits;
        int lSaveRight = rightHits;
        if (contactMode != 0) {
            onTick();
        }
        if ((lSaveLeft == leftHits) && (lSaveLeft > 0)) {
            releaseLeft();
            leftHits = 0;
        }
        if ((lSaveRight == rightHits) && (lSaveRight > 0)) {
            releaseRight();
            rightHits = 0;
        }
    }

    protected void setContactMode(int mode) {
        contactMode = mode;
    }

    protected void setTable(Rect newTable) {
        table = newTable;
    }

    protected void setDiameter(double value) {
        diameter = value;
    }

    /**
	 * Turns the body toward the given position when the angle difference exceeds 6 degrees.
	 */
	public void steerToward(double destX, double destY) {
		double lAngle = Geometry.angleFromVector(destX - x, destY - y) - this.angle;
		// Differences of 6 degrees or less, either way round, leave the turn state untouched.
		if (6.0 < Math.abs(Math.IEEEremainder(lAngle, 360.0))) {
			// The sine's sign picks the shorter way round: a difference of 350 degrees gives a
			// negative sine, so the body turns left by 10 rather than right by 350.
			lAngle = Math.sin(Geometry.toRadians(lAngle));
			if (0.0 < lAngle) {
				accelerateRight();
			} else {
				accelerateLeft();
			}
		}
	}

	/**
	 * Turns the body toward the direction given by the two points; once aligned, releases a pending turn.
	 */
	public void steerBetween(double goal1x, double goal2x, double goal1y, double goal2y) {
		// Parameters come as x1, x2, y1, y2. The vector is (x1 - x2, y2 - y1): the y difference is
		// taken the other way round from x.
		double angleAgoal1 = Geometry.angleFromVector(goal1x - goal2x, -goal1y + goal2y) - this.angle;
		if (6.0 < Math.abs(Math.IEEEremainder(angleAgoal1, 360.0))) {
			angleAgoal1 = Math.sin(Geometry.toRadians(angleAgoal1));
			if (0.0 < angleAgoal1) {
				accelerateRight();
			} else {
				accelerateLeft();
			}
		} else if (leftHits > 0) {
			releaseLeft();
			leftHits = 0;
		} else if (rightHits > 0) {
			releaseRight();
			rightHits = 0;
		}
	}
    
     /**
     * Resets the position, velocity, angle and spin state of the body.
     */
    protected void reset() {
        thrust = 0.0;
    	x=0.0;
        y=0.0;
        angle = 0.0;
        this.velX = 0.0;
        this.velY = 0.0;
        this.prevX = 0.0;
        this.prevY = 0.0;
        this.damping = 0.0;
        this.startX = 0.0;
        this.startY = 0.0;
        this.startAngle = 0.0;
        spin = 0;
        swingUp = 0;
        swingDown = 0;
    }

    /**
     * Returns an AggressiveBot holding a copy of this body's state.
     */

    public AggressiveBot snapshot()
    {
        // Keep this field list in step with duplicate() and with every field added to MovingBody.
        // table is a reference, so the copy shares the same Rect.
        AggressiveBot lNouvO = new AggressiveBot(world);

        lNouvO.table = table;
        lNouvO.leftHits = leftHits;
        lNouvO.rightHits = rightHits;

        lNouvO.contactMode = contactMode;
        lNouvO.x = x;
        lNouvO.y = y;
        lNouvO.velX = velX;
        lNouvO.velY = velY;

        lNouvO.angle = angle;

        lNouvO.prevX = prevX;
        lNouvO.prevY = prevY;

        lNouvO.damping = damping;
        lNouvO.startX = startX;
        lNouvO.startY = startY;
        lNouvO.startAngle = startAngle;
        lNouvO.thrust = thrust;
        lNouvO.swingDown = swingDown;
        lNouvO.swingUp = swingUp;
        lNouvO.spin = spin;
        lNouvO.mass = mass;
        lNouvO.radius = radius;
        lNouvO.sizeSq = sizeSq;
        lNouvO.targetGoalX = targetGoalX;
        lNouvO.targetGoalY = targetGoalY;
        lNouvO.ownGoalX = ownGoalX;
        lNouvO.ownGoalY = ownGoalY;
        lNouvO.contactDistance = contactDistance;
        lNouvO.active = active;
        lNouvO.controlled = controlled;
        lNouvO.displayX = displayX;
        lNouvO.displayY = displayY;
        lNouvO.displayAngle = displayAngle;
        lNouvO.diameter = diameter;
        lNouvO.score = score;

        return lNouvO;
    }
    
	/**
	 * Returns a RepulsionBot holding a copy of this body's state.
	 */
	public RepulsionBot duplicate()
	{
	    // Same field copy as snapshot(), but into a RepulsionBot built on the same match.
	    RepulsionBot lNouvO = new RepulsionBot(world);
	
	    lNouvO.table = table;
	    lNouvO.leftHits = leftHits;
	    lNouvO.rightHits = rightHits;
	
	    lNouvO.contactMode = contactMode;
	    lNouvO.x = x;
	    lNouvO.y = y;
	    lNouvO.velX = velX;
	    lNouvO.velY = velY;
	
	    lNouvO.angle = angle;
	
	    lNouvO.prevX = prevX;
	    lNouvO.prevY = prevY;
	
	    lNouvO.damping = damping;
	    lNouvO.startX = startX;
	    lNouvO.startY = startY;
	    lNouvO.startAngle = startAngle;
	    lNouvO.thrust = thrust;
	    lNouvO.swingDown = swingDown;
	    lNouvO.swingUp = swingUp;
	    lNouvO.spin = spin;
	    lNouvO.mass = mass;
	    lNouvO.radius = radius;
	    lNouvO.sizeSq = sizeSq;
	    lNouvO.targetGoalX = targetGoalX;
	    lNouvO.targetGoalY = targetGoalY;
	    lNouvO.ownGoalX = ownGoalX;
	    lNouvO.ownGoalY = ownGoalY;
	    lNouvO.contactDistance = contactDistance;
	    lNouvO.active = active;
	    lNouvO.controlled = controlled;
	    lNouvO.displayX = displayX;
	    lNouvO.displayY = displayY;
	    lNouvO.displayAngle = displayAngle;
	    lNouvO.diameter = diameter;
	    lNouvO.score = score;
	
	    return lNouvO;
	}


	/**
     * Turns the body to the right.
     */
    private void accelerateRight() {
        // Starting a right turn zeroes the left counter and clears swingDown, so recoverSpin
        // decays any leftover negative spin.
        spinUp();
        rightHits++;
        leftHits = 0;
        swingDown = 0;
    }

    /**
     * Lets the rightward turn decay.
     */
    public void releaseRight() {
        decaySpinPositive();
    }

    /**
     * Turns the body to the left.
     */
    private void accelerateLeft() {
        spinDown();
        leftHits++;
        rightHits = 0;
        swingUp = 0;
    }

    /**
     * Lets the leftward turn decay.
     */
    public void releaseLeft() {
        decaySpinNegative();
    }
    
    /**
     * Spin grows by 1 per call up to 6 and is applied to the angle at once. From rest, successive
     * calls turn 1, 2, 3, 4, 5, 6, 6 degrees.
     */
    private void spinUp() {
        if (spin < 6) {
            spin++;
        }
        angle += spin;
        swingUp = 1;
    }

    /**
     * Positive spin drops by 4 and is clamped at 0. From 6 the angle advances 2, then stops.
     * Negative spin is left unchanged here but still added to the angle.
     */
    private void decaySpinPositive() {
        if (spin != 0) {
            if (spin > 0) {
                spin -= 4;
                if (spin < 0) {
                    spin = 0;
                }
            }
            angle += spin;
        }
        swingUp = 0;
    }

    private void spinDown() {
        if (-6 < spin) {
            spin--;
        }
        angle += spin;
        swingDown = 1;
    }
    
    /**
     * Mirror of decaySpinPositive: from -6 the angle moves -2, then stops. Positive spin is kept
     * and still added.
     */
    private void decaySpinNegative() {
        if (spin != 0) {
            if (spin < 0) {
                spin += 4;
                if (spin > 0) {
                    spin = 0;
                }
            }
            angle += spin;
        }
        swingDown = 0;
    }

    /**
     * This method indicates that the body is accelerating.
     */
    private void flagMoving() {
        // Collider.integrate multiplies thrust by 10, so 1.0 gives an acceleration of 10.
        thrust = 1.0;
    }

    /**
     * This method indicates that the body is no longer accelerating.
     */
    protected void clearMoving()
    {
        thrust = 0.0;
    }
    
    protected abstract void onTick();
    
}
