// Stand-in for the GameHelper sign-in helper of the Google Play games samples (not served by any registry).
package com.sytera.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signing in succeeds at once; the listener hears of it on the main thread. Nothing signs in by
 * itself on start.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    private final GoogleApiClient m_Client = new GoogleApiClient();
    private GameHelperListener m_Listener;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        // A second call replaces the listener here, while the real GameHelper throws
        // IllegalStateException when setup runs twice.
        m_Listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return m_Client;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return m_Client.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        m_Client.connect();
        new Handler(Looper.getMainLooper()).post(() -> m_Listener.onSignInSucceeded());
    }

    public void signOut() {
        m_Client.disconnect();
    }

    public boolean hasSignInError() {
        return false;
    }

    public SignInFailureReason getSignInError() {
        return null;
    }

    public void enableDebugLog(boolean enabled) {
    }

    public String getInvitationId() {
        return null;
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static class SignInFailureReason {
    }
}
