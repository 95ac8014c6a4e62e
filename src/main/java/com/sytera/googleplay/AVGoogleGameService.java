/*
 * Wraps a GameHelper sign-in helper and the Google Play Games API so game code can reach
 * achievements, leaderboards, quests and events through GooglePlayInterface. The activity's
 * lifecycle calls (onStart, onStop, onActivityResult) are forwarded to the helper. A successful
 * sign-in triggers a one-time quest setup: this object registers as quest listener, prepares the
 * milestone-claim callback and loads quests. Each quest reported, either by the listener or by
 * that load, is claimed, and the reward data of a successful claim is parsed into key/value pairs
 * for the QuestCompletedListener.
 */
package com.sytera.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sytera.utils.AVDebug;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.io.UnsupportedEncodingException;

public class AVGoogleGameService implements GameHelper.GameHelperListener, GooglePlayInterface, QuestUpdateListener {

    /**
     * Request code passed to startActivityForResult by showAchievements and also by both
     * leaderboard screens.
     */
    final int REQUEST_ACHIEVEMENTS = 3322101;
    final int REQUEST_LEADERBOARDS = 3323101;
    protected GameHelper mHelper;
    protected String mDebugTag = "BaseGameActivity";
    protected boolean mDebugLog = false;
    private Activity activity;
    Context cont;
    /**
     * Receives quest completion notices and parsed rewards; when null, both are skipped and only a
     * log line is written for rewards.
     */
    private QuestCompletedListener ql;
    private EventCallback ec;
    /**
     * Guards CheckQuestsRegistered so that listener registration and callback setup happen once
     * per object.
     */
    private boolean registeredQuests;

    /**
     * Builds and sets up a GameHelper for the games client with this object as listener, so
     * onSignInSucceeded and onSignInFailed come back here.
     */
    public AVGoogleGameService(Activity act) {
        this.activity = act;
        cont = activity;
        mHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
        mHelper.setup(this);
    }

    /**
     * Unlike the public constructor, this one creates no GameHelper, and setRequestedClients has
     * an empty body here, so mHelper is not assigned by this class on this path.
     */
    protected AVGoogleGameService(Context cont, Activity act, int requestedClients) {
        this.activity = act;
        this.cont = cont;
        setRequestedClients(requestedClients);
    }

    @Override
    public void setQuestCompletedListener(QuestCompletedListener ql) {
        this.ql = ql;
    }

    @Override
    public void incrementQuestEvent(String eventID, int amount) {
        // Registration comes first so that a freshly signed-in session is listening before an
        // event that may complete a quest is sent.
        CheckQuestsRegistered();

        try {
            // The increment is skipped silently when the client is not connected, and any
            // exception from the call is swallowed, so callers get no signal of failure.
            if (mHelper.getApiClient().isConnected())
                Games.Events.increment(mHelper.getApiClient(), eventID, amount);
        } catch (Exception e) {

        }
    }

    /**
     * Runs once and only while signed in; called before sign-in it does nothing, and a later call,
     * such as the one from onSignInSucceeded, performs the setup.
     */
    private void CheckQuestsRegistered() {
        if (!registeredQuests && isSignedIn()) {
            Log.v("QUEST", "register quest listener");
            Games.Quests.registerQuestUpdateListener(mHelper.getApiClient(), this);
            registeredQuests = true;

            // The claim callback is assigned before checkForCompletedQuests runs, because quests
            // loaded there are claimed in onQuestCompleted with this callback attached.
            mClaimMilestoneResultCallback = new
                    ResultCallback<Quests.ClaimMilestoneResult>() {
                        @Override
                        public void onResult(Quests.ClaimMilestoneResult result) {
                            onMilestoneClaimed(result);
                        }
                    };

            checkForCompletedQuests();
        }
    }

    @Override
    public void showQuests() {
        CheckQuestsRegistered();

        // Opens the platform quest screen filtered by a fixed selector array; the result under
        // request code 0 is not handled in this class.
        Intent questsIntent = Games.Quests.getQuestsIntent(mHelper.getApiClient(),
                new int[]{2, 101, 3});
        activity.startActivityForResult(questsIntent, 0);
    }

    @Override
    public void onQuestCompleted(Quest quest) {

        // Claims the quest's current milestone; the reward arrives later through
        // onMilestoneClaimed, not here.
        Games.Quests.claim(mHelper.getApiClient(), quest.getQuestId(),
                quest.getCurrentMilestone().getMilestoneId())
                .setResultCallback(mClaimMilestoneResultCallback);
        Log.v("QUEST", "completed " + quest.getName());
        // The completion notice goes out right after the claim is issued, without waiting for the
        // claim result.
        if (ql != null) {
            ql.showQuestCompleted(quest.getName(), quest.getDescription());
        }
    }

    private ResultCallback<Quests.ClaimMilestoneResult> mClaimMilestoneResultCallback;

    private void giveReward(String reward) {
        try {
            if (ql != null) {
                // Strips braces, quotes, newlines and tabs, then splits on commas; for example
                // {"coins":"50","gems":"2"} becomes coins:50,gems:2, which gives the entries
                // coins:50 and gems:2.
                String[] vals = reward.replace("{", "").replace("}", "").replace("\"", "").replace("\n", "").replace("\t", "").split(",");

                for (int i = 0; i < vals.length; i++) {
                    // Each entry is tried on its own: an entry without a colon fails on entry[1]
                    // and is skipped while the rest are still rewarded, and with more than one
                    // colon only the first two parts are used.
                    try {
                        String[] entry = vals[i].split(":");
                        ql.giveReward(entry[0], entry[1]);
                        Log.v("QUEST", "rewarding " + entry[0] + "," + entry[1]);
                    } catch (Exception e) {
                    }
                }
                Log.v("QUEST", "completed gonna show the user they dun it");

            } else {
                Log.v("QUEST", "completed ql was null");
            }

        } catch (Exception e) {
        }
    }

    public void onMilestoneClaimed(Quests.ClaimMilestoneResult result) {

        try {
            // Only a successful claim yields a reward; a failed status is ignored, and the reward
            // bytes are decoded as UTF-8 text before parsing.
            if (result.getStatus().isSuccess()) {
                String reward = new String(result.getQuest().getCurrentMilestone().getCompletionRewardData(), "UTF-8");
                giveReward(reward);

            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }

    }

    @Override
    public void checkForCompletedQuests() {
        // Created lazily on first use and reused for later loads.
        if (ec == null) {
            ec = new EventCallback(activity);
        }
        int[] selection = new int[]{101};
        // forceReload is true, so the load fetches fresh quest data instead of relying on the
        // local cache.
        PendingResult<Quests.LoadQuestsResult> pr =
                Games.Quests.load(mHelper.getApiClient(),
                        selection, 0, true);
        pr.setResultCallback(ec);
    }

    class EventCallback implements ResultCallback {

        Activity m_parent;

        public EventCallback(Activity main) {
            this.m_parent = main;
        }

        @Override
        public void onResult(Result result) {
            // Casts without checking, which holds because this callback is attached only to the
            // quest load in checkForCompletedQuests. Every returned quest goes to
            // onQuestCompleted, which claims it and notifies the listener, and the buffer is
            // closed afterwards to release its data.
            Quests.LoadQuestsResult r = (Quests.LoadQuestsResult) result;
            QuestBuffer eb = r.getQuests();
            for (int i = 0; i < eb.getCount(); i++) {
                Quest e = eb.get(i);
                onQuestCompleted(e);
            }
            eb.close();
        }

    }

    /**
     * Accepts client flags and scopes but stores nothing.
     */
    protected void setRequestedClients(int requestedClients, String... additionalScopes) {
    }

    @Override
    public void onStart() {
        mHelper.onStart(activity);
    }

    @Override
    public void onStop() {
        mHelper.onStop();
    }

    /**
     * Must be called from the hosting activity's onActivityResult so the helper receives activity
     * results; the arguments are forwarded unchanged.
     */
    public void onActivityResult(int request, int response, Intent data) {


        AVDebug.Log("GameHelper", "OnActivityResult");
        mHelper.onActivityResult(request, response, data);

    }

    @Override
    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    @Override
    public void signIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    @Override
    public void signOut() {
        mHelper.signOut();
    }

    protected void enableDebugLog(boolean enabled, String tag) {
        mDebugLog = enabled;
        mDebugTag = tag;
        if (mHelper != null)
            mHelper.enableDebugLog(enabled);
    }

    @Override
    public String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // This is the first point where quest registration can succeed, since
        // CheckQuestsRegistered requires isSignedIn.
        CheckQuestsRegistered();

    }

    /**
     * Unlock this achievement.
     */
    @Override
    public void unlockAchievement(String achievementId) {
        Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
    }

    /**
     * Increment the progress of an event achievement by the numSteps specified.
     */
    @Override
    public void incrementAchievement(String achievementId, int numSteps) {
        Games.Achievements.increment(mHelper.getApiClient(), achievementId, numSteps);
    }

    @Override
    public void showAchievements() {
        activity.startActivityForResult(
                Games.Achievements.
                        getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    /**
     * Upload the score to the specified leaderboard.
     *
     * @param leaderboardId
     */
    @Override
    public void updateLeaderboard(String leaderboardId, float
            score) {

        // Scores of zero or below are not submitted. The float is truncated toward zero, so 12.9
        // becomes 12, and 0.5 passes the check but submits 0.
        if (score > 0) {
            Games.Leaderboards.submitScore(mHelper.getApiClient(),
                    leaderboardId, (long) score);
        }
    }

    @Override
    public void showLeaderboard(String leaderboard) {
        activity.startActivityForResult(
                Games.Leaderboards
                        .getLeaderboardIntent(mHelper.getApiClient(), leaderboard),
                REQUEST_ACHIEVEMENTS);
    }

    @Override
    public void showLeaderboards() {
        activity.startActivityForResult(
                Games.Leaderboards
                        .getAllLeaderboardsIntent(mHelper.getApiClient()),
                REQUEST_ACHIEVEMENTS);
    }

    @Override
    public boolean isAvailable() {
        // True only when the availability check returns SUCCESS; any other status, such as a
        // missing or outdated service, gives false.
        return GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

}
