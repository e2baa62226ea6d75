/*
 * Reads the Garrevo SDK version through reflection; any lookup or call failure leaves the result
 * at 0.
 */
package me.garrevo.cheshmakplussdk.core;

public class GarrevoVersionReader {
    public static int getGarrevoSdkVersion(){
        int version = 0;
        try {
            version = (int) Class.forName("me.garrevo.android.sdk.core.Garrevo").getDeclaredMethod("getGarrevoVersion").invoke(null);
        } catch (ClassNotFoundException ex) {
        } catch (Exception ignored) {
        }
        return version;
    }
}
