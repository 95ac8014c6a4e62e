package com.sytera.core;

import com.sytera.androidinterface.DialogMethods;

import java.util.Date;

public interface NativeControl {
    boolean isOnline();

    void openLink(String link, String slotid);

    void toastMessage(String message);

    void showMoreGames();

    void showPreLoader();

    void removePreloader();

    boolean showingPreloader();

    String getCountry();

    void openMarketToOurGames();

    /**
     * AVGame.setScreen calls this before every screen change, ahead of pausing the old screen.
     */
    void establishScreenSize();

    /**
     * Set the orientation
     *
     * @param orientation PORTRAIT or LANDSCAPE
     */
    void setOrientation(Orientation orientation);

    /**
     * Separate from AVGame.m_Landscape, which AVGame.setScreenSize reads when splitting sizes.
     */
    Orientation getCurrentOrientation();

    /**
     * Show a confirmation box with a single ok button
     */
    void showConfirmBox(String title, String message);

    /**
     * Shows a simple ok/cancel dialog
     */
    void showDialog(String title, String message, DialogMethods del);

    /**
     * Shows a simple yes/no dialog
     */
    void showYesNoDialog(String title, String message, DialogMethods del);

    /**
     * End the android activity
     */
    void endGame();

    /**
     * Allow something to be run on the UI thread
     *
     * @param itemToRun The Runnable
     */
    void runOnUi(Runnable itemToRun);

    /**
     * Add a notification
     *
     * @param date    Date to show
     * @param title   Title to display
     * @param message Main body of message
     * @param ID      ID to help identify the notification
     * @param ticket  Ticker text
     */
    void addNotification(Date date, String title, String message, int ID, String ticket);

    /**
     * Clear the notification from the statusbar
     */
    void clearNotifications(int ID);

    String getVersionNumber();

    /**
     * Enum for the supported orientations.
     */
    enum Orientation {
        /**
         * Only these two orientations are supported. AVGame's size rules fix the short side at 720
         * game units in either one.
         */
        PORTRAIT,
        LANDSCAPE
    }

}
