/*
 * Social-login interface for desktop with nothing connected: the user is never logged in, the user
 * id and scores are null, and every action returns without effect, including login, messaging,
 * likes, invites and score posting. None of the callbacks passed in, such as StringDelayedCode or
 * FaceBookMessageCompletion, is ever invoked, so a caller that waits on one gets no answer.
 */
package launcher;

import com.sytera.core.facebook.FaceBookMessageCompletion;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookScore;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.StringDelayedCode;

public class DesktopFacebook implements FacebookInterface{

	@Override
	public void login() {
		
	}

	@Override
	public void login(LoginDelayedCode cd) {
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void message(String message, String url) {
		
	}

	@Override
	public void getUserName(StringDelayedCode cd) {
		
	}

	@Override
	public void getUserId(StringDelayedCode cd) {
		
	}

	@Override
	public String getUserId() {
		return null;
	}

	@Override
	public void postMessage(String message, String title, String caption,
			String url1, String url2, FaceBookMessageCompletion onComplete) {
		
	}

	@Override
	public void like(FaceBookMessageCompletion onComplete,
			boolean onlyIfLoggedIn, String page_id) {
		
	}

	@Override
	public void inviteFriends() {
		
	}

	@Override
	public void fetchScores(DelayedCode cd) {
		
	}

	@Override
	public FacebookScore[] getScores() {
		return null;
	}

	@Override
	public void postScore(int score, boolean scoreType) {
		
	}

}
