/*
 * Checks that unit ids stored as JSON lists are filtered before one is drawn. On this device with
 * no carrier, entries tagged with a "cr" carrier are left out, and native entries must also match
 * the token by "name". The RandomUtil shadow makes every draw pick the last entry collected, so
 * each assertion shows exactly which entries passed the filter.
 */
package me.garrevo.cheshmakplussdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.advertise.GarrevoNativeBannerAd;

/** The unit ids drawn from the settings' lists, on a device without a carrier. */
@RunWith(SdkTestRunner.class)
@Config(shadows = SdkConfigTest.LastOfThem.class, instrumentedPackages = "me.garrevo.cheshmakplussdk.core.RandomUtil")
public class SdkConfigTest {

    /** The draw takes the last of the ids collected. */
    @Implements(RandomUtil.class)
    public static class LastOfThem {
        @Implementation
        public static int randomInt(int bound) {
            // Always the top index, so with bound 2 the draw picks index 1, the second of two
            // collected entries.
            return bound - 1;
        }
    }

    @Test
    public void onlyEntriesForTheDevicesCarrierAndTheTokenAreDrawn() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        // Had the "mci" entry been kept, the last of two would be "mci"; getting "all" shows only
        // one entry was collected.
        store.setGoogleBannerUnitId("[{\"id\":\"all\"},{\"id\":\"mci\",\"cr\":\"mci\"}]");
        assertEquals("all", SdkConfig.getInstance().getBannerUnitId(app));

        // Of the three entries, only "home" has both the HOME name and no carrier; keeping "list"
        // or "home-mci" would change the last entry.
        store.setGoogleNativeUnitId("[{\"id\":\"home\",\"name\":\"home\"},{\"id\":\"list\",\"name\":\"list\"},"
                + "{\"id\":\"home-mci\",\"name\":\"home\",\"cr\":\"mci\"}]");
        assertEquals("home", SdkConfig.getInstance().getNativeUnitId(app, GarrevoNativeBannerAd.Token.HOME));
    }
}
