// Stand-in for the Google Play services (Mobile Ads) AdView (not served by any registry).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain banner: once loaded it fills the width it is given, at its size's height.
 */
public class AdView extends View {

    private AdSize m_Size;
    private boolean m_Loaded;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is dropped; the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        m_Size = size;
    }

    public void loadAd(AdRequest request) {
        m_Loaded = true;
        requestLayout();
    }

    public void destroy() {
        m_Loaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = m_Loaded ? (int) (m_Size.m_HeightDp * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
