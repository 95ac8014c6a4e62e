package com.sytera.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.sytera.core.facebook.FaceBookMessageCompletion;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.scene.AVSprite;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.StringDelayedCode;
import com.sytera.texture.TextureManager;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.graphics.Texture;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Support class to integrate Facebook.
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class AndroidFacebook implements FacebookInterface {
	/**
	 * Read permissions asked for at login. postScore, like and postMessage check that the session
	 * holds all of PUBLISH_PERMISSIONS, and otherwise request them before retrying.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("user_friends");
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	private final String TAG = "AndroidFacebook";
	private DelayedCode handler;

	

	private final boolean pendingPublishReauthorization = false;
	private WebDialog dialog;

	private String userName = "";

	protected GraphUser user;

	private final Activity activity;
	private final Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Completion callbacks keyed by a number that each call takes from nextKey. Each entry lives
	 * from the public call until its Handler reads and removes it; a null value means no callback.
	 * Synchronized, as the public calls may come from another thread than the Handlers'.
	 */
	private final Map<Integer, FaceBookMessageCompletion> completers;
	private final AtomicInteger nextKey = new AtomicInteger();
	/**
	 * Callbacks waiting for a score fetch. Any fetch that completes, with or without error, pops
	 * and runs all of them, newest first.
	 */
	private final Stack<DelayedCode> newScoreCode;
	/**
	 * Static, so the cached leaderboard is shared by every instance. The constructor skips the
	 * fetch when it is already set, and logout resets it to null.
	 */
	private static FacebookScore[] scores;
	private final ArrayList<Texture> facebookTextures;
	private final ArrayList<String> filePaths;

	/**
	 * Graph API error codes that get their own log line in HandleFacebookError; like also treats
	 * ACHIEVEMENT_ALREADY_EARNED as success.
	 */
	private final int ACCESS_TOKEN_REQUIRED = 104;
	private final int ACHIEVEMENT_ALREADY_EARNED = 3501;

	protected String userId;

	private String m_ApplicationId;

	/**
	 * Constructor for facebook interface.
	 * 
	 * @param activity
	 *            the android activity
	 * @param applicationID
	 *            the facebook application ID
	 */
	public AndroidFacebook(Activity activity, String applicationID) {
		m_ApplicationId = applicationID;
		this.activity = activity;
		// Passing false reopens a cached session without showing login UI, so isLoggedIn below can
		// already be true.
		Session.openActiveSession(activity, false, statusCallback);
		completers = Collections.synchronizedMap(new HashMap<Integer, FaceBookMessageCompletion>());
		newScoreCode = new Stack<DelayedCode>();
		facebookTextures = new ArrayList<Texture>();
		filePaths = new ArrayList<String>();
		onLogin = new Stack<LoginDelayedCode>();

		if (isLoggedIn()) {
			// Null callback: this only fills userName and userId.
			getUserName(null);
			// Field initializers, including the Handler fields, run before this body, so
			// fetchScores can already post to newScoreHandler here.
			if (scores == null) {
				// Empty callback; the fetch only fills the shared scores cache.
				fetchScores(new DelayedCode() {
					public void codeToRun() {
					}
				});
			}
		}
	}

	/**
	 * method to be called on activity's onStart
	 */
	public void onStart() {
		// Any exception here, including one from a missing active session, is swallowed so this
		// lifecycle call never throws.
		try {
			Session.getActiveSession().addCallback(statusCallback);
		} catch (Exception e) {

		}
	}

	/**
	 * method to be called on activity's onResume
	 */
	public void onResume() {
		// Must stay paired with deactivateApp in onPause.
		AppEventsLogger.activateApp(activity);
	}

	/**
	 * method to be called on activity's onPause
	 */
	public void onPause() {
		AppEventsLogger.deactivateApp(activity);
	}

	/**
	 * method to be called on activity's onStop
	 */
	public void onStop() {
		// Exceptions are swallowed, as in onStart.
		try {
			Session.getActiveSession().removeCallback(statusCallback);
		} catch (Exception e) {

		}
	}

	/**
	 * method to be called onActivityResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets the session finish a login or permission flow that returned to the activity;
		// exceptions are swallowed.
		try {
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}

	
	
	private final Stack<LoginDelayedCode> onLogin;
	
	@Override
	public void login(LoginDelayedCode cd) {
		cd.startTime = System.currentTimeMillis();
		
		// Runs from SessionStatusCallback once the session is open; the stack makes the most
		// recently queued code run first.
		onLogin.push(cd);
		
		login();
	}
	
	
	@Override
	public void login() {
		Session session = Session.getActiveSession();
		// A session that exists but is neither open nor closed is opened in place with
		// PERMISSIONS; any other state goes through openActiveSession with login UI allowed.
		if (session != null && !session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(activity).setPermissions(PERMISSIONS).setCallback(statusCallback));
		} else {
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	/**
	 * checks if user is logged in
	 * 
	 * @return boolean true if logged in, false if not logged in
	 */
	public boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return (session != null && session.isOpened());
	}

	private void HandleFacebookError(FacebookRequestError error) {
		Log.v("AndroidFacebook", "code = " + error.getErrorCode());
		Log.v("AndroidFacebook", "type = " + error.getErrorType());
		Log.v("AndroidFacebook", "subcode = " + error.getSubErrorCode());
		Log.v("AndroidFacebook", "id = " + error.getUserActionMessageId());
		error.getException().printStackTrace();
		switch (error.getErrorCode()) {
		case ACCESS_TOKEN_REQUIRED:
			Log.w("AVFacebook", error.getErrorMessage());
			break;

		case ACHIEVEMENT_ALREADY_EARNED:
			Log.w("AVFacebook", "Already earned achievement specified");
			break;

		default:
			Log.e("AVFacebook", "Error Occurred: " + error.toString());
			break;
		}
	}

	/**
	 * Not implemented; does nothing.
	 * 
	 * @param cd
	 *            unused
	 */
	public void getUserId(StringDelayedCode cd) {
	}

	@Override
	public String getUserId() {
		return userId;
	}

	/**
	 * Get the user name of the user currently logged into facebook in the
	 * device.
	 * 
	 * @param cd
	 *            the delayed code to run on completion
	 */
	public void getUserName(final StringDelayedCode cd) {

		final Session session = Session.getActiveSession();
		Request mesRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				FacebookRequestError error = response.getError();
				if (error != null) {
					System.out.println(error.getErrorMessage());
				} else if (session == Session.getActiveSession()) {
					// Only the first name is kept.
					userName = user.getFirstName();
					userId = user.getId();

					// cd runs only on success for the still-active session; on error it is never
					// called.
					if (cd != null) {
						cd.codeToRun(userName);
					}
				}
			}

		});

		Request.executeBatchAsync(mesRequest);
	}

	private void showDialogWithoutNotificationBar(String action, Bundle params) {
		dialog = (new WebDialog.Builder(activity, Session.getActiveSession(), action, params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error != null && !(error instanceof FacebookOperationCanceledException)) {
				}
				dialog = null;
			}
		}).build();
		Window dialog_window = dialog.getWindow();
		dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}

	/**
	 * Loads a texture for every path equal to ID + ".png" and wraps the last one, returning null
	 * when none match. Each loaded texture is kept so logout can dispose it.
	 */
	private AVSprite addImage(String ID) {
		AVSprite tempImg = null;

		for (int i = 0; i < filePaths.size(); i++) {
			if (filePaths.get(i).equals(ID + ".png")) {
				facebookTextures.add(TextureManager.loadExternalTexture(filePaths.get(i)));
				tempImg = new AVSprite(facebookTextures.get(facebookTextures.size() - 1));
			}
		}

		return tempImg;
	}

	/**
	 * Gets the list of facebook scores. Does not fetch fresh scores, you must
	 * first call fetchScores
	 * 
	 * @return the list of facebook scores
	 */
	public FacebookScore[] getScores() {
		// Sorts the shared array in place and returns it rather than a copy. It is null before the
		// first successful fetch and after logout.
		if (scores != null) {
			Arrays.sort(scores);
			AVDebug.Log("SCORE ", scores.toString());
		}
		return scores;
	}

	/**
	 * Fetches the list of facebook scores from facebook. This must be called
	 * once to actually retrive fresh leaderboard scores.
	 * 
	 * @param cd
	 *            the code to run after it has completed the fetching of scores
	 */
	public void fetchScores(DelayedCode cd) {
		// Each call sends its own request, but whichever request finishes first runs every
		// callback queued so far. A callback can therefore run before its own request returns.
		newScoreCode.add(cd);
		newScoreHandler.sendMessage(newScoreHandler.obtainMessage());
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs this object. Every
	 * Handler here therefore starts its request or dialog on that thread, whatever thread calls
	 * the public method.
	 */
	private final Handler newScoreHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			final Session session = Session.getActiveSession();
			final Bundle fbParams = new Bundle();
			int score = msg.getData().getInt("score");
			fbParams.putString("score", score + "");

			// Each element of the returned data array is read as a user object with name and id,
			// plus a score.
			final Request friendDevicesGraphPathRequest = Request.newGraphPathRequest(session, m_ApplicationId + "/scores", new Request.Callback() {
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error == null) {
						GraphObject graphObject = response.getGraphObject();
						JSONArray scoreArray = (JSONArray) graphObject.getProperty("data");
						AVDebug.Log("FACEBOOK", "SETTING UP SCORES " + scoreArray.length() + " " + graphObject.toString());
						// One slot per returned entry; a slot whose entry fails to parse stays
						// null.
						scores = new FacebookScore[scoreArray.length()];

						for (int i = 0; i < scoreArray.length(); i++) {
							try {
								JSONObject data = (JSONObject) scoreArray.get(i);
								JSONObject user = data.getJSONObject("user");
								String name = (String) user.get("name");
								// Only a score that org.json holds as an Integer passes this cast.
								// Any other value throws, is caught below and leaves the slot
								// null.
								int score = (Integer) data.get("score");
								String id = (String) user.get("id");

								scores[i] = new FacebookScore(name, score, id);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						Arrays.sort(scores);
					} else {
						Log.e(TAG, error.toString());
					}

					// Runs on error too, so waiting callers always resume. An exception from one
					// callback is swallowed so the rest still run.
					while (!newScoreCode.isEmpty()) {
						try {
							DelayedCode cd = newScoreCode.pop();
							cd.codeToRun();
						} catch (Exception ex) {

						}
					}

				}

			});

			friendDevicesGraphPathRequest.executeAsync();
		}
	};

	/**
	 * Posts the score to me/scores. On success the user's cached entry, if any, takes the new
	 * score and the cache is re-sorted.
	 */
	private final Handler scoreHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			final Bundle fbParams = new Bundle();
			// Final so the callback can write it into the cached entry.
			final int score = msg.getData().getInt("score");
			Log.v(TAG, "posting score");
			fbParams.putString("score", score + "");
			
			Request request = new Request(Session.getActiveSession(), "me/scores", fbParams, HttpMethod.POST, new Request.Callback() {
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error == null) {
						for (int i = 0; i < scores.length; i++) {
							if (scores[i].id.equals(userId)) {
								scores[i].score = score;
								Arrays.sort(scores);
							}
						}
						Log.i(TAG, "Score posted successfully to Facebook");
					} else {
						HandleFacebookError(error);
						Log.e(TAG, "Posting Score to Facebook failed: " + error.getErrorMessage());
					}
				}
			});
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	};

	/**
	 * Post a new score to facebook.
	 * 
	 * @param score
	 *            the score to post
	 * @param checkPermissions
	 *            whether to check for permissions or not
	 */
	public void postScore(final int score, boolean checkPermissions) {
		// Posts only when the score beats the user's cached one or the user has no cached entry.
		// With no cache at all, it fetches first.
		Log.v(TAG, "score post start");
		final Session session = Session.getActiveSession();

		// make sure permission has been granted
		if (checkPermissions) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PUBLISH_PERMISSIONS, permissions)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS);
				// Queues a retry with checkPermissions false. SessionStatusCallback runs it on the
				// next status change with an open session, and the retry posts without checking
				// again.
				session.requestNewPublishPermissions(newPermissionsRequest);

				onLogin.push(new LoginDelayedCode() {
					public void codeToRun() {
						postScore(score, false);
					}
				});

				return;
			}
		}
		Log.v(TAG, "score post here");
		if (scores != null) {
			Log.v(TAG, "scores was not null, length is: " + scores.length);
			for (int i = 0; i < scores.length; i++) {
				if (scores[i].id.equals(userId)) {
					// Strictly greater: with a cached 120, posting 120 sends nothing and posting
					// 121 sends it.
					if (score > scores[i].score) {
						Log.v(TAG, "updating score in postScore");
						Message msg = scoreHandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("score", score);
						msg.setData(bundle);
						scoreHandler.sendMessage(msg);
					} else {
						Log.v(TAG, "score was less so not posting");
					}
					// Stops at the first entry with this user's id.
					return;
				}
			}
			
			// This user has no cached entry, so the score is posted unconditionally.
			Log.v(TAG, "updating score in postScore");
			Message msg = scoreHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("score", score);
			msg.setData(bundle);
			scoreHandler.sendMessage(msg);
		} else {
			Log.v(TAG, "scores was null");
			
			fetchScores(new DelayedCode() {
				public void codeToRun() {
					Log.v(TAG, "scores gotten");
					// After this fetch the score is posted when the user has a lower entry or no
					// entry, through the cached path. Scores still null posts nothing.
					if (scores != null) {
						for (int i = 0; i < scores.length; i++) {
							if (scores[i].id.equals(userId)) {
								if (score > scores[i].score) {
									Log.v(TAG, "updating score in postScore");
									Message msg = scoreHandler.obtainMessage();
									Bundle bundle = new Bundle();
									bundle.putInt("score", score);
									msg.setData(bundle);
									scoreHandler.sendMessage(msg);
								} else {
									Log.v(TAG, "score was less so not posting");
								}
								return;
							}
						}
						postScore(score, false);
					} else {
						Log.v(TAG, "scores still null");
					}
				}
			});
		}
	}

	/**
	 * Check if the first collection is a subset of the second
	 * 
	 * @param subset
	 *            the first collection to check
	 * @param superset
	 *            the second collection to check
	 * @return true if first is subset of second, else false
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		// An empty subset returns true; matching uses contains, so order and duplicates do not
		// matter.
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	private final Handler likeHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			final Bundle fbParams = new Bundle();
			final int key = msg.getData().getInt("key");
			final String link = msg.getData().getString("link");
			// The key is removed once read; a null completion means the result is only logged.
			final FaceBookMessageCompletion onComplete = completers.get(key);
			completers.remove(key);

			fbParams.putString("object", link);

			Request request = new Request(Session.getActiveSession(), "me/og.likes", fbParams, HttpMethod.POST, new Request.Callback() {
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error != null) {
						HandleFacebookError(error);
						AVDebug.Log("FACEBOOK LIKE", "LIKE ERROR " + error.toString());
						// An ACHIEVEMENT_ALREADY_EARNED error is reported to the caller as
						// success, not error.
						if (error.getErrorCode() == ACHIEVEMENT_ALREADY_EARNED) {
							if (onComplete != null) {
								onComplete.onSuccess();
							}
						} else {
							if (onComplete != null) {
								onComplete.onError();
							}
						}
					} else {
						AVDebug.Log("FACEBOOK LIKE", "LIKE SUCESSFULL");

						if (onComplete != null) {
							onComplete.onSuccess();
						}

					}
				}
			});
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}

	};

	/**
	 * Like something on facebook.
	 * 
	 * @param onComplete
	 *            the code to run upon completion of the liking
	 * @param checkPermissions
	 *            whether to check for permissions or not
	 * @param link
	 *            link to like
	 */
	public void like(final FaceBookMessageCompletion onComplete, boolean checkPermissions, final String link) {

		if (checkPermissions) {
			final Session session = Session.getActiveSession();

			// With no active session the permission check is skipped and the like is still sent.
			if (session != null) {
				List<String> permissions = session.getPermissions();
				if (!isSubsetOf(PUBLISH_PERMISSIONS, permissions)) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS);
					session.requestNewPublishPermissions(newPermissionsRequest);

					onLogin.push(new LoginDelayedCode() {
						public void codeToRun() {
							like(onComplete, false, link);
						}
					});

					return;
				}
			}
		}

		Message msg = likeHandler.obtainMessage();

		Bundle bundle = new Bundle();
		int key = nextKey.incrementAndGet();
		completers.put(key, onComplete);
		bundle.putInt("key", key);
		bundle.putString("link", link);
		msg.setData(bundle);
		likeHandler.sendMessage(msg);

	}

	private final Handler inviteHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			Bundle params = new Bundle();
			params.putString("title", "Send a Request");
			params.putString("message", "YOUR_MESSAGE_HERE");

			WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// Errors and cancellations are only logged; nothing is reported to a caller.
					if (error != null) {
						if (error instanceof FacebookOperationCanceledException) {
							AVDebug.Log("INVITE", "ERROR " + error.toString());
						} else {
							AVDebug.Log("INVITE", "ERROR " + error.toString());
						}
					} else {
						// A request id comes back only when a request was sent; null means the
						// dialog closed without sending.
						final String requestId = values.getString("request");
						if (requestId != null) {
							AVDebug.Log("INVITE", "SENT");
						} else {
							AVDebug.Log("INVITE", "CANCEL");
						}
					}
				}

			}).build();
			requestsDialog.show();
		}
	};

	/**
	 * Invite the friends of the user logged in to the app.
	 */
	public void inviteFriends() {
		inviteHandler.sendMessage(inviteHandler.obtainMessage());
	}

	private final Handler messageHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			String name = msg.getData().getString("name");
			String caption = msg.getData().getString("caption");
			String description = msg.getData().getString("description");
			String link = msg.getData().getString("link");
			String picture = msg.getData().getString("picture");

			final int key = msg.getData().getInt("key");

			// For message() the stored completion is always null, so nothing is reported.
			final FaceBookMessageCompletion onComplete = completers.get(key);
			completers.remove(key);
			Bundle params = new Bundle();
			params.putString("caption", caption);
			params.putString("name", name);
			
			params.putString("description", description);
			params.putString("picture", picture);
			params.putString("link", link);

			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// Errors and cancels report nothing to the completion.
					if (error == null) {
						// A post id is only returned when the story was posted
						final String postId = values.getString("post_id");
						if (postId != null) {
							if (onComplete != null) {
								onComplete.onSuccess();
							}
						}
					}
				}

			}).build();
			feedDialog.show();
		}
	};

	/**
	 * send message via facebook app.
	 * 
	 * @param caption
	 *            caption
	 * @param link
	 *            link
	 */
	public void message(String caption, String link) {
		Message msg = messageHandler.obtainMessage();

		Bundle bundle = new Bundle();
		// Unused feed fields are sent as empty strings.
		bundle.putString("name", "");
		bundle.putString("caption", caption);
		bundle.putString("description", "");
		bundle.putString("link", link);
		bundle.putString("picture", "");
		int key = nextKey.incrementAndGet();
		// Stores null to reserve the key; messageHandler removes it.
		completers.put(key, null);
		bundle.putInt("key", key);
		msg.setData(bundle);
		messageHandler.sendMessage(msg);
	}

	private final Handler sendHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			final String name = msg.getData().getString("name");
			final String caption = msg.getData().getString("caption");
			final String description = msg.getData().getString("description");
			final String link = msg.getData().getString("link");
			final String picture = msg.getData().getString("picture");

			final int key = msg.getData().getInt("key");

			final FaceBookMessageCompletion onComplete = completers.get(key);
			completers.remove(key);

			Bundle postParams = new Bundle();
			postParams.putString("name", name);
			postParams.putString("caption", caption);
			postParams.putString("description", description);
			postParams.putString("link", link);
			postParams.putString("picture", picture);

			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {

					FacebookRequestError error = response.getError();

					// With a completion, exactly one of onError or onSuccess is called per
					// request.
					if (onComplete != null) {
						if (error != null) {
							onComplete.onError();
							Log.i(TAG, error.getErrorMessage());
						} else {
							onComplete.onSuccess();
						}
					}
				}
			};

			Session session = Session.getActiveSession();

			// Posts straight to the feed through the Graph API, with no dialog shown.
			Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	};

	/**
	 * post a message(text and image) to facebook wall of the user.
	 * 
	 * @param name
	 *            name of the post
	 * @param caption
	 *            caption
	 * @param description
	 *            description
	 * @param link
	 *            link
	 * @param image
	 *            image
	 * @param onComplete
	 *            the code to run on completion
	 */
	public void postMessage(final String name, final String caption, final String description, final String link, final String image,
			final FaceBookMessageCompletion onComplete) {

		final Session session = Session.getActiveSession();

		List<String> permissions = session.getPermissions();
		// When permissions are missing, this requests them and queues this same call. The queued
		// call checks again when it runs after the next open-session status change.
		if (!isSubsetOf(PUBLISH_PERMISSIONS, permissions)) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS);
			session.requestNewPublishPermissions(newPermissionsRequest);

			onLogin.push(new LoginDelayedCode() {
				public void codeToRun() {
					postMessage(name, caption, description, link, image, onComplete);
				}
			});
		} else {
			Message msg = sendHandler.obtainMessage();

			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("caption", caption);
			bundle.putString("description", description);
			bundle.putString("link", link);
			bundle.putString("picture", image);
			int key = nextKey.incrementAndGet();
			completers.put(key, onComplete);
			bundle.putInt("key", key);
			msg.setData(bundle);
			sendHandler.sendMessage(msg);
		}

	}

	/**
	 * Logs out of the app from Facebook.
	 */
	public void logout() {
		// Clears the cached token so the next login cannot reuse it silently.
		Session.getActiveSession().closeAndClearTokenInformation();
		// Shared across instances, so every instance loses its cached leaderboard.
		scores = null;
		user = null;
		// Textures loaded by addImage are disposed here.
		for (int i = 0; i < facebookTextures.size(); i++) {
			facebookTextures.get(i).dispose();
		}
		facebookTextures.clear();
		filePaths.clear();
		// Queued login code is dropped so it never runs for the next user.
		onLogin.clear();
		// Null, so SessionStatusCallback's null check fetches the user again after the next login.
		userId = null;
	}
	
	/**
	 * Called on every session state change, including failures; queued login code runs only while
	 * the session is open.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		public void call(Session session, SessionState state, Exception exception) {
			if (handler != null) {
				handler.codeToRun();
			}
			if (isLoggedIn()) {
			
				// Each queued item is popped before it runs, so it runs once, newest first. Code
				// queued while these run waits for the next status change.
				Stack<LoginDelayedCode> queued = new Stack<LoginDelayedCode>();
				queued.addAll(onLogin);
				onLogin.clear();
				while (!queued.isEmpty()) {
					LoginDelayedCode code = queued.pop();
					code.codeToRun();
				}
				
				// Fetches the user only when no id was ever set.
				if (userId == null) {
					getUserName(null);
				}

			}
		}

	}

}
