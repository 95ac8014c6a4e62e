/*
 * Shows one smart-size banner ad inside a full-screen holder layout placed over the activity's
 * content, positioned by the holder's gravity. The ad is built and loaded at construction,
 * attached to the holder only by showAdvert and detached by hideAdvert, and every view change is
 * posted to the UI thread. Whether adverts may be shown at all is a persisted preference.
 * recreateBanners rebuilds the ad view in place and keeps its shown or hidden state.
 */
package com.sytera.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytera.core.AVGame;
import com.sytera.core.BannerControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AndroidBanners implements BannerControl {

    private String m_BannerKey;
    private AdView m_AdView;
    private RelativeLayout m_AdHolder;
    private int m_VerticalGravity = Gravity.BOTTOM;
    private int m_HorizontalGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Set on the calling thread before the UI post, so it reflects the requested state even before
     * the view is actually attached.
     */
    private boolean m_ShowingAdvert = false;
    private Activity m_Activity;

    public AndroidBanners(Activity activity, String bannerKey) {
        m_Activity = activity;
        m_BannerKey = bannerKey;
        m_AdHolder = new RelativeLayout(m_Activity);
        // The holder fills the whole content area so gravity can place the banner at any edge or
        // in the centre.
        m_Activity.addContentView(m_AdHolder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        makeAdvert();
    }

    public void makeAdvert() {

        // Replaces m_AdView without detaching the old view; recreateBanners detaches and destroys
        // the old one first.
        m_AdView = new AdView(m_Activity);
        m_AdView.setAdUnitId(m_BannerKey);
        m_AdView.setAdSize(AdSize.SMART_BANNER);
        m_AdView.setBackgroundColor(Color.BLACK);
        AdRequest adRequest = new AdRequest.Builder().build();
        m_AdView.loadAd(adRequest);

    }

    @Override
    public int getAdvertHeight() {

        // Pixel height scaled by AVGame's size ratio; before the view has been laid out, getHeight
        // returns 0 and so does this.
        return (int) (m_AdView.getHeight() * AVGame.getSizeRatio());

    }

    @Override
    public void moveAdvertVertically(Gravity_Vertical pos) {

        // Anything other than TOP or CENTER falls through to BOTTOM; pos.CENTER is a static
        // constant read, so it is the same as Gravity_Vertical.CENTER.
        if (pos == Gravity_Vertical.TOP) {
            m_VerticalGravity = Gravity.TOP;
        } else if (pos == pos.CENTER) {
            m_VerticalGravity = Gravity.CENTER_VERTICAL;
        } else {
            m_VerticalGravity = Gravity.BOTTOM;
        }
        moveAdvert();
    }

    @Override
    public void moveAdvertHorizontally(Gravity_Horizontal pos) {

        if (pos == Gravity_Horizontal.LEFT) {

            m_HorizontalGravity = Gravity.LEFT;
        } else if (pos == pos.CENTER) {
            m_HorizontalGravity = Gravity.CENTER_HORIZONTAL;
        } else {

            m_HorizontalGravity = Gravity.RIGHT;
        }
        moveAdvert();

    }

    private void moveAdvert() {

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The vertical and horizontal flags are OR-ed, so TOP with CENTER_HORIZONTAL
                // centres the banner along the top edge.
                m_AdHolder.setGravity(m_VerticalGravity | m_HorizontalGravity);
            }
        });

    }

    @Override
    public void showAdvert() {

        // The flag makes repeated calls attach the view only once, and when the preference forbids
        // adverts nothing happens.
        if (canShowAdverts() && !m_ShowingAdvert) {
            m_ShowingAdvert = true;
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_AdHolder.addView(m_AdView);
                }
            });
        }

    }

    @Override
    public void hideAdvert() {

        // Cleared even if the advert was never shown.
        m_ShowingAdvert = false;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_AdHolder.removeView(m_AdView);
            }
        });

    }

    @Override
    public void setShouldShowAdverts(boolean shouldShowAds) {

        // Only the stored preference changes; a banner already on screen stays until hideAdvert is
        // called.
        SharedPreferences settings = m_Activity.getSharedPreferences("AVAds",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showAds", shouldShowAds);
        editor.commit();
    }

    @Override
    public boolean canShowAdverts() {
        // Defaults to true when the preference has never been written.
        return m_Activity.getSharedPreferences("AVAds", Context.MODE_PRIVATE)
                .getBoolean("showAds", true);
    }

    public void recreateBanners() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The view is detached before destroy, and the replacement is re-attached only if
                // it was showing, so the visible state survives the rebuild.
                if (m_ShowingAdvert) {
                    m_AdHolder.removeView(m_AdView);
                }
                m_AdView.destroy();
                makeAdvert();

                if (m_ShowingAdvert) {
                    m_AdHolder.addView(m_AdView);
                }
            }
        });

    }

}
