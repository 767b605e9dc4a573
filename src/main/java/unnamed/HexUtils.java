package unnamed;

public class HexUtils {

    /** Two upper-case digits per byte, e.g. {0x06, 0x1F} gives "061F". */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
