// Stand-in for ConsentStatus of Google's consent library (com.google.android.ads.consent:consent-library), which no registry serves.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
