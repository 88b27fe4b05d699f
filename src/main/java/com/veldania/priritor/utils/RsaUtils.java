package com.veldania.priritor.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA signing of request data: encrypt(data, key) encrypts data with a Base64 PKCS#8 private key
 * and gives the result in Base64.
 */
public final class RsaUtils {

    public static String encrypt(String data, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // one RSA block holds the key size less 11 bytes of PKCS#1 padding
        int blockSize = privateKey.getModulus().bitLength() / 8 - 11;
        // Blocks split bytes, not characters, so a multi-byte character may straddle two blocks.
        byte[] input = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: a 1024-bit key gives 117-byte blocks; 300 bytes make three blocks of 128 bytes,
        // 384 bytes before Base64. Empty data gives "".
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        // NO_WRAP keeps the result on one line, with no breaks every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
