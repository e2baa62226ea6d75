// Stand-in for ConsentFormListener of Google's consent library (com.google.android.ads.consent:consent-library), which no registry serves: the events of a consent form, each doing nothing unless overridden.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
