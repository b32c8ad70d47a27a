package com.obberia.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * 密钥算法
     */
    private static final String ALGORITHM = "AES";

    /**
     * 生成128位AES密钥
     *
     * @return : 返回密钥Key
     * @throws NoSuchAlgorithmException
     */
    public synchronized static SecretKey generate() throws NoSuchAlgorithmException {

        KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
        generator.init(128);

        return generator.generateKey();
    }

    /**
     * 转换密钥
     *
     * @param key      二进制密钥
     * @return : 返回密钥Key
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public synchronized static SecretKey getKey(byte[] key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 生成密钥
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM);

        return secretKey;
    }

    /**
     * 转换密钥
     *
     * @param key      Base64密钥
     * @return : 返回密钥Key
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public synchronized static SecretKey getKey(String key)
            throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        byte[] rawKey = Base64Utils.decode(key);

        return getKey(rawKey);
    }

    /**
     * 加密
     *
     * @param input 明文
     * @param key   密钥
     * @return : 返回Base64加密字符
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidAlgorithmParameterException
     * @throws UnsupportedEncodingException
     */
    public synchronized static String encrypt(String input, SecretKey key)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 初始化，设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return Base64Utils.encode(cipher.doFinal(input.getBytes()));
    }

    /**
     * 解密
     *
     * @param input Base64密文
     * @param key   密钥
     * @return : 返回解密后的字符串
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidAlgorithmParameterException
     * @throws UnsupportedEncodingException
     */
    public synchronized static String decrypt(String input, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 初始化，设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, key);

        return new String(cipher.doFinal(Base64Utils.decode(input)));
    }
}
