// Stand-in for a missing part of the com.dorvilin scale SDK: RSA key pairs and RSA encryption with Base64 keys.
package com.dorvilin.common.utils;

import com.dorvilin.common.exception.TechnologyException;
import com.dorvilin.common.model.license.RSAKey;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class JRSAUtil {
    private static final String ALGORITHM = "RSA";
    private static final int KEY_SIZE = 1024;

    public static RSAKey genKeyPair() throws TechnologyException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            return new RSAKey(
                    Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()),
                    Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        } catch (Exception e) {
            throw new TechnologyException(e, "RSA密钥生成失败");
        }
    }

    public static String encryptByPublicKey(String str, String publicKey) throws TechnologyException {
        return Base64.getEncoder().encodeToString(encryptByPublicKey(str.getBytes(StandardCharsets.UTF_8), publicKey));
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws TechnologyException {
        return doFinal(Cipher.ENCRYPT_MODE, publicKey(publicKey), data);
    }

    public static String encryptByPrivateKey(String str, String privateKey) throws TechnologyException {
        return Base64.getEncoder().encodeToString(encryptByPrivateKey(str.getBytes(StandardCharsets.UTF_8), privateKey));
    }

    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws TechnologyException {
        return doFinal(Cipher.ENCRYPT_MODE, privateKey(privateKey), data);
    }

    public static String decryptByPrivateKey(String str, String privateKey) throws TechnologyException {
        return new String(decryptByPrivateKey(Base64.getMimeDecoder().decode(str), privateKey), StandardCharsets.UTF_8);
    }

    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws TechnologyException {
        return doFinal(Cipher.DECRYPT_MODE, privateKey(privateKey), data);
    }

    public static String decryptByPublicKey(String str, String publicKey) throws TechnologyException {
        return new String(decryptByPublicKey(Base64.getMimeDecoder().decode(str), publicKey), StandardCharsets.UTF_8);
    }

    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws TechnologyException {
        return doFinal(Cipher.DECRYPT_MODE, publicKey(publicKey), data);
    }

    private static Key publicKey(String key) throws TechnologyException {
        try {
            return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        } catch (Exception e) {
            throw new TechnologyException(e, "RSA公钥无效");
        }
    }

    private static Key privateKey(String key) throws TechnologyException {
        try {
            return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        } catch (Exception e) {
            throw new TechnologyException(e, "RSA私钥无效");
        }
    }

    /**
     * RSA takes one block at a time: plain blocks are the key length less 11 padding bytes,
     * cipher blocks the key length.
     */
    private static byte[] doFinal(int mode, Key key, byte[] data) throws TechnologyException {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(mode, key);
            int keyBytes = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
            int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new TechnologyException(e, mode == Cipher.ENCRYPT_MODE ? "RSA加密失败" : "RSA解密失败");
        }
    }
}
