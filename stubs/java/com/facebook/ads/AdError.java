// Plain stand-in for the Facebook Audience Network SDK: why an ad failed; the stand-in only ever reports NO_FILL.
package com.facebook.ads;

public final class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
