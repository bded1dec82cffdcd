/*
 * Loads RSA public keys from PEM text or app assets and encrypts strings with them. readAsset
 * reads the asset as UTF-8, pemBody strips the armour lines and whitespace, parsePublicKey decodes
 * the Base64 into an X.509 key, and encryptWithPublicKey splits the UTF-8 bytes into PKCS#1-sized
 * blocks. Every failure is logged through AppLogger and turned into a null result, so callers must
 * check for null.
 */
package crypto;

import android.app.Application;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.api.IoUtils;
import logging.AppLogger;

/**
 * RSA with PEM keys kept in the app assets: reads a key file, parses a public key and encrypts
 * text with it (RSA/ECB/PKCS1Padding, block by block, Base64 without line breaks). Failures are
 * logged and give null.
 */
public final class PemFileUtils {

    public static final Charset charset = StandardCharsets.UTF_8;

    private PemFileUtils() {
    }

    public static void logError(Exception e) {
        AppLogger.logException(e);
    }

    /**
     * The whole text of an asset file, or null when it cannot be read.
     */
    public static String readAsset(Application application, String fileName) {
        InputStream in = null;
        try {
            in = application.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are collected before decoding, so a multi-byte UTF-8 character split across
            // two reads is still decoded whole.
            return new String(out.toByteArray(), charset);
        } catch (Exception e) {
            logError(e);
            return null;
        } finally {
            // Runs on success and failure; in is still null when open itself throws.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The Base64 body of a PEM asset: without its BEGIN and END lines and without line breaks.
     */
    public static String readPemFile(Application application, String fileName) {
        return pemBody(readAsset(application, fileName));
    }

    private static String pemBody(String pem) {
        if (pem == null) {
            return null;
        }
        // The first pattern removes lines such as BEGIN PUBLIC KEY and END PUBLIC KEY; the second
        // removes all whitespace, including the line breaks inside the body.
        return pem.replaceAll("-----(BEGIN|END)[^-]*-----", "").replaceAll("\\s", "");
    }

    /**
     * The X.509 (SubjectPublicKeyInfo) RSA public key of a PEM text, with or without its BEGIN
     * and END lines.
     */
    public static RSAPublicKey parsePublicKey(String pem) {
        try {
            byte[] keyBytes = Base64.decode(pemBody(pem), Base64.NO_WRAP);
            // Text that is not a valid X.509 key makes generatePublic throw, and a non-RSA key
            // fails the cast; both are logged and give null.
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public static RSAPublicKey toPublicKey(String pem) {
        return parsePublicKey(pem);
    }

    /**
     * The text encrypted in blocks of at most (key size in bytes - 11), the PKCS#1 padding limit;
     * the cipher blocks are joined and Base64 encoded without line breaks.
     */
    public static String encryptWithPublicKey(String text, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The block size follows the key: a 2048-bit modulus gives 256 - 11 = 245 bytes, so
            // 500 bytes of text become blocks of 245, 245 and 10. A key that is not RSA fails this
            // cast and gives null.
            int maxBlock = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            byte[] data = text.getBytes(charset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Empty text runs no block and gives an empty string; null text throws at getBytes and
            // gives null.
            for (int offset = 0; offset < data.length; offset += maxBlock) {
                // Each block is a separate doFinal whose output is the modulus length, so the
                // result is those ciphertexts joined end to end and must be split at that length
                // to decrypt.
                byte[] block = cipher.doFinal(data, offset, Math.min(maxBlock, data.length - offset));
                out.write(block, 0, block.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public static String encrypt(String text, RSAPublicKey publicKey) {
        return encryptWithPublicKey(text, publicKey);
    }
}
