/*
 * Encrypts a password with an RSA public key that is stored as Base64 text in PUBLIC_KEY, using
 * PKCS#1 v1.5 padding, and returns the ciphertext as single-line Base64. encodePwdByRsa is the
 * entry point: it calls encryptByPublicKey, which decodes the key, builds the cipher, encrypts the
 * password bytes in chunks and encodes the joined result. Checked crypto and IO exceptions are
 * logged inside encryptByPublicKey, while anything else that escapes it is handled by
 * encodePwdByRsa.
 */
package com.evmerel.account.base.passport.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtil {
    public static final String TAG = "RSAUtil";
    public static final String ALGORITHM = "RSA";
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Base64 text of an X.509 SubjectPublicKeyInfo encoding, which encryptByPublicKey decodes and
     * parses again on every call.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVixUYt/+rDuy6Sa9d9Z+ESzwuui/duq+6KGE+XLBa8T5GJFX/LxTCLXhDqh0067yv+t+OESZshVQktbKXz6UfvJsP1Cbobiyy5iykZEnMyyUIVHYnojJFN1qiJM7ZewhJ/xwSgPrqLgMQOhd0W3rZY6wcu8Npy6XbhU842oEYhwIDAQAB";

    /**
     * Makes at most two attempts. Only an exception escaping encryptByPublicKey starts the second,
     * such as the NullPointerException a null password raises at getBytes. If the second attempt
     * also throws, the error is logged and an empty string is returned.
     */
    public static String encodePwdByRsa(String password) {
        try {
            return encryptByPublicKey(password);
        } catch (Exception e) {
            try {
                return encryptByPublicKey(password);
            } catch (Exception e2) {
                VPLog.e(TAG, "encode ras error", e2);
                return "";
            }
        }
    }

    /**
     * Upper limit on the plaintext bytes passed to one doFinal call in encryptByPublicKey's chunk
     * loop.
     */
    public static final int MAX_ENCRYPT_BLOCK = 1024;

    public static String encryptByPublicKey(String password) {
        byte[] encryptedData = new byte[0];
        try {
            // Turns the password into bytes with the platform default charset.
            byte[] data = password.getBytes();
            byte[] publicKeyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
            // 对数据加密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicK);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            encryptedData = out.toByteArray();
            out.close();
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException e) {
            VPLog.e(TAG, "encryptByPublicKey  encrypt: " + e);
        } catch (IOException e) {
            VPLog.e(TAG, "encryptByPublicKey io: " + e);
        }
        // NO_WRAP keeps the Base64 on one line. After a caught exception, encryptedData can still
        // be the initial empty array.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT | Base64.NO_WRAP);
    }
}
