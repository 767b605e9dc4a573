package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DecryptUtils {

    /**
     * Opens a sealed device answer: the bytes, given as Base64 or hex text, are XOR-ed with the
     * session key and read as UTF-8.
     */
    public static String decrypt(String data, byte[] key, boolean base64) {
        byte[] bytes = base64 ? Base64.decode(data, Base64.NO_WRAP) : fromHex(data);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
