/*
 * One player's name, score and id, ordered by score for sorting.
 */
package com.sytera.facebook;

/**
 * One entry of the Facebook leaderboard. Sorting puts the highest score first.
 */
public class FacebookScore implements Comparable<FacebookScore> {

    public String name;
    public int score;
    public String id;

    public FacebookScore(String name, int score, String id) {
        this.name = name;
        this.score = score;
        this.id = id;
    }

    @Override
    public int compareTo(FacebookScore other) {
        // Comparing other to this reverses the natural order, so scores 90 and 40 sort as 90, 40.
        return Integer.compare(other.score, score);
    }
}
