/*
 * Stands in for Google app indexing's AppIndex (com.google.android.gms.appindexing), which no
 * registry serves here. Plain stand-in: there is no indexing service, so start and end do nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** Entry points of app indexing. */
public final class AppIndex {
    /** The API handed to {@link GoogleApiClient.Builder#addApi(Object)}. */
    public static final Object API = new Object();
    /** Records the start and end of a user action; does nothing here. */
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    /** Reports actions to the index; with no service it does nothing. */
    public static final class AppIndexApi {
        private AppIndexApi() {
        }

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
