/*
 * Stands in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which
 * no registry serves here. Plain stand-in: there is no Google service, so connecting does nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/** Client of Google services; connect and disconnect do nothing. */
public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    /** Builds a client for the added APIs. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
