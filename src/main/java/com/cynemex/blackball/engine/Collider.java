package com.cynemex.blackball.engine;

import com.cynemex.blackball.geometry.Geometry;

/**
 * The Collider class implements the collision behaviours between the players, the ball, the goal posts and the walls.<br>
 * Collisions between two bodies are resolved by backtracking both of them to the time of contact.
 */
public class Collider
{
	private final Match world;
	
	protected Collider( Match world )
	{
		this.world = world;
	}

	/**
	* Pushes the player away from the ball along the line joining their centres.
	*/
	protected void pushAwayFromBall( MovingBody player )
	{ 
		double d0i = Geometry.distance( world.ball.x, world.ball.y, player.x, player.y );
		// A zero distance gives no direction and would divide by zero, so the player is left in
		// place.
		if( d0i!=0 )
		{
			double alpha = (world.ball.radius + player.radius ) / d0i;
			// Final distance is 1.2 * min(sum of radii, 1.4 * current distance). With radii
			// summing to 20: from 18 the player moves to 24, and from 40 it is pulled in to 24.
			player.x = world.ball.x + 1.2 * Math.min( alpha, 1.4 ) * ( player.x-world.ball.x );
			player.y = world.ball.y + 1.2 * Math.min( alpha, 1.4 ) * ( player.y-world.ball.y );
		}		
	}


    // between two moving solid objects: returns 1 when they overlap, 0 otherwise
    protected int resolveCollision( MovingBody pA, MovingBody pB )
    {
    	// d0 = distance of contact
        final double lR1 = pA.radius;
        final double lR2 = pB.radius;
        final double dist0 = lR1 + lR2;
        final double distIn = Geometry.distance( pA.x, pA.y, pB.x, pB.y );
        if( distIn < dist0 )
        {
        	// The bong is requested on every overlap, before the bounce changes any state.
        	world.setBongRequested(true);
            bounceApart( pA, pB, distIn );
            return 1;
        }
        
        return 0;
    }
        
    
   /**
	* Moves the player farther from the ball so that it sits at leftPlayer.diameter from the other player.
	*/
	protected void separateFromBall( MovingBody ball, MovingBody leftPlayer, MovingBody rightPlayer )
	{ 
		MovingBody disengagedRobot, contactPartner;
		// The player closer to the ball stays put. On equal distances the left player is the one
		// moved.
		if (Geometry.distance( ball.x, ball.y, leftPlayer.x,  leftPlayer.y ) < Geometry.distance( ball.x, ball.y, rightPlayer.x,  rightPlayer.y ) )
		{
			disengagedRobot = rightPlayer;
    		contactPartner = leftPlayer;
		}
		else
		{
			disengagedRobot = leftPlayer;
    		contactPartner = rightPlayer;
    	}
		
		// The moved player ends diameter + 0.00001 from its partner along their joining line,
		// always using the left player's diameter.
		double x = contactPartner.x + ( disengagedRobot.x-contactPartner.x )*(leftPlayer.diameter+0.00001)/ Math.abs(Geometry.distance( disengagedRobot.x, disengagedRobot.y, contactPartner.x, contactPartner.y ));
		double y = contactPartner.y + ( disengagedRobot.y-contactPartner.y )*(leftPlayer.diameter+0.00001)/ Math.abs(Geometry.distance( disengagedRobot.x, disengagedRobot.y, contactPartner.x, contactPartner.y ));
		disengagedRobot.x = x; disengagedRobot.y = y;
	}
    
	
	/**
	* Advances the body by one tick: velocity from the last displacement, speed cap, goal posts, walls and angle wrap.
	*/
    protected void integrate( MovingBody entity )
    {
		double ax, ay; // acceleration components
		final double lTheta = entity.angle*Geometry.degToRad;
		// Angle 0 accelerates toward negative y, 90 toward positive x.
		ax = entity.thrust*10.0*Math.sin(lTheta);
		ay =-entity.thrust*10.0*Math.cos(lTheta);
	
	  // velocity derived from the last displacement
	  entity.velX = entity.damping*(entity.x-entity.prevX)/world.frameDelta;
	  entity.velY = entity.damping*(entity.y-entity.prevY)/world.frameDelta;
	
    // Both branches clamp each component to [-50, 50] separately, so diagonal speed can reach
    // about 70.7. Only the ball, with contactMode 0, is tested against the goal posts here.
    if( 0==entity.contactMode)
    {
        // speed cap
        if( 50.0 < entity.velX) entity.velX = 50.0;
        if( 50.0 < entity.velY) entity.velY = 50.0;
        if(-50 > entity.velX) entity.velX =-50;
        if(-50 > entity.velY) entity.velY =-50;
    	
 		bounceOffPoint( entity, world.leftGoalTop, world.frameDelta );
		bounceOffPoint( entity, world.leftGoalBottom, world.frameDelta );
		bounceOffPoint( entity, world.rightGoalTop, world.frameDelta );
		bounceOffPoint( entity, world.rightGoalBottom, world.frameDelta );
    }
    else
    {
        if( 50.0 < entity.velX) entity.velX = 50.0;
        if( 50.0 < entity.velY) entity.velY = 50.0;
        if(-50 > entity.velX) entity.velX =-50;
        if(-50 > entity.velY) entity.velY =-50;
    }
	
		bounceOffWalls( entity );
	
		// A single correction per tick keeps the angle in [0, 360] only while it drifts less than
		// one turn between ticks.
		if( entity.angle<0.0 ) entity.angle+=360.0;
		if( 360.0<entity.angle) entity.angle-=360.0;
	 
	    // The previous position must be saved before moving, because the next tick derives
	    // velocity from this step.
	    entity.prevX = entity.x;
	    entity.prevY = entity.y;
		// H(x) = H(0)+v(0)*t+0.5*a*t^2
	    entity.x += world.frameDelta*ax*world.frameDelta/2.0+entity.velX*world.frameDelta;
	    entity.y += world.frameDelta*ay*world.frameDelta/2.0+entity.velY*world.frameDelta;
    }

    /**
     * Caps the step of each body since its previous position at a speed of 50.
     */
    protected void limitStep( MovingBody ball, MovingBody leftPlayer, MovingBody rightPlayer )
    {
    final double epsilon = 0.00001;
       // ratio is 50 divided by the speed of the last step. With frameDelta 0.1 and a step of 8
       // (speed 80), ratio 0.625 shortens the step to about 5. A zero step gives an infinite ratio
       // and no change.
       double ratio = 50.0 / Math.abs(Geometry.distance( ball.x,ball.y,ball.prevX,ball.prevY )/world.frameDelta);
	   if( ratio < 1.0 )
	   {
		   ball.x= ball.prevX+(ball.x-ball.prevX) *(ratio-epsilon);
		   ball.y= ball.prevY+(ball.y-ball.prevY) *(ratio-epsilon);
	   }
	
	   ratio = 50.0 / Math.abs(Geometry.distance( leftPlayer.x,leftPlayer.y,leftPlayer.prevX,leftPlayer.prevY )/world.frameDelta);
	   if( ratio < 1.0 )
	   {
	     leftPlayer.x= leftPlayer.prevX+(leftPlayer.x-leftPlayer.prevX) *(ratio-epsilon);
	     leftPlayer.y= leftPlayer.prevY+(leftPlayer.y-leftPlayer.prevY) *(ratio-epsilon);
	   }
	
	   ratio = 50.0 / Math.abs(Geometry.distance( rightPlayer.x,rightPlayer.y,rightPlayer.prevX,rightPlayer.prevY )/world.frameDelta);
	   if( ratio < 1.0 )
	   {
		   rightPlayer.x = rightPlayer.prevX+(rightPlayer.x-rightPlayer.prevX)*(ratio-epsilon);
		   rightPlayer.y = rightPlayer.prevY+(rightPlayer.y-rightPlayer.prevY)*(ratio-epsilon);
	   }
	
    }

    /*
     * Caps the step of each body at a speed of 100, measured from the positions stored in last
     * (ball, left player, right player).
     */
	protected void limitStepFromLast( MovingBody ball, MovingBody leftPlayer, MovingBody rightPlayer, double[] last )
	{
	  double ratio, epsilon = 0.00001;
	  
	  // last holds x, y for the ball, the left player and the right player, at indices 0 to 5.
	  ratio = 100 / Math.abs(Geometry.distance( ball.x,ball.y,last[ 0 ],last[ 1 ] )/world.frameDelta);
	  if( ratio < 1.0 )
	  {
	     ball.x = last[ 0 ]+(ball.x-last[ 0 ])*(ratio-epsilon);
	     ball.y = last[ 1 ]+(ball.y-last[ 1 ])*(ratio-epsilon);
	  }
	
	  ratio = 100 / Math.abs(Geometry.distance( leftPlayer.x,leftPlayer.y,last[ 2 ],last[ 3 ] )/world.frameDelta);
	  if( ratio < 1.0 )
	  {
	      leftPlayer.x = last[ 2 ]+(leftPlayer.x-last[ 2 ])*(ratio-epsilon);
	      leftPlayer.y = last[ 3 ]+(leftPlayer.y-last[ 3 ])*(ratio-epsilon);
	  }
	
	  ratio = 100 / Math.abs(Geometry.distance( rightPlayer.x,rightPlayer.y,last[ 4 ],last[ 5 ] )/world.frameDelta);
	  if( ratio < 1.0 )
	  {
	      rightPlayer.x = last[ 4 ]+(rightPlayer.x-last[ 4 ])*(ratio-epsilon);
	      rightPlayer.y = last[ 5 ]+(rightPlayer.y-last[ 5 ])*(ratio-epsilon);
	  }
	}

	/**
	* Collision between two bodies: backtracks them to the contact, exchanges momentum along the line
	* of centres (with a minimal rebound) and replays the remaining part of the tick.
	*/
    private void bounceApart( MovingBody p2, MovingBody p1, double lNorm )
	{
		final double lTempsRestant = backtrackToContact( p1, p2, lNorm );
	    
	    // After backtracking, the direction is taken from the positions at contact.
	    if( 0.0 < lTempsRestant ) lNorm = Geometry.distance( p1.x,p1.y,p2.x,p2.y );
	    
	    final double lv12_x = (p2.x-p1.x)/lNorm;
		final double lv12_y = (p2.y-p1.y)/lNorm;
		
		// speed projections on the line of centres
		final double projectionSpeed1 = p1.velX*lv12_x+p1.velY*lv12_y;
		final double projectionSpeed2 = p2.velX*lv12_x+p2.velY*lv12_y;
		final double lMu = 1.0/( 1.0/p1.mass+1.0/p2.mass); // reduced mass
		// rebond is never above -3.5, so even bodies that are separating get pushed apart. Equal
		// masses of 1 give a reduced mass of 0.5.
		final double rebond = Math.min( 2*lMu*( projectionSpeed2-projectionSpeed1), -3.5 ); 
	
		// Each velocity component is kept with factor (1 - |n|)^4. In a head-on hit along x, x
		// velocity is discarded and y velocity kept whole.
		final double lv12_x1 = 1.0-Math.abs(lv12_x), lv12_y1 = 1.0-Math.abs(lv12_y);
		// Velocities are clamped to plus or minus 75, which is 1.5 times the speed cap.
		p1.velX = Math.max( Math.min( p1.velX*lv12_x1*lv12_x1*lv12_x1*lv12_x1+(0.0-rebond*lv12_x)/p1.mass,  1.5*50.0 ), -1.5*50.0 );
		p1.velY = Math.max( Math.min( p1.velY*lv12_y1*lv12_y1*lv12_y1*lv12_y1+(0.0-rebond*lv12_y)/p1.mass,  1.5*50.0 ), -1.5*50.0 );
			
		p2.velX = Math.max( Math.min( p2.velX*lv12_x1*lv12_x1*lv12_x1*lv12_x1+(rebond*lv12_x) /p2.mass,  1.5*50.0 ), -1.5*50.0 ); 
		p2.velY = Math.max( Math.min( p2.velY*lv12_y1*lv12_y1*lv12_y1*lv12_y1+(rebond*lv12_y) /p2.mass,  1.5*50.0 ), -1.5*50.0 ); 
	
		// After these lines, position minus previous position equals minus velocity times
		// frameDelta, whatever the remaining fraction. integrate derives the next velocity from
		// that difference.
		p1.prevX = p1.x+p1.velX *world.frameDelta*(1.0-lTempsRestant);
		p1.prevY = p1.y+p1.velY *world.frameDelta*(1.0-lTempsRestant);
		p2.prevX = p2.x+p2.velX *world.frameDelta*(1.0-lTempsRestant);
		p2.prevY = p2.y+p2.velY *world.frameDelta*(1.0-lTempsRestant);
						   
		p1.x -= p1.velX *world.frameDelta*lTempsRestant;
		p1.y -= p1.velY *world.frameDelta*lTempsRestant;
		p2.x -= p2.velX *world.frameDelta*lTempsRestant;
		p2.y -= p2.velY *world.frameDelta*lTempsRestant;
	}
	
	
	/**
	* Moves both bodies back to the time of contact, interpolated between their previous and
	* current positions, and returns the remaining fraction of the tick (0 when no backtracking applies).
	*/
	private double backtrackToContact( MovingBody p1, MovingBody p2, double pNorm )
	{
	    final double lR1 = p1.radius;
	    final double lR2 = p2.radius;
		double lNorm1 = Geometry.distance( p1.prevX,p1.prevY,p2.prevX,p2.prevY ) -lR1-lR2;
		double lNorm2 = pNorm-lR1-lR2;
	    // No backtracking when the bodies do not overlap now, or already overlapped at their
	    // previous positions.
	    if( 0.0 < lNorm2 || lNorm1 < 0.0 ) return 0.0;
	    
		// Linear interpolation of the gap: a gap of 4 before and an overlap of 2 now gives t =
		// 4/6, leaving 1/3 of the tick.
		final double t = lNorm1/( lNorm1-lNorm2 );
		p1.x = p1.prevX+world.frameDelta*t*p1.velX;
		p1.y = p1.prevY+world.frameDelta*t*p1.velY;
		p2.x = p2.prevX+world.frameDelta*t*p2.velX;
		p2.y = p2.prevY+world.frameDelta*t*p2.velY;
		
		return 1.0-t;
	}

    /**
     * Bounces the body off a fixed point (a goal post): moves it back to the contact and reflects its velocity.
     * Always returns -1.
     */
	private int bounceOffPoint( MovingBody entity, Rect pPoint, double pDt )
    {
        int lImpact = -1;
    	final double lSizeObj2 = entity.sizeSq;
    
    	Rect lPos2 = new Rect();
    	lPos2.left = pPoint.left-entity.x;
    	lPos2.top = pPoint.top-entity.y;
    	
    	Rect lPos1 = new Rect();
    	lPos1.left = lPos2.left+entity.velX*pDt;
    	lPos1.top = lPos2.top+entity.velY*pDt;
    	boolean lCollision = false;
    
    	// Squared distances from the body to the post are compared with sizeSq, so no square root
    	// is taken until contact.
    	final double lDist1 = lPos1.left*lPos1.left+lPos1.top*lPos1.top;
    	if( lSizeObj2 < lDist1)
    	{
    	if( !(lSizeObj2 < lPos2.left*lPos2.left+lPos2.top*lPos2.top) )
    	{
    		lCollision = true;
    	}
    
    	final Rect lV = new Rect();
    	lV.left = lPos2.left-lPos1.left;
    	lV.top = lPos2.top-lPos1.top;
    
    	// t locates the point of the step closest to the post.
    	double t = ( 0.0-( lPos1.left*lV.left+lPos1.top*lV.top ) )/( lV.left*lV.left+lV.top*lV.top );
    	Rect lPosMin = new Rect();            // closest point of the step
    	lPosMin.left = lPos1.left+lV.left*t;
    	lPosMin.top = lPos1.top+lV.top*t;
    
    
    	final double lDistMin = lPosMin.left*lPosMin.left+lPosMin.top*lPosMin.top;
    	if( !(lSizeObj2 < lDistMin) && ( lCollision || !(0.0 < lPos1.left*lPos2.left+lPos1.top*lPos2.top) ) )
    	{
    		final double t2 = ( lDist1 - lSizeObj2 )/( lDist1 - lDistMin );
    		Rect lContact = new Rect();
    		lContact.left = lPos1.left + (lPosMin.left-lPos1.left)*t2;
    		lContact.top = lPos1.top + (lPosMin.top-lPos1.top)*t2;
    
    		// Shifts the body so that it sits at the contact distance from the post.
    		entity.x = entity.x + lPos1.left - lContact.left;
    		entity.y = entity.y + lPos1.top - lContact.top;

    		final double lNorm = Math.sqrt(lContact.left*lContact.left+lContact.top*lContact.top);
    		lContact.left = lContact.left / lNorm;
    		lContact.top = lContact.top / lNorm;
    
    		final double lProj = lContact.left*entity.velX+lContact.top*entity.velY;
    		// Reflects the velocity about the unit normal at contact: v - 2(v·n)n.
    		entity.velX = entity.velX-2.0*lProj*lContact.left;
    		entity.velY = entity.velY-2.0*lProj*lContact.top;
    	}
    
    	}
    
        return lImpact;
    }
    
    /** 
     * Rebond sur murs (rectangle).
     * The ball (contactMode 0) may enter the goal openings; crossing a goal line scores.
     */
    private void bounceOffWalls( MovingBody entity )
    {
	double lRayon = entity.radius;
	double GoalRightY1;
	double GoalRightY2;

	    if( world.rightBound- lRayon < entity.x )
	    {       
	        GoalRightY1 = world.rightGoal.top;
	        GoalRightY2 = world.rightGoal.top + world.rightGoal.height;
	    if( 0==entity.contactMode) bounceOffPoint( entity, world.rightGoalTop, world.frameDelta );
	    if( 0==entity.contactMode) bounceOffPoint( entity, world.rightGoalBottom, world.frameDelta );
	
	    // The goal opening is narrowed by half a radius at each end. Only the ball may pass, and a
	    // goal scores once it is half a radius past the goal line.
	    if( GoalRightY1+lRayon/2 < entity.y &&  entity.y < GoalRightY2-lRayon/2 &&  0==entity.contactMode  )
			{
	        if (world.rightGoal.left + 0.5 * lRayon < entity.x) world.scoreGoal( 1 );
	           
	        // Inside the opening the ball is kept a radius plus 1 from either post, and its y
	        // velocity is turned inward.
	        if( entity.y  < GoalRightY1+lRayon ) { entity.y  = GoalRightY1+lRayon+1.0; entity.velY = Math.abs( entity.velY ); }
	        if( entity.y  > GoalRightY2-lRayon ) { entity.y  = GoalRightY2-lRayon-1.0; entity.velY = 0.0-Math.abs( entity.velY ); } 
			}
			else
			{ 
			// Outside the opening the body is set 1 unit inside the wall, moving away from it.
			entity.x = world.rightBound- lRayon-1.0;
			entity.velX = 0.0-Math.abs( entity.velX );
			}
	    }

	double GoalLeftY1;
	double GoalLeftY2;

	  if( entity.x< world.leftBound+lRayon )
	{
		GoalLeftY1 = world.leftGoal.top; 
	    	GoalLeftY2 = world.leftGoal.top + world.leftGoal.height;
	    if(0==entity.contactMode) bounceOffPoint( entity, world.leftGoalTop, world.frameDelta );
	    	if(0==entity.contactMode) bounceOffPoint( entity, world.leftGoalBottom, world.frameDelta );
	
	if( GoalLeftY1+lRayon/2 < entity.y &&  entity.y < GoalLeftY2-lRayon/2  &&  0==entity.contactMode  )
	{
	       if (entity.x < world.leftGoal.left - 0.5 * lRayon) world.scoreGoal( 2 );
	
	       if( entity.y < GoalLeftY1+lRayon ) { entity.y  = GoalLeftY1+lRayon+1.0; entity.velY = Math.abs( entity.velY ); } 
	       if( entity.y > GoalLeftY2-lRayon ) { entity.y  = GoalLeftY2-lRayon-1.0; entity.velY = 0.0-Math.abs( entity.velY ); } 
	    }
	    else
	    {
	     entity.x = world.leftBound +lRayon+1.0;
				entity.velX = Math.abs(entity.velX);
	    }
	  }

		
	  // Top and bottom walls are checked after the side walls and apply to every body.
	  if( entity.y > world.bottomBound - lRayon ) { entity.y  = world.bottomBound-lRayon-1.0; entity.velY = 0.0-Math.abs( entity.velY ); }
	  if( entity.y < world.topBound + lRayon ) { entity.y  = world.topBound+lRayon+1.0; entity.velY = Math.abs( entity.velY ); } 
    }
}
