/*
 * Keeps one process-wide store over a single private SharedPreferences file named "garrevo_plus",
 * opened from the application context. Each typed getter or setter maps to exactly one key. Each
 * setter makes its own edit and calls apply(), so a later get on this instance sees the new value
 * at once while the disk write happens in the background. getInstance(Context) must run before
 * getExistingInstance() returns anything. clearConfiguration drops only the keys in CONFIGURATION
 * in one edit, so the network ids, appKey, deviceId, plusConfig, initiated and the show counters
 * keep their values.
 */
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings and counters, kept in the app's SharedPreferences. SdkConfig writes the
 * settings from the remote JSON into these entries; the network accounts stay across applies (the
 * keep-or-pick rule reads them), the other settings are cleared before each apply.
 */
public class PreferenceStore {

    /**
     * Set by the first getInstance call and never reset, so the Context passed to any later call
     * is ignored.
     */
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    // settings that applyRemoteSettings writes outside the network accounts
    private static final String[] CONFIGURATION = {"gdprEnabled", "gdprPublisherId", "gdprPrivacyAddress",
            "dbEnabled", "backgroundCheckEnabled", "logEnabled", "logLevel", "plusLogServerAddress",
            "interstitialMxt", "interstitialShowType", "interstitialFrequencyCapping",
            "interstitialFrequencyCappingCount", "timeLimitToLoadAds", "interstitialShowOrder",
            "bannerMxt", "bannerShowType", "bannerShowOrder", "rewardedMxt", "rewardedShowType",
            "rewardedShowOrder", "mrecMxt", "mrecShowType", "mrecShowOrder", "nativeMxt", "nativeShowType",
            "nativeShowOrder", "eventsType"};

    /**
     * The application context is used so that this long-lived singleton never holds on to the
     * Activity or Service it was created from.
     */
    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("garrevo_plus", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up sharing
     * one instance and one SharedPreferences handle.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null)
            instance = new PreferenceStore(context);
        return instance;
    }

    /**
     * Null until getInstance(Context) has run.
     */
    public static PreferenceStore getExistingInstance() {
        // Callers that dereference the result, such as NetworkConfig.getTimeout and
        // EventSettings.canSendEvents, need getInstance(Context) to have run first, or they get a
        // NullPointerException.
        return instance;
    }

    /**
     * A missing key reads as "" rather than null, so string settings never need a null check;
     * getPlusConfig and getConfigHash skip this helper because they need null to mean "never
     * stored".
     */
    private String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Each put is its own edit and apply(), so a run of setters makes separate writes that are not
     * atomic as a group; a reader between two of them can see a half-applied settings set.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The default is returned only when the key is absent; SharedPreferences throws
     * ClassCastException if the key holds a value of another type.
     */
    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * As with getLong, a key stored as a different type throws instead of returning the default.
     */
    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The same rule holds: the default is returned only for an absent key.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * All listed keys are removed in one editor and one apply(), so they disappear together.
     * Afterwards every getter for them returns its default; for example, getInterstitialMxt reads
     * 5000 and getBannerMxt reads 2000.
     */
    public void clearConfiguration() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : CONFIGURATION)
            editor.remove(key);
        editor.apply();
    }

    // what the settings request stores

    /**
     * The settings JSON of the last settings reply, or null before the first one.
     */
    public String getPlusConfig() { return preferences.getString("plusConfig", null); }
    /**
     * Stored as a string outside CONFIGURATION, so clearConfiguration keeps the last settings
     * JSON.
     */
    public void setPlusConfig(String value) { putString("plusConfig", value); }
    /**
     * False until a successful settings reply; EventSettings.canSendEvents reads this flag to
     * decide whether events may be sent.
     */
    public boolean isInitiated() { return getBoolean("initiated", false); }
    public void setInitiated(boolean value) { putBoolean("initiated", value); }
    public String getAppKey() { return getString("appKey"); }
    public void setAppKey(String value) { putString("appKey", value); }
    public String getDeviceId() { return getString("deviceId"); }
    public void setDeviceId(String value) { putString("deviceId", value); }
    /**
     * Null: nothing stores a settings hash, so no "ci" header is sent.
     */
    public String getConfigHash() { return preferences.getString("configHash", null); }

    // state of the SDK

    /**
     * Nothing turns the ads off, so this stays true.
     */
    public boolean isAdvertiseStateEnabled() { return getBoolean("advertiseStateEnabled", true); }
    /**
     * Only written here; the class has no matching getter.
     */
    public void markAdsUsed() { putBoolean("adsUsed", true); }
    /**
     * TestModeReceiver stores the broadcast's long extra "mode" here; the value is 0 when the
     * extra is absent.
     */
    public long getBroadcastTestMode() { return getLong("broadcastTestMode", 0); }
    public void setBroadcastTestMode(long value) { putLong("broadcastTestMode", value); }
    /**
     * Only read in this class; it returns 0 until something writes the key.
     */
    public long getAppOpenTime() { return getLong("appOpenTime", 0); }
    /**
     * The last interstitial show time and the show count default to 0, which means no show is on
     * record.
     */
    public long getLastInterstitialShow() { return getLong("lastInterstitialShow", 0); }
    public void setLastInterstitialShow(long value) { putLong("lastInterstitialShow", value); }
    public long getLastInterstitialShowTime() { return getLong("lastInterstitialShowTime", 0); }
    public int getLastInterstitialShowCount() { return getInt("lastInterstitialShowCount", 0); }
    public void setLastInterstitialShowCount(int value) { putInt("lastInterstitialShowCount", value); }

    // request settings; nothing in the settings JSON sets them

    public String getCampaignId() { return getString("campaignId"); }
    public String getUserAgent() { return getString("userAgent"); }
    /**
     * Defaults to 10000 ms; NetworkConfig.getTimeout returns this value, and it is used as both
     * the connect and the read time-out.
     */
    public int getRequestTimeout() { return getInt("requestTimeout", 10000); }
    public long getRetryInterval() { return getLong("retryInterval", 0); }
    /**
     * Defaults to 1 try.
     */
    public int getRetryMaxTry() { return getInt("retryMaxTry", 1); }
    /**
     * Returns an empty string when unset, like every other string getter here.
     */
    public String getRetryStatusCodes() { return getString("retryStatusCodes"); }

    // gdpr, db, bgc, lg, event

    public boolean isGdprEnabled() { return getBoolean("gdprEnabled", false); }
    /**
     * Every key from gdprEnabled through logLevel and plusLogServerAddress is listed in
     * CONFIGURATION, so clearConfiguration resets them to false or "".
     */
    public void setGdprEnable(boolean value) { putBoolean("gdprEnabled", value); }
    public String getGdprPublisherId() { return getString("gdprPublisherId"); }
    public void setGdprPublisherId(String value) { putString("gdprPublisherId", value); }
    public String getGdprPrivacyAddress() { return getString("gdprPrivacyAddress"); }
    public void setGdprPrivacyAddress(String value) { putString("gdprPrivacyAddress", value); }
    public boolean isDbEnabled() { return getBoolean("dbEnabled", false); }
    public void setDbEnabled(boolean value) { putBoolean("dbEnabled", value); }
    public boolean isBackgroundCheckEnabled() { return getBoolean("backgroundCheckEnabled", false); }
    public void setBackgroundCheckEnabled(boolean value) { putBoolean("backgroundCheckEnabled", value); }
    public boolean isLogEnabled() { return getBoolean("logEnabled", false); }
    public void setLogEnabled(boolean value) { putBoolean("logEnabled", value); }
    public String getLogLevel() { return getString("logLevel"); }
    public void setLogLevel(String value) { putString("logLevel", value); }
    public String getPlusLogServerAddress() { return getString("plusLogServerAddress"); }
    public void setPlusLogServerAddress(String value) { putString("plusLogServerAddress", value); }
    /**
     * Only written here; eventsType has no getter in this class.
     */
    public void setEventsType(String value) { putString("eventsType", value); }

    // networks

    public String getGoogleApplicationId() { return getString("googleApplicationId"); }
    public void setGoogleApplicationId(String value) { putString("googleApplicationId", value); }
    public String getGoogleBannerUnitId() { return getString("googleBannerUnitId"); }
    public void setGoogleBannerUnitId(String value) { putString("googleBannerUnitId", value); }
    /**
     * The getter name drops "Google", but it reads the same key "googleInterstitialUnitId" that
     * the setter writes; the rewarded, mrec and native getters below follow the same pattern.
     */
    public String getInterstitialUnitId() { return getString("googleInterstitialUnitId"); }
    public void setGoogleInterstitialUnitId(String value) { putString("googleInterstitialUnitId", value); }
    public String getRewardedUnitId() { return getString("googleRewardedUnitId"); }
    public void setGoogleRewardedUnitId(String value) { putString("googleRewardedUnitId", value); }
    public String getMrecUnitId() { return getString("googleMrecUnitId"); }
    public void setGoogleMrecUnitId(String value) { putString("googleMrecUnitId", value); }
    public String getNativeUnitId() { return getString("googleNativeUnitId"); }
    public void setGoogleNativeUnitId(String value) { putString("googleNativeUnitId", value); }
    public String getUnityGameId() { return getString("unityGameId"); }
    public void setUnityGameId(String value) { putString("unityGameId", value); }
    public String getUnityBannerId() { return getString("unityBannerId"); }
    public void setUnityBannerId(String value) { putString("unityBannerId", value); }
    public String getUnityInterstitialId() { return getString("unityInterstitialId"); }
    public void setUnityInterstitialId(String value) { putString("unityInterstitialId", value); }
    public String getUnityRewardedId() { return getString("unityRewardedId"); }
    public void setUnityRewardedId(String value) { putString("unityRewardedId", value); }
    public String getChartboostAppId() { return getString("chartboostAppId"); }
    public void setChartboostAppId(String value) { putString("chartboostAppId", value); }
    public String getChartboostAppSignature() { return getString("chartboostAppSignature"); }
    public void setChartboostAppSignature(String value) { putString("chartboostAppSignature", value); }
    public String getIronSourceAppKey() { return getString("ironSourceAppKey"); }
    public void setIronSourceAppKey(String value) { putString("ironSourceAppKey", value); }
    public String getApplovinGameId() { return getString("applovinGameId"); }
    public void setApplovinGameId(String value) { putString("applovinGameId", value); }
    /**
     * applovinBannerId is only written; this class has no getter for it.
     */
    public void setApplovinBannerId(String value) { putString("applovinBannerId", value); }
    public String getApplovinInterstitialId() { return getString("applovinInterstitialId"); }
    public void setApplovinInterstitialId(String value) { putString("applovinInterstitialId", value); }
    public String getApplovinRewardedId() { return getString("applovinRewardedId"); }
    public void setApplovinRewardedId(String value) { putString("applovinRewardedId", value); }
    public String getVungleGameId() { return getString("vungleGameId"); }
    public void setVungleGameId(String value) { putString("vungleGameId", value); }
    public String getVungleBannerId() { return getString("vungleBannerId"); }
    public void setVungleBannerId(String value) { putString("vungleBannerId", value); }
    public String getVungleInterstitialId() { return getString("vungleInterstitialId"); }
    public void setVungleInterstitialId(String value) { putString("vungleInterstitialId", value); }
    public String getVungleRewardedId() { return getString("vungleRewardedId"); }
    public void setVungleRewardedId(String value) { putString("vungleRewardedId", value); }

    // types: in, bn, rw, mr, nb (the defaults are those applyRemoteSettings writes)

    public long getInterstitialMxt() { return getLong("interstitialMxt", 5000); }
    public void setInterstitialMxt(long value) { putLong("interstitialMxt", value); }
    public String getInterstitialShowType() { return getString("interstitialShowType"); }
    public void setInterstitialShowType(String value) { putString("interstitialShowType", value); }
    public String getInterstitialShowOrder() { return getString("interstitialShowOrder"); }
    public void setInterstitialShowOrder(String value) { putString("interstitialShowOrder", value); }
    /**
     * Frequency capping and the capping count both default to 0 when unset.
     */
    public long getInterstitialFrequencyCapping() { return getLong("interstitialFrequencyCapping", 0); }
    public void setInterstitialFrequencyCapping(long value) { putLong("interstitialFrequencyCapping", value); }
    public int getInterstitialFrequencyCappingCount() { return getInt("interstitialFrequencyCappingCount", 0); }
    public void setInterstitialFrequencyCappingCount(int value) { putInt("interstitialFrequencyCappingCount", value); }
    /**
     * Defaults to 0 when unset.
     */
    public long getTimeLimitToLoadAds() { return getLong("timeLimitToLoadAds", 0); }
    public void setTimeLimitToLoadAds(long value) { putLong("timeLimitToLoadAds", value); }
    public long getBannerMxt() { return getLong("bannerMxt", 2000); }
    public void setBannerMxt(long value) { putLong("bannerMxt", value); }
    public String getBannerShowType() { return getString("bannerShowType"); }
    public void setBannerShowType(String value) { putString("bannerShowType", value); }
    public String getBannerShowOrder() { return getString("bannerShowOrder"); }
    public void setBannerShowOrder(String value) { putString("bannerShowOrder", value); }
    /**
     * Rewarded has the largest default of the per-type values, 10000.
     */
    public long getRewardedMxt() { return getLong("rewardedMxt", 10000); }
    public void setRewardedMxt(long value) { putLong("rewardedMxt", value); }
    public String getRewardedShowType() { return getString("rewardedShowType"); }
    public void setRewardedShowType(String value) { putString("rewardedShowType", value); }
    public String getRewardedShowOrder() { return getString("rewardedShowOrder"); }
    public void setRewardedShowOrder(String value) { putString("rewardedShowOrder", value); }
    public long getMrecMxt() { return getLong("mrecMxt", 2000); }
    public void setMrecMxt(long value) { putLong("mrecMxt", value); }
    public String getMrecShowType() { return getString("mrecShowType"); }
    public void setMrecShowType(String value) { putString("mrecShowType", value); }
    public String getMrecShowOrder() { return getString("mrecShowOrder"); }
    public void setMrecShowOrder(String value) { putString("mrecShowOrder", value); }
    public long getNativeMxt() { return getLong("nativeMxt", 2000); }
    public void setNativeMxt(long value) { putLong("nativeMxt", value); }
    public String getNativeShowType() { return getString("nativeShowType"); }
    public void setNativeShowType(String value) { putString("nativeShowType", value); }
    public String getNativeShowOrder() { return getString("nativeShowOrder"); }
    public void setNativeShowOrder(String value) { putString("nativeShowOrder", value); }
}
