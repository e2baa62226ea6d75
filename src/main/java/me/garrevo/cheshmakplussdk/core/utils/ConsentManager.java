/*
 * Shows the consent form from Google's consent library over the current foreground activity and
 * records whether the user limited ads to non-personalized ones. requestConsent builds the form
 * first, then asks ConsentInformation for the status for the configured publisher IDs. Only an
 * UNKNOWN status loads the form, and the loaded form is shown only when GDPR is enabled in
 * SdkConfig. A closed form or a fetched status of NON_PERSONALIZED clears the shared
 * personalizedAdsAllowed flag.
 */
package me.garrevo.cheshmakplussdk.core.utils;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import me.garrevo.cheshmakplussdk.core.SdkConfig;

public class ConsentManager {

    /**
     * Starts true and is only ever set to false in this class, so one non-personalized answer
     * lasts for the rest of the process.
     */
    public static boolean personalizedAdsAllowed = true;
    /**
     * Held statically so the asynchronous callbacks below can load and show the form built in
     * requestConsent.
     */
    private static ConsentForm consentForm;

    public static void requestConsent() {
        // Needs ForegroundTracker to have been constructed; when no activity is currently started,
        // the whole request is skipped.
        Activity context = ForegroundTracker.getInstance().currentActivity;
        if (context != null) {
            URL privacyUrl = null;
            try {
                privacyUrl = new URL(SdkConfig.getInstance().getGdprPrivacyAddress());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                consentForm = new ConsentForm.Builder(context, privacyUrl).withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (SdkConfig.getInstance().isGdprEnabled()) {
                            try {
                                consentForm.show();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.name().equals(ConsentStatus.NON_PERSONALIZED.name())) {
                            personalizedAdsAllowed = false;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
            } catch (Exception ignored) {
            }

            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            List<String> pubList = new ArrayList<>();
            // The publisher setting is a JSON array string, so ["a","b"] gives the two IDs a and
            // b; an empty string or JSON that fails to parse leaves the list empty.
            if (!SdkConfig.getInstance().getGdprPublisherId().equals("")) {
                try {
                    JSONArray jsonArray = new JSONArray(SdkConfig.getInstance().getGdprPublisherId());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pubList.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            consentInformation.requestConsentInfoUpdate(pubList.toArray(new String[0]), new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // Only UNKNOWN loads the form, and showing it happens later in
                    // onConsentFormLoaded; a PERSONALIZED status changes nothing here.
                    if (consentStatus.name().equals(ConsentStatus.UNKNOWN.name())) {
                        try {
                            consentForm.load();
                        } catch (Exception ignored) {
                        }
                    } else if (consentStatus.name().equals(ConsentStatus.NON_PERSONALIZED.name())) {
                        personalizedAdsAllowed = false;
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                }
            });
        }
    }
}
