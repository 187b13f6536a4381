/*
 * Builds the default Retrofit setup, whose base URL is the MAIN_HOST server setting. When that URL
 * is HTTPS, the OkHttp client is limited to TLS 1.2 with three AES-128-GCM cipher suites.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper;

import com.renmelio.common.fastread.doudou.app.Xutils;

import android.text.TextUtils;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseRetrofit;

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
        return Xutils.getServerConfig("MAIN_HOST");
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder okbuilder) {
        String baseUrl = getBaseUrl();
        // This is a plain substring test, so any URL containing "https" anywhere, not only in the
        // scheme, takes the TLS path. A null or empty URL skips it.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("https")) {
            handleSsl(okbuilder);
        }
        return okbuilder;
    }

    private void handleSsl(OkHttpClient.Builder okbuilder) {
        // A server that offers none of these suites, or only other TLS versions, fails the
        // handshake.
        okbuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256).build()));
    }
}
