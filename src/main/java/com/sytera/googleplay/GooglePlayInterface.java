/*
 * Declares every Google Play games call the game makes, so shared code can use sign-in,
 * achievements, leaderboards and quests without platform types. isAvailable and isSignedIn let
 * callers check before acting, and onStart and onStop take the host's lifecycle calls.
 */
package com.sytera.googleplay;

/**
 * Google Play games services as the game sees them: sign-in, achievements, leaderboards and
 * quests.
 */
public interface GooglePlayInterface {

    void signIn();

    void signOut();

    boolean isSignedIn();

    boolean isAvailable();

    String getInvitationId();

    void onStart();

    void onStop();

    void unlockAchievement(String achievementId);

    void incrementAchievement(String achievementId, int numSteps);

    void showAchievements();

    void updateLeaderboard(String leaderboardId, float score);

    void showLeaderboard(String leaderboardId);

    void showLeaderboards();

    void incrementQuestEvent(String eventID, int amount);

    void showQuests();

    void setQuestCompletedListener(QuestCompletedListener ql);

    void checkForCompletedQuests();
}
