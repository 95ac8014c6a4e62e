/*
 * A Gson-filled record of one advert slot. needToUpdate and save keep the slot's last image URL in
 * libGDX Preferences, under slotid plus "_imgurl".
 */
package com.sytera.ads;

import com.badlogic.gdx.Preferences;

/**
 * One house-ad slot, read by Gson from the adverts JSON.
 */
public class Slot {

    public String slotid;
    public String adurl;
    public String imgurl;
    public boolean active;

    /**
     * True when the image URL differs from the one last saved for this slot.
     */
    public boolean needToUpdate(Preferences prefs) {
        return !prefs.getString(slotid + "_imgurl", "").equals(imgurl);
    }

    public void save(Preferences prefs) {
        prefs.putString(slotid + "_imgurl", imgurl);
        // flush writes the change to storage at once, so the next needToUpdate call sees it.
        prefs.flush();
    }
}
