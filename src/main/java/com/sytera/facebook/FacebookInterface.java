package com.sytera.facebook;

import com.sytera.core.facebook.FaceBookMessageCompletion;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.StringDelayedCode;

/**
 * 
 * Interface for the Facebook class.
 * 
 */
public interface FacebookInterface {

	/**
	 * TIMEOUT Default timeout when communicating with Facebook. 2 mintues
	 */
	public static final long TIMEOUT = 1000 * 60 * 2; // time out of 2 mins

	/**
	 * Get the user name of the user currently logged into facebook in the
	 * device.
	 * 
	 * @param cd
	 *            the delayed code to run on completion
	 */
	public void getUserName(StringDelayedCode cd);

	/**
	 * Posts a high score to the leaderboard on Facebook.
	 * 
	 * @param score
	 *            the score to set
	 * @param checkPermissions
	 *            whether it should check for permissions
	 */
	public void postScore(int score, boolean checkPermissions);

	/**
	 * Get the current leaderboard scores.
	 * 
	 * @return the scores
	 */
	public FacebookScore[] getScores();

	/**
	 * Get the latest leaderboard scores from Facebook. You must call this in
	 * order to get the current leaderboard scores.
	 * 
	 * @param cd
	 *            the delayed code to run once it has completed
	 */
	public void fetchScores(DelayedCode cd);

	/**
	 * For the user to log onto facebook
	 */
	public void login();
	
	/**
	 * Login to Facebook.
	 * 
	 * @param cd
	 *            the code to run once it has logged in
	 */
	public void login(LoginDelayedCode cd);

	/**
	 * checks if user is logged in
	 * 
	 * @return boolean true if logged in, false if not logged in
	 */
	public boolean isLoggedIn();

	/**
	 * Logs out of the app from Facebook.
	 */
	public void logout();

	/**
	 * Invite the user's friends to the app.
	 */
	public void inviteFriends();

	/**
	 * Post a like to Facebook (like might be a page or whatever)
	 * 
	 * @param onComplete
	 *            the code to run once it's completed
	 * @param checkPermissions
	 *            wether to check the permissions or not
	 * @param link
	 *            the address to like
	 */
	public void like(FaceBookMessageCompletion onComplete, boolean checkPermissions, String link);

	/**
	 * Post a message to the user's facebook post.
	 * 
	 * @param name
	 *            featured name
	 * @param caption
	 *            featured caption
	 * @param description
	 *            featured description
	 * @param link
	 *            link in post
	 * @param Image
	 *            featured image
	 * @param onComplete
	 *            the code to run on completion
	 */
	public void postMessage(String name, String caption, String description, String link, String Image, FaceBookMessageCompletion onComplete);

	/**
	 * simply shows a facebook message panel
	 * 
	 * @param message
	 * @param link
	 */
	public void message(String message, String link);

	/**
	 * Used for getting the user's facebook ID.
	 * 
	 * @param codeToRun
	 *            the code to run afterwards.
	 */
	public void getUserId(StringDelayedCode codeToRun);

	/**
	 * Gets the ID of the logged in user.
	 * 
	 * @return the user id.
	 */
	public String getUserId();

}
