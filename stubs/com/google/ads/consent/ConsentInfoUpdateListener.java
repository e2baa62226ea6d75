// Stand-in for ConsentInfoUpdateListener of Google's consent library (com.google.android.ads.consent:consent-library), which no registry serves.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
