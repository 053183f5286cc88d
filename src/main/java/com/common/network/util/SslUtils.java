package com.common.network.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

  public static SSLSocketFactory createSocketFactory() {
    // Install the platform's default trust managers
    try {
      // Any failure from getInstance or init is rethrown unchecked, so callers get no checked
      // exception.
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      // Null key managers mean no client certificate is offered.
      sslContext.init(null, createTrustManagers(), new SecureRandom());
      return sslContext.getSocketFactory();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Creates a hostname verifier that checks the host against its certificate
   * @return the platform's default hostname verifier
   */
  public static HostnameVerifier createHostnameVerifier() {
    return HttpsURLConnection.getDefaultHostnameVerifier();
  }

  /**
   * Trust managers backed by the system's trusted certificates
   */
  private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
    final TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trusted certificates.
    factory.init((KeyStore) null);
    return factory.getTrustManagers();
  }
}
