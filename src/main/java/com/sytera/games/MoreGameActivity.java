/*
 * Has no UI of its own. onCreate fires a view intent for a store search by publisher and then
 * finishes at once, so the activity never stays on the back stack.
 */
package com.sytera.games;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the publisher's page in the store, then closes itself.
 */
public class MoreGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")));
        finish();
    }
}
