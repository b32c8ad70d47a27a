/*
 * Contract for RSA key-pair generation and for encrypting or decrypting with either key, each
 * offered in String and byte[] forms, plus keyless encrypt/decrypt pairs. The key-based methods
 * report failures as TechnologyException.
 */
package com.dorvilin.common.model.license;

import com.dorvilin.common.exception.TechnologyException;

public interface RSAEncryptDecrypt {

    RSAKey genKeyPair() throws TechnologyException;

    String decryptByPrivateKey(String str, String privateKey) throws TechnologyException;

    byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws TechnologyException;

    String encryptByPublicKey(String str, String publicKey) throws TechnologyException;

    byte[] encryptByPublicKey(byte[] encryptedData, String publicKey) throws TechnologyException;

    String decryptByPublicKey(String str, String privateKey) throws TechnologyException;

    byte[] decryptByPublicKey(byte[] encryptedData, String privateKey) throws TechnologyException;

    String encryptByPrivateKey(String str, String privateKey) throws TechnologyException;

    byte[] encryptByPrivateKey(byte[] encryptedData, String privateKey) throws TechnologyException;

    /**
     * The keyless methods declare no checked exception, and JRSAEncryptDecrypt implements them as
     * Base64 encoding and decoding.
     */
    byte[] encrypt(byte[] encryptedData);

    String encrypt(String str);

    byte[] decrypt(byte[] encryptedData);

    String decrypt(String str);

}
