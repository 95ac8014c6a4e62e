// Stand-in for the Facebook Android SDK 3.x Session (not served by any registry).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user accepts every login and permission request at once. The access token (the granted
 * permissions) is kept until closeAndClearTokenInformation, so a later openActiveSession without
 * login UI reopens it. Status callbacks run on the main thread.
 */
public class Session {

    private static Session s_Active;
    /** Permissions of the cached access token; null when there is none. */
    private static List<String> s_Token;

    private final List<StatusCallback> m_Callbacks = new CopyOnWriteArrayList<>();
    private SessionState m_State = SessionState.CREATED;

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        s_Active = new Session();
        s_Active.addCallback(callback);
        if (allowLoginUI || s_Token != null) {
            s_Active.grant(Collections.<String>emptyList());
        }
        return s_Active;
    }

    public static Session getActiveSession() {
        return s_Active;
    }

    public void addCallback(StatusCallback callback) {
        if (!m_Callbacks.contains(callback)) {
            m_Callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        m_Callbacks.remove(callback);
    }

    /**
     * Ignores the result here; the SDK uses it to finish a login or permission request begun in
     * its login activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public boolean isOpened() {
        return m_State == SessionState.OPENED;
    }

    public boolean isClosed() {
        return m_State == SessionState.CLOSED;
    }

    public void openForRead(OpenRequest request) {
        addCallback(request.m_Callback);
        grant(request.m_Permissions);
    }

    public List<String> getPermissions() {
        return s_Token == null ? Collections.<String>emptyList() : new ArrayList<>(s_Token);
    }

    /**
     * Grants at once without showing anything, where the SDK asks the user through a login
     * activity.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        grant(request.m_Permissions);
    }

    public void closeAndClearTokenInformation() {
        s_Token = null;
        setState(SessionState.CLOSED);
    }

    private void grant(List<String> permissions) {
        if (s_Token == null) {
            s_Token = new ArrayList<>();
        }
        s_Token.addAll(permissions);
        setState(SessionState.OPENED);
    }

    private void setState(final SessionState state) {
        m_State = state;
        for (final StatusCallback callback : m_Callbacks) {
            new Handler(Looper.getMainLooper()).post(() -> callback.call(this, state, null));
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {

        private List<String> m_Permissions = Collections.emptyList();
        private StatusCallback m_Callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            m_Permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            m_Callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {

        private final List<String> m_Permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            m_Permissions = permissions;
        }
    }
}
