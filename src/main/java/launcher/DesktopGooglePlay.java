/*
 * Game-services interface for desktop with nothing behind it: isAvailable and isSignedIn return
 * false, and getInvitationId returns null. Sign-in, achievements, leaderboards, quests and the
 * onStart and onStop lifecycle hooks all return at once without effect. The QuestCompletedListener
 * passed in is not stored, so it is never called.
 */
package launcher;

import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.googleplay.QuestCompletedListener;

public class DesktopGooglePlay implements GooglePlayInterface{

	@Override
	public void signIn() {
		
	}

	@Override
	public void signOut() {
		
	}

	@Override
	public void showAchievements() {
		
	}

	@Override
	public void showLeaderboards() {
		
	}

	@Override
	public boolean isSignedIn() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void incrementQuestEvent(String eventID, int amount) {
		
	}

	@Override
	public void showQuests() {
		
	}

	@Override
	public void setQuestCompletedListener(QuestCompletedListener ql) {
		
	}

	@Override
	public void checkForCompletedQuests() {
		
	}

	@Override
	public String getInvitationId() {
		return null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void unlockAchievement(String achievementId) {
		
	}

	@Override
	public void incrementAchievement(String achievementId, int numSteps) {
		
	}

	@Override
	public void updateLeaderboard(String leaderboardID,
			float score) {
		
	}

	@Override
	public void showLeaderboard(String leaderboardID) {
		
	}
}
