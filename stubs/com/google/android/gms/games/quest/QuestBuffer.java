// Stand-in for the Google Play games services QuestBuffer (not served by any registry).
package com.google.android.gms.games.quest;

import java.util.List;

public class QuestBuffer {

    private final List<Quest> m_Quests;

    QuestBuffer(List<Quest> quests) {
        m_Quests = quests;
    }

    public int getCount() {
        return m_Quests.size();
    }

    public Quest get(int i) {
        return m_Quests.get(i);
    }

    /**
     * The empty body frees nothing, while the real buffer's close releases its data.
     */
    public void close() {
    }
}
