/*
 * Replaces the process-wide default SSL socket factory for HttpsURLConnection with one built from
 * a fresh SSLContext.
 */
package app.task;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SslTrustOverride {

    // Installs a default socket factory that keeps the platform's certificate validation.
    public static void installDefaultSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context use the platform defaults; a setup
            // failure is rethrown as an unchecked exception.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException("Failed to create a SSL socket factory", e);
        }
    }
}
