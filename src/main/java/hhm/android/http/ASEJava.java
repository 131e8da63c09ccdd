package hhm.android.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES that request signs and response data travel in, both ways: AES-128/CBC/PKCS5Padding
 * with the fixed KEY and IV below, the cipher text in standard Base64. The server uses this class too.
 */
public class ASEJava {
    private static final byte[] KEY = "SbAppAes128Key!!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "SbAppAes128Iv!!!".getBytes(StandardCharsets.UTF_8);

    public static String aesEncrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
