/*
 * Lets shared game code show, hide, size and place a banner advert. The two gravity enums choose
 * its vertical and horizontal anchor.
 */
package com.sytera.core;

public interface BannerControl {
    enum Gravity_Vertical { TOP, CENTER, BOTTOM }

    enum Gravity_Horizontal { LEFT, CENTER, RIGHT }

    void showAdvert();

    void hideAdvert();

    boolean canShowAdverts();

    int getAdvertHeight();

    void setShouldShowAdverts(boolean shouldShow);

    void moveAdvertVertically(Gravity_Vertical pos);

    void moveAdvertHorizontally(Gravity_Horizontal pos);
}
