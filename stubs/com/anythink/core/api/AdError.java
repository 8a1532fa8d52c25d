// Stand-in for the ad SDK's error: only what the app calls.
package com.anythink.core.api;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getFullErrorInfo() {
        return message;
    }
}
