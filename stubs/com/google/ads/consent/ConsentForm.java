// Stand-in for ConsentForm of Google's consent library (com.google.android.ads.consent:consent-library), which no registry serves: a plain dialog that asks the user for the options offered and stores the
// choice.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Ready on the main thread (nothing to download), or an error without a privacy policy URL. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.privacyUrl == null) {
                builder.listener.onConsentFormError("No privacy policy URL");
            } else {
                loaded = true;
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    /** Asks the user; on close the choice is stored and reported (UNKNOWN when closed without one). */
    public void show() {
        if (!loaded) {
            builder.listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        final ConsentStatus[] chosen = {ConsentStatus.UNKNOWN};
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("May your data be used for ads made for you?\nPrivacy policy: " + builder.privacyUrl);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> chosen[0] = ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> chosen[0] = ConsentStatus.NON_PERSONALIZED);
        }
        dialog.setOnDismissListener(d -> {
            if (chosen[0] != ConsentStatus.UNKNOWN) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(chosen[0]);
            }
            builder.listener.onConsentFormClosed(chosen[0], false);
        });
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
