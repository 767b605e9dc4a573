/*
 * Byte helper; bytesToUnsignedShort reads the first two bytes big-endian as a value from 0 to
 * 65535.
 */
package unnamed;

import java.nio.charset.Charset;

public class ByteUtils {

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * 在字节数组中读取
     *
     * @param data 字节数组
     * @return Integer
     */
    public static int bytesToUnsignedShort(byte[] data) {
        // Null or fewer than two bytes gives 0; for example, {0x01, 0xFF} gives 256 + 255 = 511.
        if (data != null && data.length >= 2) {
            int value = (data[0] & 0xff) << 8;
            value |= (data[1] & 0xff);
            return value;
        } else {
            return 0;
        }
    }
}
