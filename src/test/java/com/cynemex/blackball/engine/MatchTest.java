package com.cynemex.blackball.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the match rests on, stepped by hand on a 600x300 table (goals span y 100 to 200). */
public class MatchTest {

    private static Match start(int rightBot) {
        MatchConfig config = new MatchConfig();
        config.rightBot = rightBot;
        Match m = new Match(config, 600, 300);
        m.startMatch(0);
        m.frameDelta = 0.33;
        return m;
    }

    /** Puts the body at (x, y), having come (dx, dy) in the last step, and runs one step on it. */
    private static void step(Match m, MovingBody b, double x, double y, double dx, double dy) {
        b.x = x;
        b.y = y;
        b.prevX = x - dx;
        b.prevY = y - dy;
        new Collider(m).integrate(b);
    }

    @Test
    public void onlyTheBallScoresAndOnlyHalfARadiusPastTheGoalLine() {
        Match m = start(0);
        step(m, m.ball, 605, 150, 0, 0);
        assertEquals(0, m.leftPlayer.kickCount);
        assertEquals(605, m.ball.x, 0);
        step(m, m.ball, 612, 150, 0, 0);
        assertEquals(1, m.leftPlayer.kickCount);
        assertTrue(m.replaying && m.paused && m.goalRequested);
        step(m, m.ball, -12, 150, 0, 0);
        assertEquals(1, m.rightPlayer.kickCount);
        step(m, m.leftPlayer, 612, 150, 0, 0);
        assertEquals(578, m.leftPlayer.x, 0);
        assertEquals(1, m.leftPlayer.kickCount);
    }

    @Test
    public void wallsAndGoalPostsTurnTheBallBack() {
        Match m = start(0);
        step(m, m.ball, 300, 10, 0, -4);
        assertTrue(m.ball.velY > 0 && m.ball.y > 22);
        step(m, m.ball, 590, 50, 4, 0);
        assertTrue(m.ball.velX < 0 && m.ball.x < 578);
        // Rising inside the goal mouth into the top post: it comes back down and out.
        step(m, m.ball, 590, 115, 0, -10);
        assertTrue(m.ball.velY > 0 && m.ball.velX < 0);
        assertEquals(0, m.leftPlayer.kickCount);
    }

    @Test
    public void theMatchEndsWhenTheRightBotHasThree() {
        Match m = start(0);
        m.leftPlayer.kickCount = 5;
        m.rightPlayer.kickCount = 2;
        m.update(33);
        assertFalse(m.gameOver);
        m.rightPlayer.kickCount = 3;
        m.update(66);
        assertTrue(m.gameOver && m.whistleRequested);
        Match level = start(0);
        level.leftPlayer.kickCount = 3;
        level.rightPlayer.kickCount = 3;
        level.update(33);
        assertTrue(level.gameOver);
    }

    @Test
    public void theRightBotIsSwappedAtTheThresholdsAndPlaysOn() {
        Match m = start(1);
        m.scoreGoal(2);
        assertTrue(m.rightPlayer instanceof RepulsionBot);
        for (int i = 1; i < m.swapScoreOffset; i++) m.scoreGoal(1);
        assertTrue(m.rightPlayer instanceof RepulsionBot);
        m.scoreGoal(1);
        assertTrue(m.rightPlayer instanceof AggressiveBot);
        assertEquals(1, m.rightPlayer.kickCount);
        m.replaying = false;
        m.update(33);
        assertEquals(1.0, m.rightPlayer.thrust, 0);
    }

    @Test
    public void theClockCountsAtMost33MsAFrameAndLabelsMinutesAndSeconds() {
        Match m = start(0);
        m.elapsedMillis = 9_000;
        m.update(2_000);
        assertEquals(9_033, m.elapsedMillis);
        assertEquals("00:09", m.timeLabel);
        m.elapsedMillis = 75_367;
        m.update(2_033);
        assertEquals("01:15", m.timeLabel);
        m.elapsedMillis = 605_000;
        m.update(2_066);
        assertEquals("10:05", m.timeLabel);
    }
}
