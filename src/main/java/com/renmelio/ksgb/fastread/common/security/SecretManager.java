/*
 * Singleton facade that encrypts and decrypts sensitive strings through an ISecurity
 * implementation, MyAES. Both directions catch any exception and return the input unchanged rather
 * than throwing. clear forwards to the implementation's own clear.
 */
package com.renmelio.ksgb.fastread.common.security;

import android.text.TextUtils;

/**
 * 加解密工具类
 */

public class SecretManager {
    // 日志标签
    private static final String TAG = SecretManager.class.getSimpleName();
    // 单例
    private static volatile SecretManager sInstance = null;
    // 加密信息存储
    private ISecurity mSecurity = new MyAES();

    private SecretManager() {
    }

    public static SecretManager getInstance() {
        // The null check and creation run under the class lock, so concurrent first calls create
        // only one instance.
        synchronized (SecretManager.class) {
            if (sInstance == null) {
                sInstance = new SecretManager();
            }
            return sInstance;
        }
    }

    /**
     * 敏感信息加密
     *
     * @param clearText 需要加密的明文字符串
     * @return 加密后的密文字符串
     */
    public String encrypt(String clearText) {
        String cipherText = clearText;
        // Null or empty input skips the cipher and is returned as is, so null stays null.
        if (!TextUtils.isEmpty(clearText)) {
            try {
                cipherText = mSecurity.encrypt(clearText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cipherText;
    }

    /**
     * 敏感信息解密
     *
     * @param cipherText 需要解密的密文字符串
     * @return 解密后的明文字符串,解密失败时返回原字符串
     */
    public String decrypt(String cipherText) {
        String clearText = "";
        // Unlike encrypt, null or empty input returns an empty string rather than the input
        // itself.
        if (TextUtils.isEmpty(cipherText)) {
            return clearText;
        }

        clearText = cipherText;
        try {
            clearText = mSecurity.decrypt(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clearText;
    }

    /**
     * 清除加密相关数据
     */
    public void clear() {
        if (mSecurity != null) {
            mSecurity.clear();
        }
    }

}
