package com.cynemex.blackball.engine;

/**
 * PLayer is a minimal MovingBody subclass.
 * Its constructor resets the player.
 */
public class Player extends MovingBody {
	
	/**
	 * Starts the player at the origin, facing angle 0, with no spin or thrust.
	 */
	public Player() {
		this.reset();
	}
	
	
    /* (non-Javadoc)
     * @see com.cynemex.blackball.engine.MovingBody#onTick()
     */
    @Override
    public void onTick() {}
	
}
