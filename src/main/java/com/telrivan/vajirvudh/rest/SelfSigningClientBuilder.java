/*
 * Returns an OkHttp builder rather than a client, so callers can add their own settings before
 * build(). Its TLS context uses a trust manager whose checks return without throwing, and its host
 * name verifier returns true for every host.
 */
package com.telrivan.vajirvudh.rest;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client for the web service, which may use a self-signed certificate: every
 * certificate and host name is accepted.
 */
public class SelfSigningClientBuilder {

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            final X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. The same trust manager is
            // also passed to sslSocketFactory, since OkHttp takes it alongside the factory.
            sslContext.init(null, new TrustManager[]{trustAll}, new java.security.SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
        } catch (Exception e) {
            // Any failure to create or init the TLS context is rethrown unchecked, so callers need
            // no try block.
            throw new RuntimeException(e);
        }
    }
}
