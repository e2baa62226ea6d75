// Stand-in for AdConfig of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves: the default play options, and the banner sizes in dp.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER(320, 50), BANNER_LEADERBOARD(728, 90);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
