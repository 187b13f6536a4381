/*
 * Every encrypt and decrypt call goes through key(), so the first call creates and stores the key
 * and later calls reuse it. After clear, the next call makes a new key, and text encrypted under
 * the old key can no longer be decrypted.
 */
package com.renmelio.ksgb.fastread.common.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renmelio.ksgb.fastread.app.Xutils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random key made on first use and kept in the app's preferences; each cipher text
 * is Base64 of a random IV followed by the encrypted bytes.
 */
public class MyAES implements ISecurity {
    private static final String PREFS = "security";
    private static final String KEY = "aes_key";

    private SharedPreferences prefs() {
        return Xutils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SecretKeySpec key() throws Exception {
        // Reads the preferences file on every call; the object itself caches nothing.
        String stored = prefs().getString(KEY, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // Makes a 128-bit key, 16 bytes, which is stored as Base64 without line breaks.
            generator.init(128);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            // apply writes to disk in the background, but the in-memory preferences hold the key
            // at once, so the next call in the same process finds it.
            prefs().edit().putString(KEY, stored).apply();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    @Override
    public String encrypt(String clearText) throws Exception {
        // Uses a fresh 16-byte IV on each call, so encrypting the same text twice gives different
        // results.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(clearText.getBytes("UTF-8"));
        // Lays out the IV first, then the cipher bytes. For example, 5 bytes of UTF-8 text pad to
        // one 16-byte block, giving 32 bytes in all, which become 44 Base64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String cipherText) throws Exception {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Takes the first 16 bytes as the IV and decrypts the rest, mirroring encrypt's layout.
        // Input shorter than 16 bytes throws here.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    @Override
    public void clear() {
        prefs().edit().remove(KEY).apply();
    }
}
