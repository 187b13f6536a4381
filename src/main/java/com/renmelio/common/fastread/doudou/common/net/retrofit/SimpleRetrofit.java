/*
 * Cached BaseRetrofit for the main host. It uses the MAIN_HOST server config, or the host string
 * resource when that is empty, and narrows TLS settings when the URL mentions https.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SimpleRetrofit extends BaseRetrofit {

    public static SimpleRetrofit getInstance() {
        return getInstance(SimpleRetrofit.class, SimpleRetrofit::new);
    }

    @Override
    protected String getBaseUrl() {
        String serverConfig = Xutils.getServerConfig("MAIN_HOST");
        // TextUtils.isEmpty treats null as empty, so an unset config also falls back to the
        // resource. The method is called from the constructor and the cache key, so a config
        // change between those calls gives mismatched values.
        return TextUtils.isEmpty(serverConfig) ? Xutils.getContext().getString(R.string.host) : serverConfig;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        String url = getBaseUrl();
        // A plain substring test: any URL containing "https" anywhere, including in its path, gets
        // the TLS restriction.
        if (!TextUtils.isEmpty(url) && url.contains("https")) {
            handleSsl(builder);
        }
        return builder;
    }

    private void handleSsl(OkHttpClient.Builder builder) {
        // Replaces OkHttp's default spec list with this single spec, which has no CLEARTEXT entry,
        // so this client cannot make plain http calls. Connections offer only TLS 1.0–1.2 and the
        // suites listed, limited to those the platform supports.
        builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_0)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                .build()));
    }

}
