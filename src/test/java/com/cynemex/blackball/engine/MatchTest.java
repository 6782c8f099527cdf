/*
 * Checks Match's rules for goals, bounces, the end of a match, bot aiming, bot swaps and the
 * clock. It sets fields directly and steps parts of the engine by hand instead of running a loop.
 * start builds a 600x300 match, starts it at time 0 and fixes frameDelta at 0.33. step places a
 * body with a chosen previous position, then runs Collider.integrate on that body alone. update
 * takes a timestamp in milliseconds, so successive calls pass increasing values.
 */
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
        assertEquals(0, m.leftPlayer.score);
        // At 605 the ball is not far enough past the 600 line to score, and it is not moved back
        // either; at 612 it scores.
        assertEquals(605, m.ball.x, 0);
        step(m, m.ball, 612, 150, 0, 0);
        assertEquals(1, m.leftPlayer.score);
        // A goal sets replaying, paused and goalRequested together.
        assertTrue(m.replaying && m.paused && m.goalRequested);
        // -12 is the same distance past the left line, and scores for the right player.
        step(m, m.ball, -12, 150, 0, 0);
        assertEquals(1, m.rightPlayer.score);
        step(m, m.leftPlayer, 612, 150, 0, 0);
        // A player never scores: instead it is held at 578, inside the right wall.
        assertEquals(578, m.leftPlayer.x, 0);
        assertEquals(1, m.leftPlayer.score);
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
        // The bounce off the post left the score unchanged.
        assertEquals(0, m.leftPlayer.score);
    }

    @Test
    public void theMatchEndsWhenTheRightBotHasThree() {
        Match m = start(0);
        m.leftPlayer.score = 5;
        m.rightPlayer.score = 2;
        // At 5 to 2, the update at 33 ms does not end the match.
        m.update(33);
        assertFalse(m.gameOver);
        m.rightPlayer.score = 3;
        // The match ends as soon as the right bot reaches three, even while behind, and the
        // whistle is requested.
        m.update(66);
        assertTrue(m.gameOver && m.whistleRequested);
        Match level = start(0);
        level.leftPlayer.score = 3;
        level.rightPlayer.score = 3;
        level.update(33);
        // A level 3 to 3 with no extra time also ends the match.
        assertTrue(level.gameOver);
        // With extra time, a level score plays on until a goal breaks it.
        MatchConfig config = new MatchConfig();
        config.extraMinutes = 1;
        Match extra = new Match(config, 600, 300);
        extra.startMatch(0);
        extra.leftPlayer.score = 3;
        extra.rightPlayer.score = 3;
        extra.update(33);
        // With extraMinutes 1, a level score grants extra time instead of ending the match.
        assertTrue(extra.extraTimeGiven && !extra.gameOver);
        extra.update(66);
        assertFalse(extra.gameOver);
        extra.leftPlayer.score = 4;
        extra.update(99);
        assertTrue(extra.gameOver);
    }

    @Test
    public void botsAimThroughTheGoalCentresAndHoldAnAimWithinSixDegreesAcrossNorth() {
        MatchConfig config = new MatchConfig();
        config.leftBot = 3;
        config.rightBot = 3;
        Match m = new Match(config, 600, 300);
        m.startMatch(0);
        m.ball.x = 560;
        m.ball.y = 150;
        // Both bots stand on the line from the right goal's centre (600, 150) through the ball,
        // facing along it: the left one (90) to attack, the right one (270) to defend.
        m.leftPlayer.x = 530;
        m.leftPlayer.y = 150;
        m.rightPlayer.x = 590;
        m.rightPlayer.y = 150;
        m.leftPlayer.settle();
        m.rightPlayer.settle();
        assertEquals(90, m.leftPlayer.angle, 0);
        assertEquals(270, m.rightPlayer.angle, 0);
        // Facing 359 with the target at 1 degree: 2 degrees apart, so no turn either way.
        double sin = Math.sin(Math.toRadians(1)) * 100, cos = Math.cos(Math.toRadians(1)) * 100;
        m.rightPlayer.angle = 359;
        m.rightPlayer.steerToward(590 + sin, 150 - cos);
        m.leftPlayer.angle = 359;
        // steerBetween is checked on the same 2 degree gap as steerToward, and both leave the
        // angle at 359.
        m.leftPlayer.steerBetween(sin, 0, cos, 0);
        assertEquals(359, m.rightPlayer.angle, 0);
        assertEquals(359, m.leftPlayer.angle, 0);
    }

    @Test
    public void theRightBotIsSwappedAtTheThresholdsAndPlaysOn() {
        Match m = start(1);
        // scoreGoal(2) leaves the RepulsionBot in place.
        m.scoreGoal(2);
        assertTrue(m.rightPlayer instanceof RepulsionBot);
        // Goals for side 1 one short of swapScoreOffset keep the bot; the goal that reaches it
        // swaps in an AggressiveBot.
        for (int i = 1; i < m.swapScoreOffset; i++) m.scoreGoal(1);
        assertTrue(m.rightPlayer instanceof RepulsionBot);
        m.scoreGoal(1);
        assertTrue(m.rightPlayer instanceof AggressiveBot);
        // The replacement keeps the right side's score of 1.
        assertEquals(1, m.rightPlayer.score);
        // Replay is cleared by hand so that update runs the new bot, whose thrust then reads 1.0.
        m.replaying = false;
        m.update(33);
        assertEquals(1.0, m.rightPlayer.thrust, 0);
    }

    @Test
    public void theClockCountsAtMost33MsAFrameAndLabelsMinutesAndSeconds() {
        Match m = start(0);
        m.elapsedMillis = 9_000;
        // The jump from 0 to 2000 ms counts only 33 ms, so 9000 becomes 9033, labelled 00:09.
        m.update(2_000);
        assertEquals(9_033, m.elapsedMillis);
        assertEquals("00:09", m.timeLabel);
        // 75367 plus 33 gives 75400 ms, which is 75 s, labelled 01:15.
        m.elapsedMillis = 75_367;
        m.update(2_033);
        assertEquals("01:15", m.timeLabel);
        // 605000 plus 33 is just over 605 s, which is 10 minutes 5 seconds; the minutes field
        // passes 9 without wrapping.
        m.elapsedMillis = 605_000;
        m.update(2_066);
        assertEquals("10:05", m.timeLabel);
    }
}
