/*
 * Game-service hooks for sign-in, achievements unlocked or incremented by ID, and leaderboard
 * scores and views.
 */
package com.cynemex.blackball.services;

public interface PlatformServices {

    void signIn();
    void unlockAchievement(String achievementID);
    void incrementAchievement(String achievementID, int number);
    void submitScore(String leaderboardID, long score);
    void showLeaderboard(String key);
    boolean isSignedIn();
    void showAchievements();
}
