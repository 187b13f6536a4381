/*
 * Turns a string into the lowercase hex text of its MD5 or SHA-1 digest, two characters per byte,
 * so an MD5 result has 32 characters and a SHA-1 result has 40.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        // getBytes() without a charset uses the platform default encoding, unlike SHA1 below,
        // which encodes as UTF-8.
        byte[] defaultBytes = password.getBytes();
        StringBuilder buffer = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();

            for (final byte b : messageDigest) {
                // Masking with 0xFF stops a negative byte from sign-extending, and a byte of 0x0A
                // gives "a", which the check below pads to "0a".
                final String hex = Integer.toHexString(0xFF & b);
                if (hex.length() < 2) {
                    buffer.append("0");
                }

                buffer.append(hex);
            }

            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when no MD5 algorithm is available; the input then comes back unchanged.
        return password;
    }

    public static String SHA1(String content){
        if(TextUtils.isEmpty(content)){
            return "";
        }
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(content.getBytes("UTF-8"));
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Precedence makes this (byte0 >>> 4) & 0xf, and the mask keeps only the high
                // nibble of the sign-extended int, so a byte of 0xFF maps to 'f' here and again on
                // the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {

        }
        // Any exception from the digest or the encoding ends here with an empty string.
        return "";
    }
}
