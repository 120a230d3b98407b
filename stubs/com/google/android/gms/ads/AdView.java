// Stand-in for the ad service's banner AdView: an empty view that never loads or shows an ad; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Takes no height, as the real banner does until an ad arrives; this one never loads any. */
public class AdView extends View {

    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Loads no ad: the view stays empty. */
    public void loadAd(AdRequest request) { }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }
}
