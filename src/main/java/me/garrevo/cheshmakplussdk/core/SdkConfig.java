/*
 * Gives the SDK one shared object, reached through getInstance, whose getters and setters each
 * forward to a single entry of PreferenceStore.getExistingInstance(), so this class keeps no
 * values of its own. applyRemoteSettings is the main writer. It clears the store's configuration,
 * parses the text returned by getSettingsJson, and pushes gdpr, log, account and ad-type values
 * through the same setters, scheduling a consent request when a "gdpr" block is present. For each
 * network's "acs" list, a private helper keeps the stored account if it is still listed and
 * otherwise stores a random one. The unit-id getters later read the stored JSON id lists back and
 * pick an id that fits the device's carrier, and for native ads the requested token, returning ""
 * or "error:" text when none can be picked.
 */
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import me.garrevo.cheshmakplussdk.advertise.GarrevoNativeBannerAd;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;
import me.garrevo.cheshmakplussdk.core.utils.DeviceInfo;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.ArrayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide facade over PreferenceStore: each accessor reads or writes one store entry, and
 * applyRemoteSettings fills those entries from the stored settings JSON. An accessor is named after
 * the entry it touches, the "mxt" entries as the ads' time-outs.
 */
public class SdkConfig {

    // Instance
    private static final SdkConfig INSTANCE = new SdkConfig();
    /**
     * Private, so INSTANCE is the single object the class builds and callers reach it through
     * getInstance.
     */
    private SdkConfig() {
    }

    /**
     * Parses ids as a JSON array of objects holding "id" and an optional "cr" carrier, and keeps
     * each id whose carrier is "all" or equals the device carrier as mapped by mapCarrierName. It
     * returns one kept id, indexed by RandomUtil.randomInt over the kept count. Empty input or
     * unparsable JSON returns "", an empty array returns "error:unit id 0", and a non-empty array
     * with nothing kept returns "error:carrier not available". Callers receive these markers in
     * place of an id and have to tell them apart by content.
     */
    private String pickCarrierUnitId(String ids, Context context) {
        ArrayList<String> unitCarriers = new ArrayList<>();
        // Set for each entry on its own. Example: [{cr:"ir"},{cr:"mci"}] on an "MTN Irancell"
        // device yields the first id only.
        boolean isCarrier = false;
        // An empty string skips parsing and falls through to the final return "".
        if (!ids.equals("")) {
            try {
                JSONArray unitArray = new JSONArray(ids);
                for (int i = 0; i < unitArray.length(); i++) {
                    final JSONObject unitObject = (JSONObject) unitArray.get(i);
                    isCarrier = false;

                    String unitId = unitObject.optString("id", "");
                    // The "all" default makes an entry without "cr" match every device.
                    String carrierUnit = unitObject.optString("cr", "all");
                    if (carrierUnit.equals("all")) {
                        isCarrier = true;
                    } else {
                        // With operator "IR MCI" the mapped name is "mci", so only cr "mci"
                        // matches. With "Irancell,IR-MCI" mapCarrierName hands carrierUnit back
                        // unchanged, so every named carrier matches. An unknown operator maps to
                        // "", which matches only an entry whose cr is "".
                        String carrierName = mapCarrierName(DeviceInfo.getNetworkOperatorName(context), carrierUnit);
                        if (carrierUnit.equals(carrierName)) {
                            isCarrier = true;
                        }
                    }

                    // A one-entry array is kept even on a carrier mismatch, so
                    // [{"id":"u1","cr":"mci"}] yields "u1" on any device; with two or more entries
                    // the carrier has to match.
                    if (isCarrier || unitArray.length() == 1) {
                        unitCarriers.add(unitId);
                    }
                }

                // Nothing was kept: either the array is empty or every entry of a longer array
                // failed the carrier test.
                if (unitCarriers.size() == 0) {
                    if (unitArray.length() == 0) {
                        return "error:unit id 0";
                    } else if (isCarrier == false) {
                        // Reached whenever a non-empty array kept nothing, because its last entry
                        // then necessarily failed its carrier test.
                        return "error:carrier not available";
                    } else {
                        return "error:";
                    }
                } else {
                    // Example: three entries of which two match give a list of size 2, and
                    // RandomUtil.randomInt(2) decides which of those two ids is returned.
                    return unitCarriers.get(RandomUtil.randomInt(unitCarriers.size()));
                }
            } catch (JSONException e) {
                // A parse error is printed and the method returns "", the same as for empty input.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Works like pickCarrierUnitId, but an entry is kept only if its "name" equals token.name()
     * ignoring letter case and its "cr" fits the device carrier. There is no one-entry shortcut,
     * so a single entry carrying another name is rejected. Empty input or a parse error returns
     * "", and an empty array returns "error:unit id 0".
     */
    private String pickTokenUnitId(String ids, Context context, GarrevoNativeBannerAd.Token token) {
        ArrayList<String> unitCarriers = new ArrayList<>();
        boolean isCarrier = false;
        // Both flags are set for each entry on its own, and an entry is collected only when it
        // matches both its name and its carrier.
        boolean isTkn = false;
        if (!ids.equals("")) {
            try {
                JSONArray unitArray = new JSONArray(ids);
                for (int i = 0; i < unitArray.length(); i++) {
                    final JSONObject unitObject = (JSONObject) unitArray.get(i);
                    isCarrier = false;
                    isTkn = false;

                    String unitId = unitObject.optString("id", "");
                    // A missing "name" reads as "".
                    String tokName = unitObject.optString("name", "");
                    String carrierUnit = unitObject.optString("cr", "all");
                    if (carrierUnit.equals("all")) {
                        isCarrier = true;
                    } else {
                        String carrierName = mapCarrierName(DeviceInfo.getNetworkOperatorName(context), carrierUnit);
                        if (carrierUnit.equals(carrierName)) {
                            isCarrier = true;
                        }
                    }

                    // Both sides are lower-cased, so "Large" in the JSON matches a token whose
                    // name() is "LARGE".
                    if (tokName.toLowerCase().equals(token.name().toLowerCase()))
                        isTkn = true;

                    // Example: take [{id:"a",name:"x",cr:"all"},{id:"b",name:"y",cr:"mci"}], a
                    // token named "y" and an "MTN Irancell" device. Nothing is kept, because the
                    // second entry's name matches but the device maps to "ir".
                    if (isCarrier && isTkn) {
                        unitCarriers.add(unitId);
                    }
                }

                // The reason is that of the last entry, carrier first, then token, so an entry
                // matching neither reports the carrier.
                if (unitCarriers.size() == 0) {
                    if (unitArray.length() == 0) {
                        return "error:unit id 0";
                    } else if (isCarrier == false) {
                        return "error:carrier not available";
                    } else if (isTkn == false) {
                        // Example: if the last entry's carrier fits but its name differs, the
                        // result is "error:tkn err: " followed by token.name().
                        return "error:tkn err: " + token.name();
                    } else {
                        return "error:";
                    }
                } else {
                    return unitCarriers.get(RandomUtil.randomInt(unitCarriers.size()));
                }
            } catch (JSONException e) {
                // A parse error is printed and the method returns "".
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Maps the operator display name to "mci" or "ir", the values that "cr" entries are compared
     * with. The two combined "Irancell"/"IR-MCI" names return carrierName as passed in, and any
     * other name returns "". Example: "IR-TCI" gives "mci" and "Irancell,null" gives "ir".
     */
    private static String mapCarrierName(String name, String carrierName) {
        // A String switch compares with equals, so matching is exact and case-sensitive, and "mci"
        // in lower case falls to default.
        switch (name) {
            case "IR MCI":
            case "IR-TCI":
            case "MCI Iran":
            case "MCI":
                carrierName = "mci";
                break;
            case "Irancell,IR-MCI":
            case "IR-MCI,Irancell":
                // Breaking without assigning returns the caller's carrier unchanged, which makes
                // the equality test in both pickers succeed for any carrier.
                break;
            case "MTN Irancell":
            case "Irancell,Irancell":
            case "Irancell,null":
                carrierName = "ir";
                break;
            default:
                carrierName = "";
                break;
        }
        return carrierName;
    }

    /**
     * Chooses one Google account from "acs" and stores its "a" value and its unit-id arrays as
     * JSON text. If any listed "a" equals the stored value (getGoogleApplicationId reads the entry
     * setGoogleApplicationId writes), nothing changes, so an earlier choice is kept across calls.
     */
    private static void applyGadsAccounts(JSONArray accounts) {
        // Stays true unless some listed account's non-empty "a" equals the stored application id.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                // A non-object element throws here; the catch inside the loop skips it and the
                // scan continues with the next element.
                String appModel = accounts.getJSONObject(i).optString("a", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getGoogleApplicationId())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: with stored "X" and accounts [{"a":"X"},{"a":"Y"}], X is kept and nothing is
        // written. With stored "Z", the account at ArrayUtils.randomInt(2) is written. An empty
        // list writes nothing.
        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                // If the chosen element is not an object, this throws before any setter runs, so
                // the catch leaves every stored entry as it was.
                final JSONObject account = accounts.getJSONObject(randomId);

                // An account without "a" stores "", since the setter skips only null.
                SdkConfig.getInstance().setGoogleApplicationId(account.optString("a", ""));
                // optJSONArray yields null for a missing or non-array key, which leaves that
                // stored list as it was. The "b" list is what getBannerUnitId later parses.
                if (account.optJSONArray("b") != null)
                    SdkConfig.getInstance().setGoogleBannerUnitId(account.optJSONArray("b").toString());
                if (account.optJSONArray("in") != null)
                    SdkConfig.getInstance().setGoogleInterstitialUnitId(account.optJSONArray("in").toString());
                if (account.optJSONArray("rw") != null)
                    SdkConfig.getInstance().setGoogleRewardedUnitId(account.optJSONArray("rw").toString());
                if (account.optJSONArray("nb") != null)
                    SdkConfig.getInstance().setGoogleNativeUnitId(account.optJSONArray("nb").toString());
                if (account.optJSONArray("mr") != null)
                    SdkConfig.getInstance().setGoogleMrecUnitId(account.optJSONArray("mr").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same keep-or-pick rule for the "un" accounts, keyed on "gId", which getUnityGameId reads and
     * setUnityGameId writes. Each of "bn", "in" and "rw" supplies a "pid".
     */
    private static void applyUnAccounts(JSONArray accounts) {
        // Stays true unless a listed non-empty "gId" equals the stored game id; a match leaves
        // every stored Unity id unchanged.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                String appModel = accounts.getJSONObject(i).optString("gId", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getUnityGameId())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                final JSONObject account = accounts.getJSONObject(randomId);

                // The game id is written first. If "bn", "in" or "rw" is present but is not an
                // object, getJSONObject throws after that write, and the catch skips the remaining
                // placement ids.
                SdkConfig.getInstance().setUnityGameId(account.optString("gId", ""));
                if (account.has("bn")) {
                    final JSONObject banner = account.getJSONObject("bn");
                    // A "bn" object without "pid" stores "".
                    SdkConfig.getInstance().setUnityBannerId(banner.optString("pid", ""));
                }
                if (account.has("in")) {
                    final JSONObject appUnit = account.getJSONObject("in");
                    SdkConfig.getInstance().setUnityInterstitialId(appUnit.optString("pid", ""));
                }

                if (account.has("rw")) {
                    final JSONObject appUnit = account.getJSONObject("rw");
                    SdkConfig.getInstance().setUnityRewardedId(appUnit.optString("pid", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keep-or-pick rule keyed on "appId", which getChartboostAppId reads and setChartboostAppId
     * writes. "appS" is stored beside it.
     */
    private static void applyChAccounts(JSONArray accounts) {
        // Stays true unless a listed non-empty "appId" equals the stored Chartboost app id.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                String appModel = accounts.getJSONObject(i).optString("appId", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getChartboostAppId())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                final JSONObject account = accounts.getJSONObject(randomId);

                // Both values come from the same picked account, and optString cannot throw
                // between the two calls, so the stored id and signature belong to one entry.
                SdkConfig.getInstance().setChartboostAppId(account.optString("appId", ""));
                SdkConfig.getInstance().setChartboostAppSignature(account.optString("appS", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keep-or-pick rule keyed on "appKey", which getIronSourceAppKey reads and setIronSourceAppKey
     * writes.
     */
    private static void applyIsAccounts(JSONArray accounts) {
        // Stays true unless a listed non-empty "appKey" equals the stored key.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                String appModel = accounts.getJSONObject(i).optString("appKey", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getIronSourceAppKey())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                final JSONObject account = accounts.getJSONObject(randomId);

                // Only the key is stored; the picked account's other fields are not read.
                SdkConfig.getInstance().setIronSourceAppKey(account.optString("appKey", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keep-or-pick rule keyed on "keyId", which getApplovinGameId reads and setApplovinGameId writes.
     * Each of "bn", "in" and "rw" supplies a "zoneId".
     */
    private static void applyKeyIdAccounts(JSONArray accounts) {
        // Stays true unless a listed non-empty "keyId" equals the stored game id.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                String appModel = accounts.getJSONObject(i).optString("keyId", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getApplovinGameId())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                final JSONObject account = accounts.getJSONObject(randomId);

                // Written before the zone ids, with the same partial-write behaviour on a
                // non-object "bn", "in" or "rw" as the Unity helper.
                SdkConfig.getInstance().setApplovinGameId(account.optString("keyId", ""));
                if (account.has("bn")) {
                    final JSONObject banner = account.getJSONObject("bn");
                    SdkConfig.getInstance().setApplovinBannerId(banner.optString("zoneId", ""));
                }
                if (account.has("in")) {
                    final JSONObject appUnit = account.getJSONObject("in");
                    SdkConfig.getInstance().setApplovinInterstitialId(appUnit.optString("zoneId", ""));
                }

                if (account.has("rw")) {
                    final JSONObject appUnit = account.getJSONObject("rw");
                    SdkConfig.getInstance().setApplovinRewardedId(appUnit.optString("zoneId", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keep-or-pick rule keyed on "appId", which getVungleGameId reads and setVungleGameId
     * writes. Each of "bn", "in" and "rw" supplies a "zoneId".
     */
    private static void applyVnAccounts(JSONArray accounts) {
        // Stays true unless a listed non-empty "appId" equals the stored Vungle game id.
        boolean isValidModel = true;
        for (int i = 0; i < accounts.length(); i++) {
            try {
                String appModel = accounts.getJSONObject(i).optString("appId", "");
                if (!appModel.equals("") && appModel.equals(SdkConfig.getInstance().getVungleGameId())) {
                    isValidModel = false;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValidModel && accounts.length() != 0) {
            int randomId = ArrayUtils.randomInt(accounts.length());
            try {
                final JSONObject account = accounts.getJSONObject(randomId);

                // Written before the zone ids; a non-object "bn", "in" or "rw" stops the writes
                // that follow it.
                SdkConfig.getInstance().setVungleGameId(account.optString("appId", ""));
                if (account.has("bn")) {
                    final JSONObject banner = account.getJSONObject("bn");
                    SdkConfig.getInstance().setVungleBannerId(banner.optString("zoneId", ""));
                }
                if (account.has("in")) {
                    final JSONObject appUnit = account.getJSONObject("in");
                    SdkConfig.getInstance().setVungleInterstitialId(appUnit.optString("zoneId", ""));
                }

                if (account.has("rw")) {
                    final JSONObject appUnit = account.getJSONObject("rw");
                    SdkConfig.getInstance().setVungleRewardedId(appUnit.optString("zoneId", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the object created when the class loads, so every call gets the same instance.
     */
    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns what setMrecShowType stored from types.mr.type, which is "pr" when an "mr" block
     * lacks "type".
     */
    public String getMrecShowType() {
        return PreferenceStore.getExistingInstance().getMrecShowType();
    }

    /**
     * Takes the JSON array text of types.rw.order as applyRemoteSettings writes it.
     */
    public void setRewardedShowOrder(String value) {
        PreferenceStore.getExistingInstance().setRewardedShowOrder(value);
    }


    /**
     * Returns the native mxt, which applyRemoteSettings sets from types.nb.mxt, or 2000 when the
     * block lacks "mxt".
     */
    public long getNativeTimeout() {
        return PreferenceStore.getExistingInstance().getNativeMxt();
    }

    /**
     * Receives types.rw.type, with "pr" as the default.
     */
    public void setRewardedShowType(String value) {
        PreferenceStore.getExistingInstance().setRewardedShowType(value);
    }


    public String getUserAgent() {
        return PreferenceStore.getExistingInstance().getUserAgent();
    }

    /**
     * A null value leaves the stored id as it is; every setter here guarded by the same null check
     * behaves this way.
     */
    public void setUnityBannerId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setUnityBannerId(value);
    }


    public String getNativeShowType() {
        return PreferenceStore.getExistingInstance().getNativeShowType();
    }

    public void setUnityInterstitialId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setUnityInterstitialId(value);
    }


    /**
     * Reads the plus config entry.
     */
    public String getSettingsJson() {
        // applyRemoteSettings parses whatever this returns and skips all parsing when it is null.
        return PreferenceStore.getExistingInstance().getPlusConfig();
    }

    public void setUnityRewardedId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setUnityRewardedId(value);
    }

    public void setUnityGameId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setUnityGameId(value);
    }

    /**
     * Reflects the "db" flag, which setDbEnabled writes.
     */
    public boolean isDbEnabled() {
        return PreferenceStore.getExistingInstance().isDbEnabled();
    }

    /**
     * Returns what "lg"."u" stored through setPlusLogServerAddress.
     */
    public String getPlusLogServerAddress() {
        return PreferenceStore.getExistingInstance().getPlusLogServerAddress();
    }

    public void setVungleBannerId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setVungleBannerId(value);
    }

    /**
     * Reflects "lg"."e", written through setLogEnabled.
     */
    public boolean isLogEnabled() {
        return PreferenceStore.getExistingInstance().isLogEnabled();
    }

    public void setVungleInterstitialId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setVungleInterstitialId(value);
    }


    public long getRetryInterval() {
        return PreferenceStore.getExistingInstance().getRetryInterval();
    }

    public void setVungleRewardedId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setVungleRewardedId(value);
    }

    public String getRetryStatusCodes() {
        return PreferenceStore.getExistingInstance().getRetryStatusCodes();
    }

    public void setVungleGameId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setVungleGameId(value);
    }

    /**
     * Returns the value from types.rw.mxt, which is 10000 when a "rw" block lacks "mxt".
     */
    public long getRewardTimeout() {
        return PreferenceStore.getExistingInstance().getRewardedMxt();
    }

    public String getRewardedShowOrder() {
        return PreferenceStore.getExistingInstance().getRewardedShowOrder();
    }

    public String getRewardedShowType() {
        return PreferenceStore.getExistingInstance().getRewardedShowType();
    }

    /**
     * Returns the int "dl" of the "in" block, widened to long by setTimeLimitToLoadAds.
     */
    public long getTimeLimitToLoadAds() {
        return PreferenceStore.getExistingInstance().getTimeLimitToLoadAds();
    }

    public String getUnityBannerId() {
        return PreferenceStore.getExistingInstance().getUnityBannerId();
    }

    public String getUnityInterstitialId() {
        return PreferenceStore.getExistingInstance().getUnityInterstitialId();
    }

    public String getUnityRewardedId() {
        return PreferenceStore.getExistingInstance().getUnityRewardedId();
    }

    public String getUnityGameId() {
        return PreferenceStore.getExistingInstance().getUnityGameId();
    }

    public String getVungleBannerId() {
        return PreferenceStore.getExistingInstance().getVungleBannerId();
    }

    public String getVungleInterstitialId() {
        return PreferenceStore.getExistingInstance().getVungleInterstitialId();
    }

    public String getVungleRewardedId() {
        return PreferenceStore.getExistingInstance().getVungleRewardedId();
    }

    public String getVungleGameId() {
        return PreferenceStore.getExistingInstance().getVungleGameId();
    }


    /**
     * Applies the stored sdk configuration
     */
    public void applyRemoteSettings() {
        // Runs before the null check, so clearConfiguration is applied even when no settings text
        // is stored.
        PreferenceStore.getExistingInstance().clearConfiguration();
        // Each getSettingsJson call reads the store again; the text is parsed once, on the next
        // line.
        if (getSettingsJson() != null) {
            try {
                // From here on, any JSONException jumps to the catch, whether it comes from
                // malformed text or from a strict getter such as getBoolean meeting the wrong
                // type. Sections after the failing key are then not applied, while the ones before
                // it stay written.
                final JSONObject settingJson = new JSONObject(getSettingsJson());
                if (settingJson.has("gdpr")) {
                    final JSONObject gdpr = settingJson.getJSONObject("gdpr");
                    if (gdpr.has("a"))
                        SdkConfig.getInstance().setGdprEnable(gdpr.optBoolean("a", true));
                    if (gdpr.has("pub"))
                        SdkConfig.getInstance().setGdprPublisherId(gdpr.optJSONArray("pub").toString());
                    if (gdpr.has("pa"))
                        SdkConfig.getInstance().setGdprPrivacyAddress(gdpr.optString("pa", ""));
                    // The gdpr values are written before this is posted, and the consent request
                    // runs on the main thread after a 100 ms delay. It is scheduled only when the
                    // settings contain "gdpr".
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ConsentManager.requestConsent();
                        }
                    }, 100);
                }

                // "db" drives isDbEnabled and "bgc" drives isBackgroundCheckEnabled.
                if (settingJson.has("db"))
                    SdkConfig.getInstance().setDbEnabled(settingJson.optBoolean("db", false));
                // When the keys are present but not boolean, "bgc" falls back to true and "db" to
                // false.
                if (settingJson.has("bgc"))
                    SdkConfig.getInstance().setBackgroundCheckEnabled(settingJson.optBoolean("bgc", true));

                if (settingJson.has("lg")) {
                    final JSONObject logs = settingJson.getJSONObject("lg");
                    if (logs.has("e"))
                        SdkConfig.getInstance().setLogEnabled(logs.getBoolean("e"));
                    if (logs.has("l"))
                        SdkConfig.getInstance().setLogLevel(logs.getString("l"));
                    if (logs.has("u"))
                        SdkConfig.getInstance().setPlusLogServerAddress(logs.getString("u"));
                }

                // A network block is applied only when it contains "acs"; without that key nothing
                // is written for that network.
                if (settingJson.has("networks")) {
                    final JSONObject networks = settingJson.getJSONObject("networks");
                    // GADS
                    if (networks.has("gads")) {
                        final JSONObject gads = networks.getJSONObject("gads");
                        if (gads.has("acs"))
                            applyGadsAccounts(gads.getJSONArray("acs"));
                    }
                    // UN
                    if (networks.has("un")) {
                        final JSONObject gads = networks.getJSONObject("un");
                        if (gads.has("acs"))
                            applyUnAccounts(gads.getJSONArray("acs"));
                    }
                    // CH
                    if (networks.has("ch")) {
                        final JSONObject gads = networks.getJSONObject("ch");
                        if (gads.has("acs"))
                            applyChAccounts(gads.getJSONArray("acs"));
                    }
                    // IS
                    if (networks.has("is")) {
                        final JSONObject gads = networks.getJSONObject("is");
                        if (gads.has("acs"))
                            applyIsAccounts(gads.getJSONArray("acs"));
                    }
                    // AL
                    if (networks.has("al")) {
                        // The "al" accounts are keyed on "keyId" and supply "zoneId" values.
                        final JSONObject gads = networks.getJSONObject("al");
                        if (gads.has("acs"))
                            applyKeyIdAccounts(gads.getJSONArray("acs"));
                    }
                    // VN
                    if (networks.has("vn")) {
                        final JSONObject gads = networks.getJSONObject("vn");
                        if (gads.has("acs"))
                            applyVnAccounts(gads.getJSONArray("acs"));
                    }
                }

                if (settingJson.has("types")) {
                    final JSONObject types = settingJson.getJSONObject("types");
                    // in
                    if (types.has("in")) {
                        final JSONObject inter = types.getJSONObject("in");
                        // Example: an "in" block without "mxt" or "type" stores 5000 and "wf",
                        // while "mxt":3000 stores 3000.
                        SdkConfig.getInstance().setInterstitialTimeout(inter.optLong("mxt", 5000));
                        SdkConfig.getInstance().setInterstitialShowType(inter.optString("type", "wf"));
                        // fqc "p" becomes the value getInterstitialFrequencyCapping returns and "c"
                        // the count getInterstitialFrequencyCappingCount returns. Both use strict
                        // getters.
                        if (inter.has("fqc")) {
                            final JSONObject fqc = inter.getJSONObject("fqc");
                            if (fqc.has("p"))
                                SdkConfig.getInstance().setInterstitialFrequencyCapping(fqc.getLong("p"));
                            if (fqc.has("c"))
                                SdkConfig.getInstance().setInterstitialFrequencyCappingCount(fqc.getInt("c"));
                        }
                        // "dl" is read as an int and stored as the value getTimeLimitToLoadAds
                        // returns.
                        if (inter.has("dl"))
                            SdkConfig.getInstance().setTimeLimitToLoadAds(inter.getInt("dl"));

                        // The order array is stored as JSON text, which getInterstitialShowOrder
                        // returns.
                        if (inter.has("order"))
                            SdkConfig.getInstance().setInterstitialShowOrder(inter.optJSONArray("order").toString());
                    }
                    // bn
                    if (types.has("bn")) {
                        final JSONObject banner = types.getJSONObject("bn");
                        // Read back through getBannerTimeout (mxt), getBannerShowType (type) and
                        // getBannerShowOrder (order).
                        SdkConfig.getInstance().setBannerTimeout(banner.optLong("mxt", 2000));
                        // Banner, mrec and native use a 2000 timeout and the type "pr" when those
                        // keys are missing.
                        SdkConfig.getInstance().setBannerShowType(banner.optString("type", "pr"));

                        if (banner.has("order"))
                            SdkConfig.getInstance().setBannerShowOrder(banner.optJSONArray("order").toString());
                    }
                    // reward
                    if (types.has("rw")) {
                        final JSONObject reward = types.getJSONObject("rw");
                        // Read back through getRewardTimeout (mxt), getRewardedShowType (type) and
                        // getRewardedShowOrder (order).
                        SdkConfig.getInstance().setRewardTimeout(reward.optLong("mxt", 10000));
                        // The rewarded type also defaults to "pr", while its timeout default is
                        // 10000.
                        SdkConfig.getInstance().setRewardedShowType(reward.optString("type", "pr"));

                        if (reward.has("order"))
                            SdkConfig.getInstance().setRewardedShowOrder(reward.optJSONArray("order").toString());
                    }
                    // mr
                    if (types.has("mr")) {
                        final JSONObject mr = types.getJSONObject("mr");
                        // Read back through getMrecTimeout (mxt), getMrecShowType (type) and
                        // getMrecShowOrder (order).
                        SdkConfig.getInstance().setMrecTimeout(mr.optLong("mxt", 2000));
                        SdkConfig.getInstance().setMrecShowType(mr.optString("type", "pr"));

                        if (mr.has("order"))
                            SdkConfig.getInstance().setMrecShowOrder(mr.optJSONArray("order").toString());
                    }
                    // nb
                    if (types.has("nb")) {
                        final JSONObject nb = types.getJSONObject("nb");
                        // Read back through getNativeTimeout (mxt) and getNativeShowType (type).
                        SdkConfig.getInstance().setNativeTimeout(nb.optLong("mxt", 2000));
                        // The native order array is stored as JSON text through
                        // setNativeShowOrder.
                        SdkConfig.getInstance().setNativeShowType(nb.optString("type", "pr"));

                        if (nb.has("order"))
                            SdkConfig.getInstance().setNativeShowOrder(nb.optJSONArray("order").toString());
                    }
                }

                if (settingJson.has("event")){
                    // Stored as the events type.
                    final String event = settingJson.optString("event");
                    SdkConfig.getInstance().setEventsType(event);
                }
            } catch (JSONException e) {
                // After printing, the sections following the failing key stay unapplied.
                e.printStackTrace();
            }
        }
    }

    public String getCampaignId() {
        return PreferenceStore.getExistingInstance().getCampaignId();
    }

    /**
     * Parses the stored Google banner list, the "b" array of the chosen gads account, using the
     * carrier rules of pickCarrierUnitId. The result may be "" or "error:" text instead of an id.
     */
    public String getBannerUnitId(Context context) {
        // extract unit id
        String unitIds = PreferenceStore.getExistingInstance().getGoogleBannerUnitId();
        return pickCarrierUnitId(unitIds, context);
    }

    /**
     * A null token picks by carrier only, which accepts a one-entry list on any carrier. A
     * non-null token also requires each entry's "name" to match and drops that shortcut.
     */
    public String getNativeUnitId(Context context, GarrevoNativeBannerAd.Token token) {
        String unitIds = PreferenceStore.getExistingInstance().getNativeUnitId();
        if (token == null) {
            return pickCarrierUnitId(unitIds, context);
        } else {
            return pickTokenUnitId(unitIds, context, token);
        }
    }

    public void setInterstitialFrequencyCappingCount(int count) {
        PreferenceStore.getExistingInstance().setInterstitialFrequencyCappingCount(count);
    }

    /**
     * Stores the banner mxt that getBannerTimeout returns.
     */
    public void setBannerTimeout(long value) {
        PreferenceStore.getExistingInstance().setBannerMxt(value);
    }

    public void setApplovinBannerId(String value) {
        if (value != null) PreferenceStore.getExistingInstance().setApplovinBannerId(value);
    }

    public void setBackgroundCheckEnabled(boolean value) {
        PreferenceStore.getExistingInstance().setBackgroundCheckEnabled(value);
    }

    public String getApplovinInterstitialId() {
        return PreferenceStore.getExistingInstance().getApplovinInterstitialId();
    }

    /**
     * Uses the same carrier pick over the stored interstitial list, with the same "" and "error:"
     * results.
     */
    public String getInterstitialUnitId(Context context) {
        // extract unit id
        String unitIds = PreferenceStore.getExistingInstance().getInterstitialUnitId();
        return pickCarrierUnitId(unitIds, context);
    }

    public void setGdprEnable(boolean value) {
        PreferenceStore.getExistingInstance().setGdprEnable(value);
    }

    public void setInterstitialFrequencyCapping(long value) {
        PreferenceStore.getExistingInstance().setInterstitialFrequencyCapping(value);
    }

    public void setApplovinInterstitialId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setApplovinInterstitialId(value);
    }

    public String getApplovinRewardedId() {
        return PreferenceStore.getExistingInstance().getApplovinRewardedId();
    }

    /**
     * Uses the same carrier pick over the stored mrec list.
     */
    public String getMrecUnitId(Context context) {
        // extract unit id
        String unitIds = PreferenceStore.getExistingInstance().getMrecUnitId();
        return pickCarrierUnitId(unitIds, context);
    }

    public void setInterstitialTimeout(long value) {
        PreferenceStore.getExistingInstance().setInterstitialMxt(value);
    }

    public void setApplovinRewardedId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setApplovinRewardedId(value);
    }

    public void setDbEnabled(boolean value) {
        PreferenceStore.getExistingInstance().setDbEnabled(value);
    }

    public String getApplovinGameId() {
        return PreferenceStore.getExistingInstance().getApplovinGameId();
    }

    /**
     * Uses the same carrier pick over the stored rewarded list.
     */
    public String getRewardedUnitId(Context context) {
        // extract unit id
        String unitIds = PreferenceStore.getExistingInstance().getRewardedUnitId();
        return pickCarrierUnitId(unitIds, context);
    }

    public void setMrecTimeout(long value) {
        PreferenceStore.getExistingInstance().setMrecMxt(value);
    }

    public void setApplovinGameId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setApplovinGameId(value);
    }

    public void setLogEnabled(boolean value) {
        PreferenceStore.getExistingInstance().setLogEnabled(value);
    }

    /**
     * Reflects the "bgc" flag, written through setBackgroundCheckEnabled.
     */
    public boolean isBackgroundCheckEnabled() {
        return PreferenceStore.getExistingInstance().isBackgroundCheckEnabled();
    }

    public void setNativeTimeout(long value) {
        PreferenceStore.getExistingInstance().setNativeMxt(value);
    }

    public void setBannerShowOrder(String value) {
        PreferenceStore.getExistingInstance().setBannerShowOrder(value);
    }

    public long getBannerTimeout() {
        return PreferenceStore.getExistingInstance().getBannerMxt();
    }

    public void setRewardTimeout(long value) {
        PreferenceStore.getExistingInstance().setRewardedMxt(value);
    }

    public void setBannerShowType(String value) {
        PreferenceStore.getExistingInstance().setBannerShowType(value);
    }

    public String getBannerShowOrder() {
        return PreferenceStore.getExistingInstance().getBannerShowOrder();
    }

    public void setTimeLimitToLoadAds(long value) {
        PreferenceStore.getExistingInstance().setTimeLimitToLoadAds(value);
    }

    /**
     * Unlike the guarded id setters, this passes a null value on to the store.
     */
    public void setChartboostAppId(String value) {
        PreferenceStore.getExistingInstance().setChartboostAppId(value);
    }

    public String getBannerShowType() {
        return PreferenceStore.getExistingInstance().getBannerShowType();
    }

    public void setChartboostAppSignature(String value) {
        PreferenceStore.getExistingInstance().setChartboostAppSignature(value);
    }

    public String getChartboostAppId() {
        return PreferenceStore.getExistingInstance().getChartboostAppId();
    }

    public void setEventsType(String value) {
        PreferenceStore.getExistingInstance().setEventsType(value);
    }

    public String getChartboostAppSignature() {
        return PreferenceStore.getExistingInstance().getChartboostAppSignature();
    }

    public void setGdprPrivacyAddress(String value) {
        PreferenceStore.getExistingInstance().setGdprPrivacyAddress(value);
    }

    public int getRequestTimeout() {
        return PreferenceStore.getExistingInstance().getRequestTimeout();
    }

    public void setGdprPublisherId(String value) {
        PreferenceStore.getExistingInstance().setGdprPublisherId(value);
    }

    public String getConfigHash() {
        return PreferenceStore.getExistingInstance().getConfigHash();
    }

    /**
     * Null is ignored, so the account scan in applyGadsAccounts compares against the previously
     * stored id.
     */
    public void setGoogleApplicationId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleApplicationId(value);
    }

    public void setGoogleBannerUnitId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleBannerUnitId(value);
    }

    /**
     * Reflects "gdpr"."a", written through setGdprEnable.
     */
    public boolean isGdprEnabled() {
        return PreferenceStore.getExistingInstance().isGdprEnabled();
    }

    public String getGdprPrivacyAddress() {
        return PreferenceStore.getExistingInstance().getGdprPrivacyAddress();
    }

    public void setGoogleInterstitialUnitId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleInterstitialUnitId(value);
    }

    public String getGdprPublisherId() {
        return PreferenceStore.getExistingInstance().getGdprPublisherId();
    }

    public void setGoogleMrecUnitId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleMrecUnitId(value);
    }

    public String getGoogleApplicationId() {
        return PreferenceStore.getExistingInstance().getGoogleApplicationId();
    }

    public void setGoogleNativeUnitId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleNativeUnitId(value);
    }

    public void setGoogleRewardedUnitId(String value) {
        if (value != null)
            PreferenceStore.getExistingInstance().setGoogleRewardedUnitId(value);
    }

    public long getInterstitialFrequencyCapping() {
        return PreferenceStore.getExistingInstance().getInterstitialFrequencyCapping();
    }

    public void setInterstitialShowOrder(String order) {
        PreferenceStore.getExistingInstance().setInterstitialShowOrder(order);
    }

    public int getInterstitialFrequencyCappingCount() {
        return PreferenceStore.getExistingInstance().getInterstitialFrequencyCappingCount();
    }

    public void setInterstitialShowType(String type) {
        PreferenceStore.getExistingInstance().setInterstitialShowType(type);
    }

    public long getInterstitialTimeout() {
        return PreferenceStore.getExistingInstance().getInterstitialMxt();
    }

    /**
     * Passes null through to the store, like setChartboostAppId.
     */
    public void setIronSourceAppKey(String value) {
        PreferenceStore.getExistingInstance().setIronSourceAppKey(value);
    }

    public String getInterstitialShowOrder() {
        return PreferenceStore.getExistingInstance().getInterstitialShowOrder();
    }

    public void setMrecShowOrder(String value) {
        PreferenceStore.getExistingInstance().setMrecShowOrder(value);
    }

    public String getInterstitialShowType() {
        return PreferenceStore.getExistingInstance().getInterstitialShowType();
    }

    public void setMrecShowType(String value) {
        PreferenceStore.getExistingInstance().setMrecShowType(value);
    }

    public String getIronSourceAppKey() {
        return PreferenceStore.getExistingInstance().getIronSourceAppKey();
    }

    public void setNativeShowOrder(String value) {
        PreferenceStore.getExistingInstance().setNativeShowOrder(value);
    }

    public int getRetryMaxTry() {
        return PreferenceStore.getExistingInstance().getRetryMaxTry();
    }

    public void setNativeShowType(String value) {
        PreferenceStore.getExistingInstance().setNativeShowType(value);
    }

    public long getMrecTimeout() {
        return PreferenceStore.getExistingInstance().getMrecMxt();
    }

    public void setPlusLogServerAddress(String value) {
        PreferenceStore.getExistingInstance().setPlusLogServerAddress(value);
    }

    public String getMrecShowOrder() {
        return PreferenceStore.getExistingInstance().getMrecShowOrder();
    }

    /**
     * Receives the "l" string of the "lg" block.
     */
    public void setLogLevel(String value) {
        PreferenceStore.getExistingInstance().setLogLevel(value);
    }
}
