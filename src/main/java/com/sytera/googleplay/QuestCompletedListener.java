/*
 * Both methods take plain strings, so a listener needs no Google Play types.
 */
package com.sytera.googleplay;

/**
 * Told when a quest completes, and given each key/value pair of its milestone reward.
 */
public interface QuestCompletedListener {

    void showQuestCompleted(String name, String description);

    void giveReward(String key, String value);
}
