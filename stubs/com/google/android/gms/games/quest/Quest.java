// Stand-in for the Google Play games services Quest (not served by any registry).
package com.google.android.gms.games.quest;

public interface Quest {

    String getQuestId();

    String getName();

    String getDescription();

    Milestone getCurrentMilestone();
}
