/*
 * Lazily builds one process-wide OSS client and hands the same instance to every caller. Its
 * credentials come from a token URL read from the app resources, with the common request
 * parameters joined on through Utils.linkUrl. Its configuration caps timeouts, concurrency and
 * retries.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;

import java.util.Map;

public class OSSClientImpl {

    private static OSS mOss;



    /**
     * Only the first call's context and endpoint are used, and later calls ignore both and return
     * the stored client. The class-level lock keeps two threads from building the client twice.
     */
    public synchronized static OSS initOSS(Context context, String endpoint) {
        if (mOss == null) {
            Map<String, String> map = new CommonParams().toMap() ;
            String url = context.getResources().getString(R.string.ossupload_token_url);
            url = Utils.linkUrl(url,map);
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(
                    url);
            Log.e("OSS",url);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个。
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次。
            mOss = new OSSClient(context, endpoint, credentialProvider,conf);
        }

        OSSLog.enableLog();
        return mOss;
    }

}
