// Stands in for the device's GL driver, which Robolectric does not have: libGDX's check for
// OpenGL ES 2 would call EGL natives, so it answers that GL ES 2 is there. Not project code.
package com.sytera;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Always true, whatever the host machine offers.
        return true;
    }
}
