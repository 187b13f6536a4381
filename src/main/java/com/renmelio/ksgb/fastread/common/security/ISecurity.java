package com.renmelio.ksgb.fastread.common.security;

/**
 * Encrypts and decrypts sensitive strings; clear forgets the key material.
 */
public interface ISecurity {
    String encrypt(String clearText) throws Exception;

    String decrypt(String cipherText) throws Exception;

    void clear();
}
