/*
 * Adds RSA encryption on top of the preferences wrapper: putEncryptedValue encrypts a string with
 * a public key read from a PEM file and stores the Base64 text, and decryptValue reads that text
 * back and decrypts it with the private key. Both keys are read and parsed again on every call.
 */
package com.leaf.data_safe_save.sp;

import android.app.Application;
import android.util.Base64;

import app.res.AppContext;
import crypto.PemFileUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class SecureSpAgent extends BaseSpAgent {

    public SecureSpAgent(String name) {
        super(name);
    }

    public final String decryptValue(String key) {

        String s = getString(key, "");
        String privateKeyPEM = PemFileUtils.readPemFile((Application) AppContext.appContext, "local_rsa_private_key.pem");

        // If the key cannot be parsed the error is only logged and privateKey stays null, so
        // cipher.init below throws into the catch and the method returns null.
        PrivateKey privateKey = null;
        try {
            byte[] keyBytes = Base64.decode(privateKeyPEM, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            PemFileUtils.logError(e);
        }

        try {
            //解密
            byte[] encryptedData = Base64.decode(s, Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Ciphertext is decrypted in 128-byte blocks and the plain parts are joined; a
            // 300-byte value is read at offsets 0, 128 and 256 with lengths 128, 128 and 44.
            final int maxBlock = 128;

            int inputLen = encryptedData.length;
            int offset = 0;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] cache;
            // With a usable key, an absent value decodes to zero bytes, no block runs and the
            // result is an empty string rather than null.
            while (inputLen - offset > 0) {
                if (inputLen - offset > maxBlock) {
                    cache = cipher.doFinal(encryptedData, offset, maxBlock);
                } else {
                    cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                offset = ++i * maxBlock;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();

            // 将解密后的数据转换为字符串
            return new String(decryptedData, PemFileUtils.charset);
        } catch (Exception e) {
            PemFileUtils.logError(e);
            return null;
        }
    }


    public final void putEncryptedValue(String key, String value) {
        // 加密数据
        String publicKeyPEM = PemFileUtils.readPemFile((Application) AppContext.appContext, "local_rsa_public_key.pem");
        PublicKey publicKey = PemFileUtils.parsePublicKey(publicKeyPEM);
        String encryptedData = PemFileUtils.encryptWithPublicKey(value, publicKey);
        putString(key, encryptedData);
    }

}
