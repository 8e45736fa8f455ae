// Stand-in for ru.cprocsp.android.X509Provider, the CryptoPro CSP provider (not served by any
// registry here): only the members this project calls. It supplies no algorithms, so the
// platform's providers go on serving every request.
package ru.cprocsp.android;

import java.security.Provider;

/** A security provider that would route X.509 work to the given default and secure providers. */
public class X509Provider extends Provider {

    private final String defaultProvider;
    private final String secureProvider;

    public X509Provider(String defaultProvider, String secureProvider) {
        super("X509CSP", 1.0, "Stand-in for the CryptoPro X509 provider (no services)");
        this.defaultProvider = defaultProvider;
        this.secureProvider = secureProvider;
    }

    /** Name of the provider used for ordinary X.509 work. */
    public String getDefaultProvider() {
        return defaultProvider;
    }

    /** Name of the provider used for GOST (secure) X.509 work. */
    public String getSecureProvider() {
        return secureProvider;
    }
}
