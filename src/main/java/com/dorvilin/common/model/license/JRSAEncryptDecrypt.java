/*
 * Implements RSAEncryptDecrypt by passing every key-based call, in string or byte form, straight
 * to the static JRSAUtil method with the same arguments, so key formats and padding are whatever
 * JRSAUtil uses. The four keyless encrypt/decrypt methods are Base64 encoding and decoding with
 * Apache Commons Codec. Each of their String overloads converts through its byte[] twin.
 */
package com.dorvilin.common.model.license;

import com.dorvilin.common.exception.TechnologyException;
import com.dorvilin.common.utils.JRSAUtil;

import org.apache.commons.codec.binary.Base64;

public class JRSAEncryptDecrypt implements RSAEncryptDecrypt {

    /**
     * New key pairs come from JRSAUtil, and this class keeps no key state between calls.
     */
    @Override
    public RSAKey genKeyPair() throws TechnologyException {
        return JRSAUtil.genKeyPair();
    }

    @Override
    public String decryptByPrivateKey(String str, String privateKey) throws TechnologyException {
        return JRSAUtil.decryptByPrivateKey(str,privateKey);
    }

    @Override
    public byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws TechnologyException {
        return JRSAUtil.decryptByPrivateKey(encryptedData,privateKey);
    }

    @Override
    public String encryptByPublicKey(String str, String publicKey) throws TechnologyException {
        return JRSAUtil.encryptByPublicKey(str,publicKey);
    }

    @Override
    public byte[] encryptByPublicKey(byte[] encryptedData, String publicKey) throws TechnologyException {
        return JRSAUtil.encryptByPublicKey(encryptedData,publicKey);
    }

    @Override
    public String decryptByPublicKey(String str, String privateKey) throws TechnologyException {
        return JRSAUtil.decryptByPublicKey(str,privateKey);
    }

    @Override
    public byte[] decryptByPublicKey(byte[] encryptedData, String privateKey) throws TechnologyException {
        return JRSAUtil.decryptByPublicKey(encryptedData,privateKey);
    }

    @Override
    public String encryptByPrivateKey(String str, String privateKey) throws TechnologyException {
        return JRSAUtil.encryptByPrivateKey(str,privateKey);
    }

    @Override
    public byte[] encryptByPrivateKey(byte[] encryptedData, String privateKey) throws TechnologyException {
        return JRSAUtil.encryptByPrivateKey(encryptedData,privateKey);
    }

    /**
     * Produces standard Base64 on a single line with no chunking; for example, the bytes of "abc"
     * become "YWJj".
     */
    @Override
    public byte[] encrypt(byte[] encryptedData) {
        return Base64.encodeBase64(encryptedData);
    }

    /**
     * getBytes() and new String use the platform default charset. Non-ASCII text therefore
     * round-trips through decrypt only when both sides share that charset.
     */
    @Override
    public String encrypt(String str) {
        return new String(encrypt(str.getBytes()));
    }

    /**
     * Inverse of encrypt(byte[]): turns Base64 text bytes back into the original bytes.
     */
    @Override
    public byte[] decrypt(byte[] encryptedData) {
        return Base64.decodeBase64(encryptedData);
    }

    @Override
    public String decrypt(String str) {
        return new String(decrypt(str.getBytes()));
    }
}
