/*
 * Turns the stored broadcast test-mode code into GarrevoPlus calls. Code 6 switches test mode off,
 * and each of 1 to 5, 7 and 8 first selects one network and then switches test mode on. Any other
 * code, including 0, changes nothing.
 */
package me.garrevo.cheshmakplussdk.core;

public class TestModeSetup {

    /**
     * Example: a stored 4 selects IronSource before enabling test mode, while a stored 9 matches
     * no branch.
     */
    public static void applyTestMode() {
        final long testMode = PreferenceStore.getExistingInstance().getBroadcastTestMode();
        if (testMode == 6L) {
            GarrevoPlus.setTestMode(false);
        } else if (testMode == 1L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.Admob);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 2L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.Chartboost);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 3L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.Garrevo);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 4L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.IronSource);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 5L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.Unity);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 7L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.AppLovin);
            GarrevoPlus.setTestMode(true);
        } else if (testMode == 8L) {
            GarrevoPlus.setNetwork(GarrevoPlus.Network.Vungle);
            GarrevoPlus.setTestMode(true);
        }
    }
}
