// Plain stand-in for the StartApp SDK: the ad handed to an AdEventListener.
package com.startapp.android.publish.adsCommon;

public class Ad {
    private final String errorMessage;

    Ad(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
