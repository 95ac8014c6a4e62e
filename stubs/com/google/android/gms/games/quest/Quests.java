// Stand-in for the Google Play games services Quests API (not served by any registry).
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Quests {

    /** Quests completed and not yet claimed: load gives these, claim removes one. */
    public final List<Quest> completed = new CopyOnWriteArrayList<>();
    public QuestUpdateListener listener;

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        this.listener = listener;
    }

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("questSelectors", questSelectors);
    }

    public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder, boolean forceReload) {
        // The selectors, sort order and reload flag are ignored and every stored completed quest
        // is given, while the real call filters quests by selector.
        final QuestBuffer quests = new QuestBuffer(new ArrayList<>(completed));
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult() {
            public Status getStatus() {
                return new Status(0);
            }

            public QuestBuffer getQuests() {
                return quests;
            }
        });
    }

    /** Fails when no completed quest has the id. */
    public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
        // The milestone id is ignored and only the quest id is matched, while the real call claims
        // the named milestone.
        Quest found = null;
        for (Quest q : completed) {
            if (q.getQuestId().equals(questId)) {
                found = q;
            }
        }
        completed.remove(found);
        final Quest quest = found;
        return new PendingResult<ClaimMilestoneResult>(new ClaimMilestoneResult() {
            public Status getStatus() {
                return new Status(quest != null ? 0 : 1);
            }

            public Quest getQuest() {
                return quest;
            }
        });
    }

    public interface LoadQuestsResult extends Result {
        QuestBuffer getQuests();
    }

    public interface ClaimMilestoneResult extends Result {
        Quest getQuest();
    }
}
