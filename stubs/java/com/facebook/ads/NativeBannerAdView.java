// Plain stand-in for the Facebook Audience Network SDK: renders a native banner as an empty, hidden view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeBannerAdView {

    private NativeBannerAdView() {
    }

    public static final class Type {
        public static final Type HEIGHT_100 = new Type();

        private Type() {
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }
}
