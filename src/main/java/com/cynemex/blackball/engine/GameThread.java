/*
 * Runs a match on its own thread: the constructor builds the Match, then run() starts it and loops
 * until gameOver, spacing iterations at least 33 ms apart and calling update with the current time
 * only while not paused. A paused match keeps the same pacing but skips update.
 */
package com.cynemex.blackball.engine;

import java.util.Date;

public class GameThread extends Thread
{
	public Match state;

	public GameThread (MatchConfig gameArgs, int terrainWidth, int terrainHeight)
	{
		this. state = new Match( gameArgs, terrainWidth, terrainHeight);
	}

	@Override
	public void run()
	{
		long newTime, lastTime, timeWaited = 0;
		int nbBoucles = 0;
		
		state.startMatch( new Date().getTime());
        state.checkRestart();

        lastTime = new Date().getTime();

        while( !state.gameOver )
        {
            if( !state.paused )
            {
                nbBoucles++;
                newTime = new Date().getTime();
                // one tick at most every 33 ms
                if(newTime-lastTime < 33L )
                {
                    timeWaited += 33L-newTime+lastTime;
                    // Sleeps out the rest of the 33 ms slot; for example, 20 ms elapsed since
                    // lastTime gives a 13 ms sleep. An interruption only prints the stack trace,
                    // and the loop carries on.
                    long sleepTime = 33L-newTime+lastTime;
                    try { Thread.sleep( sleepTime ); } catch (InterruptedException ex) { ex.printStackTrace(); }
                }

            // Read after the sleep, so update receives the tick's start time and the next gap is
            // measured from it.
            lastTime = new Date().getTime();
            state.update( lastTime );

            } // if (!paused)
            else
            {
                newTime = new Date().getTime();
                if(newTime-lastTime < 33L )
                try{Thread.sleep(33L-newTime+lastTime); }
                catch (InterruptedException ex){ ex.printStackTrace(); }
            lastTime = new Date().getTime();
            }

        }
  		
	}
}
