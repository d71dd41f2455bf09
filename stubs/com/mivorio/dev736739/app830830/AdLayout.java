// Stand-in for the ad network's banner placements.
package com.mivorio.dev736739.app830830;

public final class AdLayout {
    private AdLayout() {
    }

    public enum Placement {
        CONTENT
    }
}
