// Stand-in for the ad SDK's ad info: only what the app calls.
package com.anythink.core.api;

/** What the stand-in reports about a shown ad: its placement. */
public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
