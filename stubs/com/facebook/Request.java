// Stand-in for the Facebook Android SDK 3.x Request (not served by any registry).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Answers from a local service with one user, "Player" (id "1"), who has no friends: GET me gives
 * the user, GET .../scores the user's posted score, POST me/scores stores it, and other posts
 * succeed with an empty result. Posts need the publish_actions permission. Callbacks run on the
 * main thread.
 */
public class Request {

    private static final Map<String, Object> USER = Map.of("id", "1", "name", "Player", "first_name", "Player");
    /** The user's score on the service; null until one is posted. */
    private static Integer s_Score;

    private final Session m_Session;
    private final String m_GraphPath;
    private final Bundle m_Parameters;
    private final HttpMethod m_Method;
    private final Callback m_Callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        m_Session = session;
        m_GraphPath = graphPath;
        m_Parameters = parameters;
        m_Method = httpMethod;
        m_Callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, r -> callback.onCompleted((GraphUser) r.getGraphObject(), r));
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, null, HttpMethod.GET, callback);
    }

    /**
     * Returns nothing here, where the SDK returns the started RequestAsyncTask.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    /**
     * Returns nothing, unlike the SDK's executeAsync, which returns the RequestAsyncTask it
     * starts; here the answer is computed locally when the main looper next runs.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> m_Callback.onCompleted(execute()));
    }

    private Response execute() {
        if (m_Session == null || !m_Session.isOpened()) {
            return new Response(null, new FacebookRequestError(104, "OAuthException", "An open session is required."));
        }
        if (m_Method == HttpMethod.POST) {
            if (!m_Session.getPermissions().contains("publish_actions")) {
                return new Response(null, new FacebookRequestError(200, "OAuthException", "Requires extended permission: publish_actions"));
            }
            if (m_GraphPath.equals("me/scores")) {
                s_Score = Integer.valueOf(m_Parameters.getString("score"));
            }
            return new Response(new GraphObject(new JSONObject()), null);
        }
        if (m_GraphPath.equals("me")) {
            return new Response(new GraphUser(new JSONObject(USER)), null);
        }
        List<Object> data = Collections.emptyList();
        if (m_GraphPath.endsWith("/scores") && s_Score != null) {
            data = List.of(Map.of("user", Map.of("name", USER.get("name"), "id", USER.get("id")), "score", s_Score));
        }
        return new Response(new GraphObject(new JSONObject(Map.of("data", data))), null);
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
