// Plain stand-in for the Facebook core SDK (not served by any registry): initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
