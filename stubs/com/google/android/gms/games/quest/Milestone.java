// Stand-in for the Google Play games services quest Milestone (not served by any registry).
package com.google.android.gms.games.quest;

public interface Milestone {

    String getMilestoneId();

    byte[] getCompletionRewardData();
}
