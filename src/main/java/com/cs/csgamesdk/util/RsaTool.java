package com.cs.csgamesdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (1024 bit, PKCS#1 padding) with the account server's public key. The text is encrypted in
 * blocks of 117 bytes; the joined cipher blocks travel as URL-safe Base64 without padding, which the
 * form body's URL encoding leaves unchanged.
 */
public class RsaTool {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+5TV0U21C/Lyy5yXcVnhQkcfk3J/R66SZMa0HRUXxlwgVsRCdk+SpCYqmWgr8"
            + "kaijRWR7QYyXGp7kUOXtsrDIGs9T9CBK9iMlIK40KbiINuljWIn6ZCucGIa8k0sHZCU+z0xRci9Gg+M2kYXILhs3AM5A68qNlaTl"
            + "fXvqXjl9AQIDAQAB";

    private static final int BLOCK = 117;

    public static String encrypt(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += BLOCK) {
                byte[] block = cipher.doFinal(data, i, Math.min(BLOCK, data.length - i));
                out.write(block, 0, block.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
