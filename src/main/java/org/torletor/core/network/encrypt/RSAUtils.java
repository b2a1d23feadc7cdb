/*
 * RSA public-key encryption of text. The key is decoded from Base64 X.509 form, and the UTF-8
 * bytes are encrypted chunk by chunk. The joined ciphertext is returned as one unwrapped Base64
 * string. Any failure is rethrown as IllegalStateException.
 */
package org.torletor.core.network.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 用Base64编码的X.509公钥加密(RSA/ECB/PKCS1Padding，超长内容分段)，返回不换行的Base64
     */
    public static String publicKeyEncode(String plain, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding takes 11 bytes per block. A 1024-bit key gives 128 - 11 = 117
            // plaintext bytes per chunk, so 300 bytes become chunks of 117, 117 and 66, giving 3 ×
            // 128 = 384 bytes of ciphertext.
            int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
