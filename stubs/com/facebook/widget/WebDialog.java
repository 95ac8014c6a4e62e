// Stand-in for the Facebook Android SDK 3.x WebDialog (not served by any registry).
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * The user confirms at once: show() completes the dialog, giving the new post id for "feed" and
 * the new request id for "apprequests".
 */
public class WebDialog extends Dialog {

    private static int s_LastId;

    private final String m_Action;
    private final OnCompleteListener m_Listener;

    private WebDialog(Context context, String action, OnCompleteListener listener) {
        super(context);
        m_Action = action;
        m_Listener = listener;
    }

    @Override
    public void show() {
        // Never calls Dialog.show, so no window appears; the listener is called on the spot.
        Bundle values = new Bundle();
        values.putString(m_Action.equals("feed") ? "post_id" : "request", String.valueOf(++s_LastId));
        m_Listener.onComplete(values, null);
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {

        private final Context m_Context;
        private final String m_Action;
        private OnCompleteListener m_Listener;

        /**
         * The session and parameters are ignored, so the dialog's content is never checked.
         */
        public Builder(Context context, Session session, String action, Bundle parameters) {
            m_Context = context;
            m_Action = action;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            m_Listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(m_Context, m_Action, m_Listener);
        }
    }

    public static class FeedDialogBuilder extends Builder {

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }

    public static class RequestsDialogBuilder extends Builder {

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "apprequests", parameters);
        }
    }
}
