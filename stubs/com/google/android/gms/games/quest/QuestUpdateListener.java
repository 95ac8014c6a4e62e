// Stand-in for the Google Play games services QuestUpdateListener (not served by any registry).
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {

    void onQuestCompleted(Quest quest);
}
