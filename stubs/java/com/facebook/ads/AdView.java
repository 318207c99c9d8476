// Plain stand-in for the Facebook Audience Network SDK: a banner that never fills and takes no space unless sized exactly.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
