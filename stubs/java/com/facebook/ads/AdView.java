// Stand-in for the Audience Network SDK's banner view: no ad is ever filled, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No network here: the banner gets no fill and shows nothing.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unfilled, so it takes no room on the screen.
        setMeasuredDimension(0, 0);
    }
}
