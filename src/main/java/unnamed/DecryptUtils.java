package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DecryptUtils {

    /**
     * Opens a sealed device answer: the Base64 (URL-safe or plain) bytes XOR-ed with the session
     * key, read as UTF-8.
     */
    public static String decrypt(String data, byte[] key, boolean urlSafe) {
        byte[] bytes = Base64.decode(data, urlSafe ? Base64.URL_SAFE : Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
