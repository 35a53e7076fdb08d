/*
 * Names where a banner goes; CONTENT, the only placement, is what the two-argument loadBanner
 * passes.
 */
package com.mivorio.dev680484.app768122;

/**
 * Where an ad is shown.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
