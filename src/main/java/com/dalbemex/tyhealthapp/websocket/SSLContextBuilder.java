/*
 * Parses one PEM certificate into an in-memory key store, builds a trust manager for it and, with
 * withSystemCAs, one for the platform's defaults. Both are wrapped in a single X509TrustManager
 * that the returned TLS context uses. A server chain passes if any wrapped manager accepts it,
 * tried in list order. Client chains are checked only by the manager for the given certificate.
 */
package com.dalbemex.tyhealthapp.websocket;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS context of the push socket: it trusts the push server's own certificate (PEM text), and
 * with withSystemCAs also every certificate that the platform trusts.
 */
public class SSLContextBuilder {

    public static SSLContext create(boolean withSystemCAs, String pemCertificate) throws Exception {
        // The PEM text is read as US-ASCII bytes. Malformed text makes the factory throw, and that
        // exception leaves create.
        Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pemCertificate.getBytes(StandardCharsets.US_ASCII)));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty store, which must happen before an entry can be
        // set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("push", certificate);
        final List<X509TrustManager> managers = new ArrayList<>();
        // The given certificate's manager goes first, so it is tried first and is the one
        // checkClientTrusted uses.
        managers.add(trustManager(keyStore));
        if (withSystemCAs) {
            managers.add(trustManager(null));
        }
        X509TrustManager any = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                managers.get(0).checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // The list always holds at least one manager, so last is set whenever the loop
                // ends without returning. If the certificate's manager rejects a chain and the
                // platform's accepts it, the check returns on the second try; if both reject, the
                // platform's exception is thrown.
                java.security.cert.CertificateException last = null;
                for (X509TrustManager manager : managers) {
                    try {
                        manager.checkServerTrusted(chain, authType);
                        return;
                    } catch (java.security.cert.CertificateException e) {
                        last = e;
                    }
                }
                throw last;
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Collects the union of both managers' issuers, keeping duplicates.
                List<X509Certificate> issuers = new ArrayList<>();
                for (X509TrustManager manager : managers) {
                    for (X509Certificate issuer : manager.getAcceptedIssuers()) issuers.add(issuer);
                }
                return issuers.toArray(new X509Certificate[0]);
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{any}, null);
        return context;
    }

    /** The X.509 trust manager of the key store (the platform's when null). */
    private static X509TrustManager trustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // With a null key store the factory uses the platform's default trust store.
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
        }
        // Reached only when the factory yields no X.509 manager.
        throw new IllegalStateException("no X.509 trust manager");
    }
}
