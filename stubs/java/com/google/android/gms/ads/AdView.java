/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; ad services are not
 * rebuilt. A plain empty view that keeps the last request, shows no ad and takes no height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * Only keeps the request; the SDK's AdView loads an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
