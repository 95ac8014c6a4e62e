/*
 * Holds the game's global state in static fields and persists part of it to a libGDX Preferences
 * store named "Yeti Slide". load() reads the stored values into the fields and sets loaded. save()
 * writes them back, but only once loaded is true, so load() must run before any save. Fields not
 * written by save(), such as the volumes, the achievement maps and the per-session counters, go
 * back to their declared defaults each time the process starts. The ownership flags in yetisOwned
 * are indexed from 0 to the number of YetiType values minus one, and each is stored under
 * "yetisOwned" plus its index.
 */
package com.sytera.yetislide;

import com.sytera.scene.AVColor;
import com.sytera.yetislide.characters.Yeti;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public class Settings {

    //values
    public static float musicVolume = 1f;
    /**
     * Neither volume is persisted; YetiSlideGame.create copies both into the sound player only
     * when audioOff is false.
     */
    public static float sfxVolume = 1f;
    public static Yeti.YetiType currentYetiType = Yeti.YetiType.YAMBO;
    public static float artScale = 1;
    /**
     * Gate for save(); without it an early save would overwrite stored progress with the default
     * values above.
     */
    public static boolean loaded = false;
    /**
     * Set to the clock time of the last save() that actually ran.
     */
    public static long saveTime = 0;
    /**
     * START_SPEED is a compile-time constant, so this gets 10 even though START_SPEED is declared
     * further down.
     */
    public static float currentSpeed = Settings.START_SPEED;

    //score
    public static int score = 0;
    public static int best = 0;
    public static int totalBirds = 0;
//achievements
    public static int timesMoreFiveBirds = 0;
    public static long timeFirstPlayed = 0;
    public static int timesBeatFriendYambo = 0;
    public static int timesMissedBirds = 0;
    public static int timesMissedCarriage = 0;

    //audio
    public static boolean audioOff = false;

    //control
    public static final float BUTTON_SCALE = 15f;

    //speed
    public static final float START_SPEED = 10;
    public static final float MAX_SPEED = 13;

    // Preference keys
    public static final String TIMES_BEAT_FRIEND_YAMBO = "timesBeatFriendYambo";
    /**
     * Key strings for the Preferences store; renaming one orphans the value already saved under
     * the old key.
     */
    public static final String TIMES_MISSED_BIRDS = "timesMissedBirds";
    public static final String TIMES_MISSED_CARRIAGE = "timesMissedCarriage";
    public static final String TIMES_MORE_FIVE_BIRDS = "timesMoreFiveBirds";
    public static final String TIME_FIRST_PLAYED = "timeFirstPlayed";

    //tints
    public static AVColor endColour = new AVColor(0.3f, .3f, .7f, 1);
    public static AVColor startColour = new AVColor(1f, 1f, 1f, 1);
    public static AVColor currentTint = new AVColor(1f, 1f, 1f, 1);
    public static boolean gettingDark = true;
    public static int currentTintTime = 0;
    public static int tintDuration = 60;

    public static boolean doneTutorial = false;
    /**
     * Private keys are only used by save() and load() in this class.
     */
    private static String DONE_TUTORIAL = "doneTutorial";

    public static boolean inAppBought = false;
    private static String IN_APP_BOUGHT = "in_app_bought";

    public static boolean checkAfterPurchase = false;

    /**
     * Price per yeti type; SNOW_YETI costs 0, which matches load() always marking it owned.
     */
    public static Map<Yeti.YetiType, Integer> yetiPrices = new HashMap<Yeti.YetiType, Integer>() {{
        put(Yeti.YetiType.YAMBO, 350);
        put(Yeti.YetiType.BEOWULF, 450);
        put(Yeti.YetiType.SANTA, 2512);
        put(Yeti.YetiType.SNOW_YETI, 0);
        put(Yeti.YetiType.BIGFOOT, 200);
    }};

    public static Map<Yeti.YetiType, Boolean> boughtCumulative = new HashMap<Yeti.YetiType, Boolean>() {{
        put(Yeti.YetiType.YAMBO, false);
        put(Yeti.YetiType.BEOWULF, true);
        put(Yeti.YetiType.SANTA, true);
        put(Yeti.YetiType.SNOW_YETI, true);
        put(Yeti.YetiType.BIGFOOT, false);
    }};

    // Yetis to check if they have been bought
    public static boolean[] yetisOwned = new boolean[Yeti.YetiType.values().length];

    public static boolean hasRated = false;

    public static String CAN_SHOW_RATING = "canShowRating";
    public static boolean ratingPop = false;

    public static int timesScoreBeat = 0;
    public static String TIMES_SCORE_BEAT = "timesScoreBeat";

    // -----------Achievements for rewards --------------

    public static final String BEST_SCORE = "bestScore";
    public final static String CURRENT_YETI = "currentYeti";
    private final static String AUDIO_OFF = "audioOff";
    public final static String TOTAL_BIRDS = "totalBirds";
    public final static String YETIS_OWNED = "yetisOwned";

    /**
     * Keyed by achievement id strings, all false at start and never written by save() or load(),
     * so they reset every launch.
     */
    public static Map<String, Boolean> achievementsUnlocked = new HashMap<String, Boolean>() {{
        put("CgkI5d3e2cACEAIQCg", false);
        put("CgkI5d3e2cACEAIQCQ", false);
        put("CgkI5d3e2cACEAIQBQ", false);
        put("CgkI5d3e2cACEAIQBg", false);
        put("CgkI5d3e2cACEAIQAw", false);
        put("CgkI5d3e2cACEAIQAQ", false);
        put("CgkI5d3e2cACEAIQDA", false);
        put("CgkI5d3e2cACEAIQBA", false);
        put("CgkI5d3e2cACEAIQAA", false);
        put("CgkI5d3e2cACEAIQBw", false);
        put("CgkI5d3e2cACEAIQDg", false);
        put("CgkI5d3e2cACEAIQDQ", false);
        put("CgkI5d3e2cACEAIQDw", false);
        put("CgkI5d3e2cACEAIQEA", false);
        put("CgkI5d3e2cACEAIQCA", false);
        put("CgkI5d3e2cACEAIQEg", false);
        put("CgkI5d3e2cACEAIQEQ", false);
        put("CgkI5d3e2cACEAIQCw", false);
        put("CgkI5d3e2cACEAIQAg", false);
    }};

    /**
     * Holds the same keys as achievementsUnlocked; add or remove an id in both maps together.
     */
    public static Map<String, Boolean> achievementOnPlay = new HashMap<String, Boolean>() {{
        put("CgkI5d3e2cACEAIQCg", false);
        put("CgkI5d3e2cACEAIQCQ", false);
        put("CgkI5d3e2cACEAIQBQ", false);
        put("CgkI5d3e2cACEAIQBg", false);
        put("CgkI5d3e2cACEAIQAw", false);
        put("CgkI5d3e2cACEAIQAQ", false);
        put("CgkI5d3e2cACEAIQDA", false);
        put("CgkI5d3e2cACEAIQBA", false);
        put("CgkI5d3e2cACEAIQAA", false);
        put("CgkI5d3e2cACEAIQBw", false);
        put("CgkI5d3e2cACEAIQDg", false);
        put("CgkI5d3e2cACEAIQDQ", false);
        put("CgkI5d3e2cACEAIQDw", false);
        put("CgkI5d3e2cACEAIQEA", false);
        put("CgkI5d3e2cACEAIQCA", false);
        put("CgkI5d3e2cACEAIQEg", false);
        put("CgkI5d3e2cACEAIQEQ", false);
        put("CgkI5d3e2cACEAIQCw", false);
        put("CgkI5d3e2cACEAIQAg", false);
    }};

    /**
     * None of these fields is persisted, so each launch starts with these values.
     */
    public static boolean Weee = false;
    public static boolean CheckItOut = false;
    public static long timeSinceLastInterstitial = 0;
    public static int playCount = 0;
    public static boolean firstTime = false;

    /**
     * Persisted under TIME_SINCE_CHECK_LEADER, unlike the fields just above.
     */
    public static long timeSinceCheckLeader = 0;
    public final static String TIME_SINCE_CHECK_LEADER = "timeSinceCheckLeader";


    /**
     * Writes every persisted field and commits with flush(); does nothing until load() has set
     * loaded.
     */
    public static void save() {
        if (loaded) {
            saveTime = System.currentTimeMillis();
            // The store name must match the one in load(), or the two read and write different
            // stores.
            Preferences p = Gdx.app.getPreferences("Yeti Slide");
            p.putInteger(TIMES_MORE_FIVE_BIRDS, timesMoreFiveBirds);
            // Writes the current time when no first-play time is stored (getLong gives 0) or the
            // stored time is later than now; otherwise the stored time is kept, and the
            // timeFirstPlayed field itself is never written.
            if (System.currentTimeMillis() < p.getLong(TIME_FIRST_PLAYED) || p.getLong(TIME_FIRST_PLAYED) == 0) {
                p.putLong(TIME_FIRST_PLAYED, System.currentTimeMillis());
            }
            p.putInteger(TIMES_BEAT_FRIEND_YAMBO, timesBeatFriendYambo);
            p.putInteger(TIMES_MISSED_BIRDS, timesMissedBirds);
            p.putInteger(TIMES_MISSED_CARRIAGE, timesMissedCarriage);
            p.putInteger(TIMES_SCORE_BEAT, timesScoreBeat);

            p.putBoolean(AUDIO_OFF, audioOff);
            p.putInteger(CURRENT_YETI, currentYetiType.getValue());
            p.putInteger(TOTAL_BIRDS, totalBirds);
            p.putBoolean(DONE_TUTORIAL, doneTutorial);
            p.putBoolean(IN_APP_BOUGHT, inAppBought);
            p.putLong(TIME_SINCE_CHECK_LEADER, timeSinceCheckLeader);

            // Adding a YetiType value adds a new key here; older stores lack it and load() reads
            // it as false.
            for (int i = 0; i < Yeti.YetiType.values().length; i++) {
                p.putBoolean("yetisOwned" + i, yetisOwned[i]);
            }
            // Keeps the higher of score and best, e.g. score 120 with best 100 stores 120 and
            // raises best to 120.
            if (score > best) {
                p.putInteger(BEST_SCORE, score);
                best = score;
            } else {
                p.putInteger(BEST_SCORE, best);
            }
            // hasRated round-trips through the CAN_SHOW_RATING key in both save() and load().
            p.putBoolean(CAN_SHOW_RATING, hasRated);

            // Without flush() the put calls are not committed to the store.
            p.flush();
        }
    }

    /**
     * Changes only memory; a later save() is needed to store the flags.
     */
    public static void buyAllYetis() {
        for (int i = 0; i < Yeti.YetiType.values().length; i++) {
            yetisOwned[i] = true;
        }
    }

    /**
     * libGDX returns 0 or false for missing keys, so a first run leaves every counter at 0 and
     * every flag false.
     */
    public static void load() {

        Preferences p = Gdx.app.getPreferences("Yeti Slide");
        timesMoreFiveBirds = p.getInteger(TIMES_MORE_FIVE_BIRDS);
        timeFirstPlayed = p.getLong(TIME_FIRST_PLAYED);
        timesBeatFriendYambo = p.getInteger(TIMES_BEAT_FRIEND_YAMBO);
        timesMissedBirds = p.getInteger(TIMES_MISSED_BIRDS);
        timesMissedCarriage = p.getInteger(TIMES_MISSED_CARRIAGE);

        audioOff = p.getBoolean(AUDIO_OFF);
        totalBirds = p.getInteger(TOTAL_BIRDS);
        timeSinceCheckLeader = p.getLong(TIME_SINCE_CHECK_LEADER);
        timesScoreBeat = p.getInteger(TIMES_SCORE_BEAT);

        // The stored number is matched against getValue() of each type; with no match,
        // currentYetiType keeps its current value.
        int yeti = p.getInteger(CURRENT_YETI);
        for (int i = 0; i < Yeti.YetiType.values().length; i++) {
            if (Yeti.YetiType.values()[i].getValue() == yeti) {
                currentYetiType = Yeti.YetiType.values()[i];
            }
            yetisOwned[i] = p.getBoolean("yetisOwned" + i);
        }
        // Forced after reading so this yeti counts as owned whatever the store holds.
        yetisOwned[Yeti.YetiType.SNOW_YETI.getValue()] = true;
        best = p.getInteger(BEST_SCORE);
        doneTutorial = p.getBoolean(DONE_TUTORIAL);
        inAppBought = p.getBoolean(IN_APP_BOUGHT);
        hasRated = p.getBoolean(CAN_SHOW_RATING);

        // From here on save() is allowed to write.
        loaded = true;
    }

}
